package trumpet.fingering.trainer.activity.demo;

import android.view.View;

/**
 * Registers the phase listener responsible for updating the buttons in each phase when the user clicks the button.
 */
class StartClickListener implements View.OnClickListener {
	/**
	 * The activity in which this listener is running.
	 */
	final TrainTrumpetFingeringActivity activity;

	/**
	 * Creates a new button click listener.
	 * @param activity The activity in which this listeners button is located.
	 */
	StartClickListener(final TrainTrumpetFingeringActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}<br>
	 * Registers a new phase listener which is responsible for updating the buttons in the phases of the exercise.
	 */
	@Override
	public void onClick(View v) {
		// The current mode hands the click to the phase listener; the exercise is not advanced.
		this.activity.state.startPhase(new StartPhaseListener(this));
	}
}
