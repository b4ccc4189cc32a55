/*
 * Turns seek bar progress into a note duration factor shown in a text view. Progress below 5 is
 * raised to 5 and the result is divided by 20, so the shown factor is at least 0.25.
 */
package trumpet.fingering.trainer.activity.demo;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Shows the seek bar progress as a note duration factor of at least 0.25
 * 
 */
class DurationSeekListener implements SeekBar.OnSeekBarChangeListener {

	final PreferenceNoteDurationActivty activity;
	private final TextView valueView;
	
	DurationSeekListener(PreferenceNoteDurationActivty activity, TextView valueView) {
		this.activity = activity;
		this.valueView = valueView;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Example: progress 3 is raised to 5 and shows 0.25, while progress 30 shows 1.5. The
		// fromUser flag is ignored, so changes made from code update the text too.
		double relative = Math.max(5, progress);
		String relativeString = String.valueOf((relative / 20.0));
		valueView.setText(relativeString);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
