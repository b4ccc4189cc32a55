/*
 * Builds a plain-text statistics report and sends it through the system share chooser. onCreate
 * finds the four checkboxes and loads their states from stored preferences. clickShareData copies
 * the checkbox states into the four share flags and into preferences, then either shares or warns
 * when none is checked. buildReport reads those flags to choose its sections, so they must be
 * saved before it runs. The notes come from the launching intent through StatisticsIntents, and
 * the configuration section builds a TrainingSession from the same preferences to report the note
 * range.
 */
package trumpet.fingering.trainer.activity.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import java.text.DateFormat;
import java.util.Date;

import trumpet.fingering.trainer.keys.KeySelector;
import trumpet.fingering.trainer.note.KeySignature;
import trumpet.fingering.trainer.note.KeySignatures;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.note.statistics.StatisticsIntents;
import trumpet.fingering.trainer.preference.PreferenceResetter;
import trumpet.fingering.trainer.session.TrainingSession;

/**
 * A dialog to allow the user to choose which part of the key statistics
 * collected are shared.
 */
public class ShareStatisticsActivity extends Activity {
    /**
     * Assigned in onCreate; loadSharePrefs and saveSharePrefs both dereference them, so they need
     * onCreate to have run first.
     */
    private CheckBox errorRateBox;
    private CheckBox lagBox;
    private CheckBox configurationBox;
    private CheckBox detailedDataBox;
    /**
     * Mirrors of the checkboxes: loaded from preferences on create, taken from the boxes on each
     * share click, and read by buildReport.
     */
    private boolean shareErrorRate;
    private boolean shareLag;
    private boolean shareConfiguration;
    private boolean shareDetailedData;

    private void loadSharePrefs() {
        // The defaults turn on error rate, lag and configuration and leave detailed data off, so a
        // first visit shares only the summary sections.
        this.shareErrorRate = PreferenceResetter.getBoolean("share_mean_error_rate", true, this);
        this.shareLag = PreferenceResetter.getBoolean("share_mean_lag", true, this);
        this.shareConfiguration = PreferenceResetter.getBoolean("share_configuration", true, this);
        this.shareDetailedData = PreferenceResetter.getBoolean("share_detailed_data", false, this);
        this.errorRateBox.setChecked(this.shareErrorRate);
        this.lagBox.setChecked(this.shareLag);
        this.configurationBox.setChecked(this.shareConfiguration);
        this.detailedDataBox.setChecked(this.shareDetailedData);
    }

    private String buildReportText(NoteCollection notes) {
        return this.buildReport(notes);
    }

    private void shareReport() {
        // The notes are read back from the extras of the intent that started this activity.
        NoteCollection notes = StatisticsIntents.getNotesFromIntent(this.getIntent());
        String shareBody = this.buildReportText(notes);
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getText(R.string.stat_note_share_subject_text));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        shareIntent.setType("text/plain");
        // Wrapping the send intent in a chooser makes the system show an app picker with its own
        // title.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.stat_note_share_intent_chooser_title)));
    }

    private void saveSharePrefs() {
        this.shareErrorRate = this.errorRateBox.isChecked();
        this.shareLag = this.lagBox.isChecked();
        this.shareConfiguration = this.configurationBox.isChecked();
        this.shareDetailedData = this.detailedDataBox.isChecked();
        PreferenceResetter.putBoolean("share_mean_error_rate", this.shareErrorRate, this);
        PreferenceResetter.putBoolean("share_mean_lag", this.shareLag, this);
        PreferenceResetter.putBoolean("share_configuration", this.shareConfiguration, this);
        PreferenceResetter.putBoolean("share_detailed_data", this.shareDetailedData, this);
    }

    /**
     * Fixed to what KeySelector returns for slider value 1 without flats, the same call
     * PreferenceSelectNoteRangeActivty makes.
     */
    private KeySignature defaultKeySignature() {
        return KeySelector.pickKey(new KeySignatures(), false, 1);
    }

    private String buildDateHeader() {
        Date date = new Date();
        // Uses the device's date format from android.text.format.DateFormat, which follows the
        // user's locale settings.
        java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        return this.getString(R.string.shareReport_header_date) + df.format(date) + "\n";
    }

    private boolean isStrictFingering() {
        return PreferenceResetter.getBoolean("pref_strict_fingering_check", false, this);
    }

    private String getDurationText() {
        // Returns the stored text unparsed and falls back to the defaultSampleDuration string;
        // TrainingSession reads the same key with the same default.
        return PreferenceResetter.getString("pref_note_duration_in_seconds_text", getString(R.string.defaultSampleDuration), this);
    }

    private void showNothingSelectedWarning() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.shareReport_select_at_least_one_item_toast).setCancelable(false);
        // setCancelable(false) keeps back or outside touches from closing the dialog; only its OK
        // button, handled by ShareStatisticsCancelListener, does.
        builder.setNeutralButton(android.R.string.ok, new ShareStatisticsCancelListener(this));
        builder.create().show();
    }

    public String buildReport(NoteCollection notes) {
        // Sections always come in this order: header, date, hit ratio, lag, configuration, then
        // detailed data. Each appended value ends with a newline.
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.getString(R.string.shareReport_header_string) + "\n");
        buffer.append(buildDateHeader());

        if (this.shareErrorRate) {
            buffer.append(this.getString(R.string.shareReport_mean_hit_ratio));
            buffer.append(notes.getAverageHitRatio() + "\n");
        }
        if (this.shareLag) {
            buffer.append(this.getString(R.string.shareReport_mean_delay));
            buffer.append(notes.getAverageLag() + "\n");
        }

        if (this.shareConfiguration) {
            KeySignature key = defaultKeySignature();
            String signature = key.getShortName(getResources());
            buffer.append(this.getString(R.string.shareReport_key));
            buffer.append(signature + "\n");

            buffer.append(this.getString(R.string.shareReport_duration));
            buffer.append(this.getDurationText() + "\n");

            buffer.append(this.getString(R.string.shareReport_range));
            // Builds a TrainingSession only to reuse its preference-based range setup. Its
            // constructor also reads the fingering and duration preferences. The range is
            // shuffled, so its ends are looked up from the lowest and highest note names.
            TrainingSession session = new TrainingSession(key, this);
            buffer.append(session.getRange().getAdjacentNote("1_c", true).getLocalizedName(this.getResources()) + " " + this.getString(R.string.shareReport_range_to)
                    + " " + session.getRange().getAdjacentNote("2_cis", false).getLocalizedName(this.getResources()) + "\n");

            // Reports the same strict-check preference that TrainingSession reads as strictCheck
            // when choosing a fingering.
            if (this.isStrictFingering()) {
                buffer.append(this.getString(R.string.shareReport_algorithm_strict) + "\n");
            } else {
                buffer.append(this.getString(R.string.shareReport_algorithm_lax) + "\n");
            }

            buffer.append(this.getString(R.string.shareReport_samples));
            // The attempt count sits inside the configuration section, so unticking configuration
            // also drops it.
            buffer.append(notes.getTotalAttempts() + "\n");
        }

        if (this.shareDetailedData) {
            // Per-note lines come from the NoteCollection's own describe methods, localized
            // through this activity's resources.
            buffer.append(notes.describeHitRatios(this.getResources()) + "\n");
            buffer.append(notes.describeLags(this.getResources()) + "\n");
        }
        return buffer.toString();
    }

    public void clickShareData(View v) {
        // Saving first makes the flags match the boxes at click time; an all-unchecked state is
        // stored even when the warning is shown instead of a share.
        this.saveSharePrefs();
        if (this.shareErrorRate || this.shareLag || this.shareConfiguration || this.shareDetailedData) {
            this.shareReport();
        } else {
            this.showNothingSelectedWarning();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_statistics_activity);
        this.errorRateBox = (CheckBox) findViewById(R.id.shareAddMeanErrorRateCheckBox);
        this.lagBox = (CheckBox) findViewById(R.id.shareAddMeanLagCheckBox);
        this.configurationBox = (CheckBox) findViewById(R.id.shareAddConfigurationInfoCheckBox);
        this.detailedDataBox = (CheckBox) findViewById(R.id.shareAddStatisticsDataCheckBox);
        // Must follow the findViewById calls, because loadSharePrefs sets the boxes' checked
        // state.
        this.loadSharePrefs();
    }
}
