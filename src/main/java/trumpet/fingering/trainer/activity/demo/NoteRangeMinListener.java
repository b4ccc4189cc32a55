package trumpet.fingering.trainer.activity.demo;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A listener attached to the seek bar for selecting the lowest note of the note range of the exercise.
 */
class NoteRangeMinListener implements SeekBar.OnSeekBarChangeListener {	
	/**
	 * The activity in which this listener was created.
	 */
	final PreferenceSelectNoteRangeActivty activity;
	
	/**
	 * The seek bar for the maximum note of the note range.
	 */
	private final SeekBar firstSeekBar;
	/**
	 * The seek bar for the minimum note of the note range.
	 */
	private final SeekBar secondSeekBar;

	/**
	 * The image to draw the lowest note in.
	 */
	private final ImageView firstImageView;
	/**
	 * The image to draw the highest note in.
	 */
	private final ImageView secondImageView;

	/**
	 * The label to display the name of the lowest note in.
	 */
	private final TextView firstTextView;
	/**
	 * The label to display the name of the highest note in.
	 */
	private final TextView secondTextView;

	/**
	 * Creates a new seek bar change listener for updating the lowest note whenever the seek bar value changes.
	 * @param activity The activity in which this listener is enabled.
	 * @param firstSeekBar The seek bar for the highest note of the note range.
	 * @param secondSeekBar The seek bar for the lowest note of the note range.
	 * @param firstImageView The image to draw the lowest note in.
	 * @param secondImageView The image to draw the highest note in.
	 * @param firstTextView The label to display the name of the lowest note in.
	 * @param secondTextView The label to display the name of the highest note in.
	 */
	NoteRangeMinListener(PreferenceSelectNoteRangeActivty activity, SeekBar firstSeekBar, SeekBar secondSeekBar, ImageView firstImageView, ImageView secondImageView, TextView firstTextView, TextView secondTextView) {
		this.activity = activity;

		// Here firstSeekBar is the high-note bar and secondSeekBar the low-note bar, the reverse
		// of NoteRangeMaxListener. The image and text views still come low first.
		this.firstSeekBar = firstSeekBar;
		this.secondSeekBar = secondSeekBar;

		this.firstImageView = firstImageView;
		this.secondImageView = secondImageView;

		this.firstTextView = firstTextView;
		this.secondTextView = secondTextView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// ensure that the second slider value is not greater than the first one
		progress = Math.min(firstSeekBar.getProgress(), progress);
		// Writing the clamped value back snaps the low thumb to the high one. For example, with
		// high at 8 and a drag to 10, the thumb returns to 8. A changed value makes SeekBar call
		// this listener again. That call sets the same progress, which ends the recursion.
		secondSeekBar.setProgress(progress);

		// set the note range minimum
		this.activity.lowNote = this.activity.noteRange.getNote(progress);
		// The low note comes from the clamped index, so lowNote never lies above highNote in
		// noteRange order.
		this.activity.showNoteNames(firstImageView, secondImageView, firstTextView, secondTextView);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// nothing to do here
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// nothing to do here
	}
}
