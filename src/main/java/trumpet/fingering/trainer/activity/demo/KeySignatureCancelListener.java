package trumpet.fingering.trainer.activity.demo;

import android.content.DialogInterface;

/**
 * A listener attached to the "Cancel" button of a dialog of the "Set key signature" activity.
 */
class KeySignatureCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The activity in which this listener was created.
	 */
	final PreferenceSelectKeySignatureActivty activity;

	/**
	 * Creates a new cancel button listener that closes the dialog and stops the "Set key signature" activity.
	 * @param activity The activity in which this listener is enabled.
	 */
	KeySignatureCancelListener(PreferenceSelectKeySignatureActivty activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface d, int id) {
		// Cancelling here also finishes the activity, so the dialog and the whole screen close in
		// one step.
		d.cancel();
		this.activity.finish();
	}
}
