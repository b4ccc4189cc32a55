package trumpet.fingering.trainer.activity.demo;

import android.content.res.Resources;
import android.widget.ImageView;

/**
 * Swaps the images for the count down during the start countdown.
 */
class CountDownImageRunnable implements Runnable {
	/**
	 * The activity in which this runnable was created.
	 */
	final TrainTrumpetFingeringActivity activity;

	/**
	 * Constructs a new runnable that swaps the images for the count down during the start countdown.
	 * @param activity The activity in which this runnable is used.
	 */
	CountDownImageRunnable(final TrainTrumpetFingeringActivity activity) {
		this.activity = activity;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// This runnable is posted with a delay. If the mode has left CountDown by the time it
		// runs, it does nothing and the countdown chain stops.
		if (this.activity.getState().equals(ActivityMode.CountDown)) {
			Resources res = this.activity.getResources();
			// The resource name is built from the current counter, e.g. countDown 2 looks up
			// "note_start_2". getIdentifier returns 0 when no such drawable exists.
			int drawableId = res.getIdentifier("note_start_" + this.activity.countDown, "drawable", StartupActivity.class.getPackage().getName());
			final ImageView imageViewNote = (ImageView) this.activity.findViewById(R.id.imageViewNote);
			imageViewNote.setImageResource(drawableId);

			this.activity.advanceState();
		}
	}
}
