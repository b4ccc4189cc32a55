package trumpet.fingering.trainer.activity.demo;

import android.content.DialogInterface;

/**
 * A listener attached to the "Cancel" button of a dialog of the "Share statistics" activity.
 */
class ShareStatisticsCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The activity in which this listener was created.
	 */
	final ShareStatisticsActivity activity;
	
	/**
	 * Creates a new cancel button listener that closes the dialog.
	 * @param activity The activity in which this listener is enabled.
	 */
	ShareStatisticsCancelListener(ShareStatisticsActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface d, int id) {
		// Only the dialog is closed; the share statistics activity itself stays open.
		d.cancel();
	}
}
