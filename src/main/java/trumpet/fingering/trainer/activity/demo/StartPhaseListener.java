package trumpet.fingering.trainer.activity.demo;

/**
 * The phase listener that updates the buttons in each exercise phase.
 */
class StartPhaseListener implements TrainingPhaseListener {
	/**
	 * The button click listener which registered this listener.
	 */
	final StartClickListener owner;

	/**
	 * Creates a new listener for updating the buttons depending on the current phase of the exercise.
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
		// Every event except skip refreshes both fingering and control buttons.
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
		// Skip refreshes only the control buttons and leaves the fingering buttons as they are.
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
