package trumpet.fingering.trainer.activity.demo;

/**
 * Refreshes the display of the activity.
 */
class RefreshRunnable implements Runnable {
	/**
	 * The activity in which this runnable was created.
	 */
	final TrainTrumpetFingeringActivity activity;

	RefreshRunnable(final TrainTrumpetFingeringActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// Redraws in every activity mode; unlike the other runnables, it has no mode check.
		this.activity.updateValveImages();
	}
}
