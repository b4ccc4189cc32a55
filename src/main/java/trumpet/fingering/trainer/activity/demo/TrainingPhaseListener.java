package trumpet.fingering.trainer.activity.demo;

/**
 * An interface defining the callbacks for the training phases.
 */
public interface TrainingPhaseListener {
	/**
	 * Called when a phase starts.
	 * @param mode The activity mode of the phase. 
	 */
	void onPhaseStart(ActivityMode mode);

	/**
	 * Called when a phase ends.
	 * @param mode The activity mode of the phase. 
	 */
	void onPhaseEnd(ActivityMode mode);

	/**
	 * Called when a phase is skipped.
	 * @param mode The activity mode of the phase.
	 */
	void onPhaseSkip(ActivityMode mode);
	
	/**
	 * Called when a phase is retried.
	 * @param mode The activity mode of the phase.
	 */
	void onPhaseRetry(ActivityMode mode);
}
