package trumpet.fingering.trainer.activity.demo;

import android.content.DialogInterface;

/**
 * A listener attached to the "Reset" button of a dialog of the "Statistics" activity.
 */
class StatisticsMenuResetListener implements DialogInterface.OnClickListener {
	/**
	 * The activity in which this listener was created.
	 */
	final StatisticsMenueActivity activity;

	/**
	 * Creates a new "Reset" button listener that closes the dialog and resets the statistics.
	 * @param activity The activity in which this listener is enabled.
	 */
	StatisticsMenuResetListener(StatisticsMenueActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface d, int id) {
		// The dialog is cancelled first, so any cancel listener on it fires before the statistics
		// are reset.
		d.cancel();
		this.activity.finishWithResult();
	}
}
