package trumpet.fingering.trainer.activity.demo;

import android.widget.ImageButton;

/**
 * The phase listener registered when one of the training buttons was pressed.
 */
class ButtonPhaseListener implements TrainingPhaseListener {
	/**
	 * The button listener that registered this phase listener.
	 * This is used to have a reference to the activity.
	 */
	final TrainButtonClickListener owner;

	/**
	 * The pause/play button, which starts the training again when it is paused.
	 */
	private final ImageButton button;
	
	/**
	 * Creates a new phase listener for a pressed training button.
	 * @param owner The button listener containing the reference to the activity.
	 * @param button The button that was pressed.
	 */
	ButtonPhaseListener(final TrainButtonClickListener owner, ImageButton button) {
		// The activity is reached through owner.activity; the only state kept here is the button.
		this.owner = owner;
		this.button = button;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseStart(ActivityMode mode) {
		// In every mode but Pause the button pauses the training.
		this.owner.activity.pauseTraining();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseEnd(ActivityMode mode) {
		this.owner.activity.pauseTraining();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseSkip(ActivityMode mode) {
		// In Pause the button starts the training again.
		this.owner.activity.startTraining(this.button);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onPhaseRetry(ActivityMode mode) {
		this.owner.activity.pauseTraining();
	}
}
