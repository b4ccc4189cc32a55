package trumpet.fingering.trainer.activity.demo;

import android.view.View;

/**
 * The statistics button's listener: hands the click to a {@link StartPhaseListener} in the current mode.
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
	 * Pauses the training, unless already paused, and opens the statistics.
	 */
	@Override
	public void onClick(View v) {
		// The current mode hands the click to the phase listener; the exercise is not advanced.
		this.activity.state.startPhase(new StartPhaseListener(this));
	}
}
