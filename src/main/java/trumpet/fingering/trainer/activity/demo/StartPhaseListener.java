package trumpet.fingering.trainer.activity.demo;

/**
 * The statistics button's phase listener: pauses the training and opens the statistics.
 */
class StartPhaseListener implements TrainingPhaseListener {
	/**
	 * The button click listener which registered this listener.
	 */
	final StartClickListener owner;

	/**
	 * Creates a new listener for the statistics button.
	 * @param owner The button click listener using this listener.
	 */
	StartPhaseListener(final StartClickListener owner) {
		this.owner = owner;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseStart(ActivityMode mode) {
		this.owner.activity.pauseTraining();
		this.owner.activity.openStatistics();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseEnd(ActivityMode mode) {
		this.owner.activity.pauseTraining();
		this.owner.activity.openStatistics();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseSkip(ActivityMode mode) {
		// Already paused: only open the statistics.
		this.owner.activity.openStatistics();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseRetry(ActivityMode mode) {
		this.owner.activity.pauseTraining();
		this.owner.activity.openStatistics();
	}
}
