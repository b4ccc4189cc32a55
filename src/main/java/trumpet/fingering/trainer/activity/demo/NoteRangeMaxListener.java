package trumpet.fingering.trainer.activity.demo;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A listener attached to the seek bar for selecting the highest note of the note range of the exercise.
 */
class NoteRangeMaxListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * The activity in which this listener was created.
	 */
	final PreferenceSelectNoteRangeActivty activity;
	
	/**
	 * The seek bar for the lowest note of the note range.
	 */
	private final SeekBar firstSeekBar;
	/**
	 * The seek bar for the highest note of the note range.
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
	 * Creates a new seek bar change listener for updating the highest note whenever the seek bar value changes.
	 * @param activity The activity in which this listener is enabled.
	 * @param firstSeekBar The seek bar for the lowest note of the note range.
	 * @param secondSeekBar The seek bar for the highest note of the note range.
	 * @param firstImageView The image to draw the lowest note in.
	 * @param secondImageView The image to draw the highest note in.
	 * @param firstTextView The label to display the name of the lowest note in.
	 * @param secondTextView The label to display the name of the highest note in.
	 */
	NoteRangeMaxListener(PreferenceSelectNoteRangeActivty activity, SeekBar firstSeekBar, SeekBar secondSeekBar, ImageView firstImageView, ImageView secondImageView, TextView firstTextView, TextView secondTextView) {
		this.activity = activity;

		// Here firstSeekBar is the low-note bar and secondSeekBar the high-note bar.
		// NoteRangeMinListener gets them the other way round.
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
		// ensure that the second slider value is not smaller than the first one
		progress = Math.max(firstSeekBar.getProgress(), progress);
		// Writing the clamped value back snaps the high thumb to the low one. For example, with
		// low at 5 and a drag to 3, the thumb returns to 5. If the value changed, SeekBar calls
		// this listener again. That call finds the value already clamped, so it sets the same
		// progress and the recursion stops.
		secondSeekBar.setProgress(progress);

		// set the note range maximum
		this.activity.highNote = this.activity.noteRange.getNote(progress);
		// The high note is looked up from the clamped index, never from the raw drag position.
		// Both previews are redrawn because the range shown depends on both ends.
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
