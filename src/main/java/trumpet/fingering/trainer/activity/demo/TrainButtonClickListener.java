package trumpet.fingering.trainer.activity.demo;

import android.view.View;
import android.widget.ImageButton;

/**
 * A listener attached to a training button.
 */
class TrainButtonClickListener implements View.OnClickListener {
	/**
	 * The activity in which this listener was created.
	 */
	final TrainTrumpetFingeringActivity activity;

	/**
	 * The button for which this listener works.
	 */
	private final ImageButton button;

	/**
	 * Creates a new listener for a training button.
	 * @param activity The activity in which to enable this listener.
	 * @param button The button for which this listener works.
	 */
	TrainButtonClickListener(final TrainTrumpetFingeringActivity activity, ImageButton button) {
		this.activity = activity;
		this.button = button;
	}

	/**
	 * {@inheritDoc}<br>
	 * Registers the phase listener for the pressed button and advances the exercise.
	 */
	@Override
	public void onClick(final View v) {
		// The current mode hands the click to a phase listener bound to this button. The exercise
		// then advances from the mode that this left.
		this.activity.state.startPhase(new ButtonPhaseListener(this, this.button));
		this.activity.advanceState();
	}
}
