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
		// The click only swaps the phase listener and does not advance the exercise. It replaces
		// whatever listener a training button set.
		this.activity.phaseLogic.setPhaseListener(new StartPhaseListener(this));
	}
}
