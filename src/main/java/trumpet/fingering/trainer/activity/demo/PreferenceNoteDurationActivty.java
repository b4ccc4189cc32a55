/*
 * Edits the note duration used in training. onCreate shows the stored text, positions the slider
 * from it and hands the activity and text view to DurationSeekListener. buttonOk writes whatever
 * the text view then holds back under the same preference key, and cancel closes without saving.
 */
package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import trumpet.fingering.trainer.preference.PreferenceResetter;

/**
 * A non-preference preference dialog for the user to adjust the note duration
 * for Train Mode.
 */
public class PreferenceNoteDurationActivty extends Activity {

    public void buttonCancel(View v) {
        this.finish();
    }

    public void buttonOk(View v) {
        // Saves the displayed text as-is without parsing it; TrainingSession later parses it with
        // Double.valueOf.
        PreferenceResetter.putString("pref_note_duration_in_seconds_text",
                ((TextView) findViewById(R.id.durationInSeconds)).getText().toString(),
                this);
        this.finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.preference_note_duration);
        SeekBar durationSlider = (SeekBar) findViewById(R.id.durationBar);
        TextView durationView = (TextView) findViewById(R.id.durationInSeconds);
        durationView.setText(PreferenceResetter.getString("pref_note_duration_in_seconds_text",
                this.getString(R.string.defaultSampleDuration), this));
        // The slider works in twentieths of a second, so a stored 1.5 gives progress 30, and the
        // cast drops any fraction. Stored text that is not a number makes parseDouble throw here.
        int current = (int) (Double.parseDouble(durationView.getText().toString()) * 20.0);
        durationSlider.setProgress(current);
        durationSlider.setOnSeekBarChangeListener(new DurationSeekListener(this, durationView));
    }

}
