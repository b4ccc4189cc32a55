package trumpet.fingering.trainer.activity.demo;

/**
 * This class defines the behavior of the phase listener used in the activity.
 */
class TrainingPhaseEventListener implements TrainingPhaseListener {
	/**
	 * The activity in which this listener was created.
	 */
	final TrainTrumpetFingeringActivity activity;

	/**
	 * Constructs a new training phase listener for managing phase transitions during the exercise.
	 * @param activity The activity in which to enable this listener.
	 */
	TrainingPhaseEventListener(final TrainTrumpetFingeringActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseStart(ActivityMode mode) {
		// Each phase begins its first step 250 ms after the phase starts.
		this.activity.scheduleTrainingStep(250);
	}

	/**
	 * {@inheritDoc}<br>
	 * <br>
	 * Starts the training once the countdown ended.
	 * Decrements the counter if the countdown continues.
	 */
	@Override
	public void onPhaseEnd(ActivityMode mode) {
		// Initialize the counter when the countdown starts.
		if (this.activity.countDown == 0) {
			// A counter of 0 means no countdown is running. Sequence: 0 becomes 3, then 2 (shown
			// at once), then 1 (after a second), then training starts.
			this.activity.countDown = 3;
		}

		// Start the training once the counter reached one.
		if (this.activity.countDown == 1) {
			// Resetting the counter to 0 lets the next countdown start again from 3.
			this.activity.countDown = 0;
			this.activity.setState(ActivityMode.Training);
			this.activity.advanceState();
		} else {
			this.activity.countDown--;

			// The first countdown step is shown immediately, the following ones after a second each.
			if (this.activity.countDown == 2) {
				this.activity.getHandler().post(this.activity.countDownRunnable);
			} else {
				this.activity.getHandler().postDelayed(this.activity.countDownRunnable, 1000);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseSkip(ActivityMode mode) {
		this.activity.cancelPendingCallbacks();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseRetry(ActivityMode mode) {
		// A retried phase restarts after one second.
		this.activity.scheduleConfirmTimeout(1000);
	}
}
