/*
 * Lets the user pick the low and high notes of the training range from the notes of one key
 * signature. onCreate builds that note collection, resolves the stored low and high names to notes
 * in it, and sets both sliders to their index positions in the collection's list. It then attaches
 * NoteRangeMaxListener and NoteRangeMinListener, which receive both sliders and all four views.
 * highNote and lowNote are the shared state that showNoteNames draws and buttonOk stores.
 * TrainingSession.setupRange reads the same preference keys with the same defaults, so both
 * resolve a stored name the same way.
 */
package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import trumpet.fingering.trainer.keys.KeySelector;
import trumpet.fingering.trainer.note.KeySignature;
import trumpet.fingering.trainer.note.KeySignatures;
import trumpet.fingering.trainer.note.Note;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.preference.PreferenceResetter;

/**
 * Dialog to choose from the selection of notes in the key signature.
 */
public class PreferenceSelectNoteRangeActivty extends Activity {
	/**
	 * Package-visible, so the range listeners, which are handed this activity, can reach them.
	 */
	Note highNote;
	Note lowNote;
	NoteCollection noteRange;
	
	/** Shows the slider hint only the first time. */
	private void showHintOnce() {
		// The flag is written before the dialog is built, so leaving the screen without pressing
		// OK still marks the hint as seen.
		if (PreferenceResetter.getInt("pref_note_range_demo_slider", 0, this) == 0) {
			PreferenceResetter.putInt("pref_note_range_demo_slider", 1, this);
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.preference_select_note_range_use_slider_toast).setCancelable(false);
			builder.setNeutralButton(android.R.string.ok, new NoteRangeCancelListener(this));
			builder.create().show();
		}
	}

    private KeySignature keySignature;

    /**
     * Parameters are ordered low view, high view, low text, high text; onCreate passes the min
     * views in the low positions.
     */
    final void showNoteNames(ImageView lowNoteView, ImageView highNoteView, TextView lowText, TextView highText) {
		highNoteView.setImageResource(this.highNote.getImageResId(this.getResources()));
		lowNoteView.setImageResource(this.lowNote.getImageResId(this.getResources()));
		highText.setText(this.highNote.getLocalizedName(this.getResources()));
		lowText.setText(this.lowNote.getLocalizedName(this.getResources()));
	}

	public void buttonCancel(View v) {
		finish();
	}
	
	public void buttonOk(View v) {
		// Stores getName names, which TrainingSession later resolves through getAdjacentNote.
		PreferenceResetter.putString("pref_note_range_high_req", this.highNote.getName(), this);
		PreferenceResetter.putString("pref_note_range_low_req", this.lowNote.getName(), this);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preference_select_note_range);
		SeekBar maxSeekBar = (SeekBar) findViewById(R.id.preference_select_note_range_high_note_seekbar);
		SeekBar minSeekBar = (SeekBar) findViewById(R.id.preference_select_note_range_low_note_seekbar);
		ImageView maxNoteView = (ImageView) findViewById(R.id.image_preference_select_note_range_high_note_image);
		ImageView minNoteView = (ImageView) findViewById(R.id.image_preference_select_note_range_low_note_image);
		TextView maxNoteText = (TextView) findViewById(R.id.preference_select_note_range_high_note_name);
		TextView minNoteText = (TextView) findViewById(R.id.preference_select_note_range_low_note_name);

        boolean notateInCMajor = PreferenceResetter.getBoolean("pref_notate_in_c_major", false, this);
		// The key is fixed to what KeySelector returns for slider value 1 without flats, the same
		// call ShareStatisticsActivity makes.
		this.keySignature = KeySelector.pickKey(new KeySignatures(), false, 1);

		showHintOnce();

        this.noteRange = new NoteCollection().filterByKey(keySignature, notateInCMajor);
		// Without stored names, the range runs from the collection's first note to "2_cis".
		// getAdjacentNote gets false for the low end and true for the high end, matching
		// TrainingSession.setupRange.
		String lowRequested = PreferenceResetter.getString("pref_note_range_low_req", this.noteRange.getFirst().getName(), this);
		String highRequested = PreferenceResetter.getString("pref_note_range_high_req", "2_cis", this);
        this.lowNote = this.noteRange.getAdjacentNote(lowRequested, false);
        this.highNote = this.noteRange.getAdjacentNote(highRequested, true);

		showNoteNames(minNoteView, maxNoteView, minNoteText, maxNoteText);

		// Slider progress is an index into noteRange.asList(), so the maximum is size - 1; indexOf
		// gives -1 if a resolved note is not in that list.
		maxSeekBar.setMax(this.noteRange.size() - 1);
		maxSeekBar.setProgress(this.noteRange.asList().indexOf(this.highNote));
		minSeekBar.setMax(this.noteRange.size() - 1);
		minSeekBar.setProgress(this.noteRange.asList().indexOf(this.lowNote));
		
		// Each listener receives the opposite slider first and its own slider second, then the
		// same four views in low-then-high order.
		maxSeekBar.setOnSeekBarChangeListener(new NoteRangeMaxListener(this, minSeekBar, maxSeekBar, minNoteView, maxNoteView,
				minNoteText, maxNoteText));

		minSeekBar.setOnSeekBarChangeListener(new NoteRangeMinListener(this, maxSeekBar, minSeekBar, minNoteView, maxNoteView,
				minNoteText, maxNoteText));
	}
	
	
}
