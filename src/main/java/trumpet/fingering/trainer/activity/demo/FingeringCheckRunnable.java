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
		if (this.activity.getActivityMode().equals(ActivityMode.WaitForFingeringConfirmation)) {
			// A note whose fingering is FingerSet.NONE is confirmed only by FingerSet.THIRD and
			// bypasses acceptsFingering.
			if (this.activity.currentNote.getFingering().equals(FingerSet.NONE)) {
				if (this.activity.pressedFingering.equals(FingerSet.THIRD)) {
					this.activity.confirmFingering();
					this.activity.startNextNote();
				} else {
					// A non-matching press advances the phase logic without confirming the note.
					this.activity.advance();
				}
			} else if (this.activity.currentNote.acceptsFingering(this.activity.pressedFingering, this.activity.fingeringSettings)) {
				this.activity.confirmFingering();
				this.activity.startNextNote();
			} else {
				this.activity.advance();
			}
		}
	}
}
