/*
 * Trains the notes F4 and F#4 on the real training screen by simulated valve touches, then checks
 * the statistics screens built from the results. trainFAndFis sets the shared fields training, f
 * and fis, which answer and the assertions read. The attempt counts on those note objects are the
 * ground truth for each wait and for the expected totals. The tests check the hit-ratio and lag
 * lists with their totals, the reset confirmation and its result, sharing, and the text of the
 * shared report.
 */
package trumpet.fingering.trainer.activity.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static trumpet.fingering.trainer.activity.demo.Screens.*;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import trumpet.fingering.trainer.note.KeySignatures;
import trumpet.fingering.trainer.note.Note;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.note.statistics.StatisticsIntents;
import trumpet.fingering.trainer.preference.PreferenceResetter;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Set by trainFAndFis, or by startTraining for the first screen of the share test; a second
     * startTraining replaces it.
     */
    private TrainTrumpetFingeringActivity training;
    private Note f;
    private Note fis;

    /** Idles in steps of a millisecond until the condition holds. */
    private static void idleUntil(java.util.function.BooleanSupplier condition) {
        // Polls in one-millisecond looper steps; after 10000 steps it stops even if the condition
        // never holds, so a missed judgement makes the following assertions fail instead of
        // hanging.
        for (int waited = 0; !condition.getAsBoolean() && waited < 10000; waited++) {
            idle(1);
        }
    }

    /** Holds the fingering until the shown note is judged, after the given steps of no valves. */
    private void answer(String fingering, int openSteps) {
        // Baseline of both notes' attempt counts; the wait below ends once any one judgement has
        // been recorded for either note.
        int attempts = f.getAttemptCount() + fis.getAttemptCount();
        hold(training, "0");
        // Lifting all valves and waiting openSteps times 50 ms, the default refresh delay,
        // lengthens the time before the real answer.
        idle(openSteps * 50);
        hold(training, fingering);
        idleUntil(() -> f.getAttemptCount() + fis.getAttemptCount() > attempts);
    }

    /**
     * Trains F and F#: F always right at once, F# wrong first (then confirmed with its
     * fingering), then right after ten steps of no valves.
     */
    private void trainFAndFis() {
        // Restricts the range to F4 and F#4 and shows note names, because shownNote identifies the
        // note on screen by its name.
        PreferenceResetter.putString("pref_note_range_low_req", "1_f", context);
        PreferenceResetter.putString("pref_note_range_high_req", "1_fis", context);
        PreferenceResetter.putBoolean("pref_display_note_name", true, context);
        training = startTraining();
        // Fetches the range's F and F# note objects, whose attempt counts training updates as
        // answers are judged.
        f = training.trainingController.getRange().getAdjacentNote("1_f", true);
        fis = training.trainingController.getRange().getAdjacentNote("1_fis", true);
        // Waits for the first note name to appear before answering.
        idleUntil(() -> !text(training, R.id.displayNoteName).isEmpty());
        // Runs until F# has two attempts. F is always answered right at once with valve 1. F# is
        // first answered with valve 1, which is wrong, then confirmed by holding valve 2 until
        // training resumes. Its second answer is right, after ten open steps.
        while (fis.getAttemptCount() < 2) {
            if (shownNote(training) == f) {
                answer("1", 0);
                // Gives the screen one refresh step before the next note is read.
                idle(50);
            } else if (fis.getAttemptCount() == 0) {
                answer("1", 0);
                hold(training, "2");
                idleUntil(() -> training.getState() == ActivityMode.Training
                        && !text(training, R.id.displayNoteName).isEmpty());
            } else {
                answer("2", 10);
                idle(50);
            }
        }
    }

    private StatisticsMenueActivity openMenu() {
        training.findViewById(R.id.imageButtonStatistics).performClick();
        ActivityController<StatisticsMenueActivity> menu = open(training);
        // The share button is only asserted visible after window focus, so focus is delivered
        // first.
        menu.windowFocusChanged(true);
        assertTrue(shown(menu.get(), R.id.stat_note_share_button));
        return menu.get();
    }

    private static String row(ListView list, int position, int viewId) {
        // Builds a row view straight from the adapter, without a recycled view, so it reflects the
        // adapter's data at that position.
        View row = list.getAdapter().getView(position, null, list);
        return ((android.widget.TextView) row.findViewById(viewId)).getText().toString();
    }

    @Test
    public void hitRatioListsTheNotesByHitRatioWithTotalsAndSwapsARowsImage() {
        trainFAndFis();
        StatisticsNoteErrorRateActivity screen = clickThrough(openMenu(), R.id.stat_note_hit_ratio_stat_button);
        ListView list = (ListView) screen.findViewById(R.id.statsNoteErrorRateNoteStatisticListView);
        // The worst note comes first: F#, fingered 2, has one hit in two attempts, so 50 %; F is
        // always right, so 100 %.
        assertEquals("F#4", row(list, 0, R.id.statsResultRowNoteTextView));
        assertEquals("50 %", row(list, 0, R.id.statsResultRowResultTextView));
        assertEquals("2", row(list, 0, R.id.statsResultRowNoteFingeringTextView));
        assertEquals("100 %", row(list, 1, R.id.statsResultRowResultTextView));
        // Every attempt on F hits, and F# has one miss, so the ratio is 100 times (attempts minus
        // one) over attempts; with F tried twice that is 4 attempts and 300 / 4, so "75 %", and
        // three attempts give "66.67 %" under #.##.
        int attempts = f.getAttemptCount() + 2;
        assertEquals(String.valueOf(attempts), text(screen, R.id.stats_note_error_rate_total_number_notes));
        assertEquals(new java.text.DecimalFormat("#.##").format((100.0 + 100.0 * (attempts - 2)) / attempts) + " %",
                text(screen, R.id.stats_note_error_rate_total_error_rate));

        // Clicking a row hides its note image and shows its symbol button instead.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(row.findViewById(R.id.statsResultRowNoteImageView).getVisibility() == View.VISIBLE);
        row.performClick();
        assertEquals(View.GONE, row.findViewById(R.id.statsResultRowNoteImageView).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.statsResultRowSymbolImageButton).getVisibility());
    }

    @Test
    public void lagListsTheNotesByAverageLagWithTheRightAnswersAndTheMean() {
        trainFAndFis();
        StatisticsNoteLagActivity screen = clickThrough(openMenu(), R.id.stat_note_fingering_lag_button);
        ListView list = (ListView) screen.findViewById(R.id.statsNoteLagNoteStatisticListView);
        assertEquals("F#4", row(list, 0, R.id.statsResultRowNoteTextView));
        // Only right answers count toward lag: F# has one, at 550 ms, and each right F answer is
        // at 200 ms.
        assertEquals("550 ms", row(list, 0, R.id.statsResultRowResultTextView));
        assertEquals("200 ms", row(list, 1, R.id.statsResultRowResultTextView));
        int right = f.getAttemptCount() + 1;
        assertEquals(String.valueOf(right), text(screen, R.id.stats_note_lag_total_number_notes));
        // The mean uses integer division: with F tried three times there are 4 right answers, and
        // (550 + 600) / 4 = 287 ms.
        assertEquals((550 + 200 * (right - 1)) / right + " ms", text(screen, R.id.stats_note_lag_total_lag));
    }

    @Test
    public void resetAsksAndYesClearsTheTrainingRangeWhileNoKeepsIt() {
        trainFAndFis();
        StatisticsMenueActivity menu = openMenu();
        menu.findViewById(R.id.stat_reset_stats_button).performClick();
        // The negative button keeps the menu open and changes nothing.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());

        menu.findViewById(R.id.stat_reset_stats_button).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        // Yes finishes the menu with RESULT_OK, but the counts are still there until the training
        // screen receives that result and clears them.
        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        assertEquals(2, fis.getAttemptCount());
        shadowOf(training).receiveResult(menu.getIntent(), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        assertEquals(0, fis.getAttemptCount());
        assertEquals(0, f.getAttemptCount());
    }

    @Test
    public void shareNeedsCompleteResultsThenSendsTheTickedSections() {
        PreferenceResetter.putString("pref_note_range_low_req", "1_f", context);
        PreferenceResetter.putString("pref_note_range_high_req", "1_fis", context);
        training = startTraining();
        // Before any training the results are incomplete: sharing only shows a dialog and starts
        // nothing.
        StatisticsMenueActivity incomplete = openMenu();
        incomplete.findViewById(R.id.stat_note_share_button).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(incomplete).getNextStartedActivity());

        // The stored share choice unticks the lag box; the hit-ratio box stays ticked by default.
        PreferenceResetter.putBoolean("share_mean_lag", false, context);
        trainFAndFis();
        ShareStatisticsActivity share = clickThrough(openMenu(), R.id.stat_note_share_button);
        assertTrue(((CheckBox) share.findViewById(R.id.shareAddMeanErrorRateCheckBox)).isChecked());
        assertFalse(((CheckBox) share.findViewById(R.id.shareAddMeanLagCheckBox)).isChecked());
        ((CheckBox) share.findViewById(R.id.shareAddStatisticsDataCheckBox)).setChecked(true);
        share.clickShareData(null);
        // Sharing stores the ticked state of the detailed-data box for next time.
        assertTrue(PreferenceResetter.getBoolean("share_detailed_data", false, context));

        // The send intent is wrapped in a chooser, and its extra text holds the report, which
        // begins with the header and date lines.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(share.getString(R.string.stat_note_share_subject_text), send.getStringExtra(Intent.EXTRA_SUBJECT).toString());
        String report = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(report, report.startsWith(share.getString(R.string.shareReport_header_string) + "\n"
                + share.getString(R.string.shareReport_header_date)));
        assertTrue(report, report.contains(share.getString(R.string.shareReport_mean_hit_ratio)));
        assertFalse(report, report.contains(share.getString(R.string.shareReport_mean_delay)));
        // With the lag box unticked the report leaves out the mean delay but still holds the
        // configuration lines and the per-note hit ratios.
        assertTrue(report, report.contains("Key: G\nNote duration in seconds: 2\nNote range: F4 to F#4\n"));
        assertTrue(report, report.contains("F#4 50 %;"));
    }

    @Test
    public void reportNamesTheRangesEndsAndTheCheckModeAndNothingTickedSharesNothing() {
        PreferenceResetter.putBoolean("pref_strict_fingering_check", true, context);
        PreferenceResetter.putBoolean("share_detailed_data", true, context);
        // Takes the notes of the one-sharp key, shuffles them and marks each one right at 200 ms,
        // so the report must still name the range ends as C4 to C5 whatever the list order.
        NoteCollection notes = new NoteCollection().filterByKey(new KeySignatures().getSharpKey(1), false);
        notes.shuffle();
        for (Object note : notes.asList()) {
            ((Note) note).markCorrect();
            ((Note) note).recordResult(200);
        }
        Intent intent = StatisticsIntents.createStatisticsIntent(context, ShareStatisticsActivity.class, notes);
        ShareStatisticsActivity share = Robolectric.buildActivity(ShareStatisticsActivity.class, intent).setup().get();
        String report = share.buildReport(notes);
        assertTrue(report, report.contains("Mean hit ratio: 100 %\nMean lag: 200 ms\nKey: G\n"));
        // The report names the strict check mode from the stored preference and counts nine
        // samples, one per note of the range.
        assertTrue(report, report.contains("Note range: C4 to C5\nFingering check: strict\nSamples: 9\n"));
        assertTrue(report, report.contains("C4 100 %;"));
        assertTrue(report, report.contains("C5 200 ms;"));

        // With every section unticked, sharing shows a dialog and starts no activity.
        for (int box : new int[] {R.id.shareAddMeanErrorRateCheckBox, R.id.shareAddMeanLagCheckBox,
                R.id.shareAddConfigurationInfoCheckBox, R.id.shareAddStatisticsDataCheckBox}) {
            ((CheckBox) share.findViewById(box)).setChecked(false);
        }
        share.clickShareData(null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(share).getNextStartedActivity());
    }

    /**
     * Clicks a button that records an intent and starts it, returning the opened screen.
     */
    private static <T extends Activity> T clickThrough(Activity from, int buttonId) {
        from.findViewById(buttonId).performClick();
        return next(from);
    }
}
