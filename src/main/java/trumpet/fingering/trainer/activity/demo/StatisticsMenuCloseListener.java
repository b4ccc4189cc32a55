package trumpet.fingering.trainer.activity.demo;

import android.content.DialogInterface;

/**
 * A listener attached to the "Close" button of a dialog of the "Statistics" activity.
 */
class StatisticsMenuCloseListener implements DialogInterface.OnClickListener {
	/**
	 * The activity in which this listener was created.
	 */
	final StatisticsMenueActivity activity;

	/**
	 * Creates a new "Close" button listener that closes the dialog.
	 * @param activity The activity in which this listener is enabled.
	 */
	StatisticsMenuCloseListener(StatisticsMenueActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface d, int id) {
		// Only closes the dialog; behaves the same as the statistics cancel button.
		d.cancel();
	}
}
