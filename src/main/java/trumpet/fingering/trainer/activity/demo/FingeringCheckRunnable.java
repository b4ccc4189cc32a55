package trumpet.fingering.trainer.activity.demo;

import trumpet.fingering.trainer.note.FingerSet;

/**
 * Checks the pressed fingering against the current note while waiting for the fingering confirmation.
 */
class FingeringCheckRunnable implements Runnable {
	/**
	 * The activity in which this runnable was created.
	 */
	final TrainTrumpetFingeringActivity activity;

	/**
	 * Constructs a new runnable that checks the pressed fingering against the current note.
	 * @param activity The activity in which this runnable is used.
	 */
	FingeringCheckRunnable(final TrainTrumpetFingeringActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		if (this.activity.getState().equals(ActivityMode.WaitForFingeringConfirmation)) {
			// A note whose fingering is FingerSet.NONE is confirmed only by FingerSet.THIRD and
			// bypasses matchesFingering.
			if (this.activity.currentNote.getFingering().equals(FingerSet.NONE)) {
				if (this.activity.currentFingering.equals(FingerSet.THIRD)) {
					this.activity.resetWrongFingeringViews();
					this.activity.startCountDown();
				} else {
					// A non-matching press advances the phase logic without confirming the note.
					this.activity.advanceState();
				}
			} else if (this.activity.currentNote.matchesFingering(this.activity.currentFingering, this.activity.allowAlternateFingerings)) {
				this.activity.resetWrongFingeringViews();
				this.activity.startCountDown();
			} else {
				this.activity.advanceState();
			}
		}
	}
}
