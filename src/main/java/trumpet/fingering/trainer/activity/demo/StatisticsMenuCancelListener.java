package trumpet.fingering.trainer.activity.demo;

import android.content.DialogInterface;

/**
 * A listener attached to the "Cancel" button of a dialog of the "Statistics" activity.
 */
class StatisticsMenuCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The activity in which this listener was created.
	 */
	final StatisticsMenueActivity activity;
	
	/**
	 * Creates a new cancel button listener that closes the dialog.
	 * @param activity The activity in which this listener is enabled.
	 */
	StatisticsMenuCancelListener(StatisticsMenueActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(DialogInterface d, int id) {
		// Only the dialog is closed; the statistics activity stays open and nothing is reset.
		d.cancel();
	}
}
