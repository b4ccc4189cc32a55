/*
 * Shows a key-signature slider that starts at slider value 1 without flats, draws that signature,
 * and shows a slider hint on the first visit only. KeySignatureSeekListener is handed the
 * activity, the views and the signature set, so it can act on the sliderValue and useFlats fields
 * and redraw through showSignature. buttonOk closes only while those fields still hold their
 * starting values; otherwise it shows a notice.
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
import trumpet.fingering.trainer.preference.PreferenceResetter;

/**
 * Preference dialog for the user to choose the key signature used in train mode.
 */
public class PreferenceSelectKeySignatureActivty extends Activity {
    /**
     * Package-visible, so classes in this package that are given the activity can read or change
     * the selection that computeSignatureIndex and showSignature use.
     */
    boolean useFlats;
    int sliderValue;

    private int computeSignatureIndex() {
        // Centres the slider at 6, counting down with flats and up without them: sliderValue 1
        // gives 5 with flats and 7 without.
        return useFlats ? 6 - sliderValue : sliderValue + 6;
    }

    final void showSignature(ImageView keyView, KeySignatures signatures, TextView keyText) {
        KeySignature signature = KeySelector.pickKey(signatures, useFlats, sliderValue);
        keyView.setImageResource(signature.getDrawableId(this.getResources()));
        keyText.setText(signature.getFullName(this.getResources()));
    }

    public void buttonCancel(View v) {
        finish();
    }

    public void buttonOk(View v) {
        // Any selection other than slider value 1 without flats is answered with a non-cancelable
        // dialog, and the activity is not finished here; KeySignatureCancelListener handles the OK
        // button.
        if (this.sliderValue != 1 || this.useFlats) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.preference_select_key_use_slider_toast_demo).setCancelable(false);
            builder.setNeutralButton(android.R.string.ok, new KeySignatureCancelListener(this));
            builder.create().show();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preference_select_key_signature);
        SeekBar seekBar = (SeekBar) findViewById(R.id.preference_numberOfSignatures);
        ImageView keyView = (ImageView) findViewById(R.id.image_preference_select_key_signature);
        TextView keyText = (TextView) findViewById(R.id.preference_select_key_signature_name);

        KeySignatures signatures = new KeySignatures();
        this.sliderValue = 1;
        this.useFlats = false;
        int current = computeSignatureIndex();

        seekBar.setProgress(current);
        showSignature(keyView, signatures, keyText);

        // The stored flag goes from 0 to 1 before the dialog is shown, so the hint counts as seen
        // even if the user leaves without pressing OK.
        if (PreferenceResetter.getInt("pref_key_signature__demo_slider", 0, this) == 0) {
            PreferenceResetter.putInt("pref_key_signature__demo_slider", 1, this);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.preference_select_key_use_slider_toast).setCancelable(false);
            builder.setNeutralButton(android.R.string.ok, new KeySignatureHintListener(this));
            builder.create().show();
        }

        // The listener is attached after setProgress, so the initial positioning does not reach
        // it.
        seekBar.setOnSeekBarChangeListener(new KeySignatureSeekListener(this, keyView, signatures, keyText));
    }


}
