package trumpet.fingering.trainer.activity.demo;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import trumpet.fingering.trainer.note.KeySignatures;

/**
 * A listener attached to the seek bar for selecting the key signature.
 */
class KeySignatureSeekListener implements SeekBar.OnSeekBarChangeListener {
	/**
	 * The activity in which this listener was created.
	 */
	final PreferenceSelectKeySignatureActivty activity;

	/**
	 * The image in which to draw the preview of the key signature.
	 */
	private final ImageView imageView;

	/**
	 * The key signatures from which the selected one is drawn.
	 */
	private final KeySignatures signatures;

	/**
	 * The label that shows the name of the key signature.
	 */
	private final TextView textView;

	/**
	 * Creates a new seek bar change listener for updating the key signature whenever the seek bar value changes. 
	 * @param activity The activity in which this listener is enabled 
	 * @param imageView The image in which to draw the preview of the key signature.
	 * @param signatures The key signatures from which the selected one is drawn.
	 * @param textView The label that shows the name of the key signature.
	 */
	KeySignatureSeekListener(PreferenceSelectKeySignatureActivty activity, ImageView imageView, KeySignatures signatures, TextView textView) {
		this.activity = activity;
		this.imageView = imageView;
		this.signatures = signatures;
		this.textView = textView;
	}

	/**
	 * Applies the key signature selected by the seek bar.
	 * Values above 6 select sharps, values up to 6 select flats.
	 * @param progress The progress value of the seek bar.
	 */
	private void applyKeySignature(int progress) {
		// Progress 6 is the centre and means no accidentals (sliderValue 0, useFlats true). Above
		// it the distance from 6 counts non-flat accidentals, e.g. 9 gives 3. At or below it the
		// distance counts flats, e.g. 2 gives 4.
		if (progress > 6) {
			this.activity.useFlats = false;
			this.activity.sliderValue = progress - 6;
		} else {
			this.activity.useFlats = true;
			this.activity.sliderValue = 6 - progress;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for every change, whether the user dragged or the progress was set in code. The
		// activity fields are written before the preview is redrawn.
		applyKeySignature(progress);
		this.activity.showSignature(imageView, signatures, textView);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// nothing to do here
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// nothing to do here
	}
}
