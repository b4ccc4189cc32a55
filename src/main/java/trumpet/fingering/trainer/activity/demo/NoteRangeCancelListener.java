package trumpet.fingering.trainer.activity.demo;

import android.content.DialogInterface;

/**
 * A listener attached to the "Cancel" button of a dialog of the "Set note range" activity.
 */
class NoteRangeCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The activity in which this listener was created.
	 */
	final PreferenceSelectNoteRangeActivty activity;
	
	/**
	 * Creates a new cancel button listener that closes the dialog.
	 * @param activity The activity in which this listener is enabled.
	 */
	NoteRangeCancelListener(PreferenceSelectNoteRangeActivty activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(final DialogInterface d, int id) {
		// Only the dialog is closed. Unlike the key signature cancel, the activity keeps running.
		d.cancel();
	}
}
