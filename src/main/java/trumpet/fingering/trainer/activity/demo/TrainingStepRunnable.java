package trumpet.fingering.trainer.activity.demo;

/**
 * Presents the next note while the activity is in training mode.
 */
class TrainingStepRunnable implements Runnable {
	/**
	 * The activity in which this runnable was created.
	 */
	final TrainTrumpetFingeringActivity activity;

	/**
	 * Constructs a new runnable that presents the next note while the activity is in training mode.
	 * @param activity The activity in which this runnable is used.
	 */
	TrainingStepRunnable(final TrainTrumpetFingeringActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// A step posted during training can arrive after the mode changed. The check drops such
		// late steps, so no note is presented outside training.
		if (this.activity.getState().equals(ActivityMode.Training)) {
			this.activity.trainingController.advance(this.activity.getSelf());
		}
	}
}
