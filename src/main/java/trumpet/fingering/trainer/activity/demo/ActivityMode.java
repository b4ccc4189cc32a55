package trumpet.fingering.trainer.activity.demo;

/**
 * The modes of the training screen. Each mode hands a phase event to its own callback of the
 * listener.
 */
public enum ActivityMode {
	/** The countdown before the notes: counts down */
	CountDown {
		@Override
		void startPhase(TrainingPhaseListener listener) {
			listener.onPhaseEnd(this);
		}
	},
	/** Notes are shown and answered: schedules the next step */
	Training {
		@Override
		void startPhase(TrainingPhaseListener listener) {
			listener.onPhaseStart(this);
		}
	},
	/** A wrong fingering waits for the right one: schedules the next check */
	WaitForFingeringConfirmation {
		@Override
		void startPhase(TrainingPhaseListener listener) {
			listener.onPhaseRetry(this);
		}
	},
	/** The training is paused */
	Pause {
		@Override
		void startPhase(TrainingPhaseListener listener) {
			listener.onPhaseSkip(this);
		}
	};

	/**
	 * Calls the listener's callback of this mode
	 * @param listener
	 * 			The listener to inform
	 */
	abstract void startPhase(TrainingPhaseListener listener);
}
