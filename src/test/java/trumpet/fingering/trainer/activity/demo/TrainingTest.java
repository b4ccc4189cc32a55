/*
 * Robolectric tests that drive the fingering trainer activity on the main looper and check what it
 * shows and records. Each test writes its preferences through PreferenceResetter before the
 * activity starts, and uses the statically imported Screens helpers to start it, hold fingerings,
 * send touches and read views. The tests advance time with idle in multiples of the 50 ms step and
 * then assert drawables, texts, the ActivityMode state and the shown note's attempt, correct and
 * lag counts. Between them they cover the countdown, judging, wrong-fingering confirmation, valve
 * touch, alternate fingerings, the strict check, note duration, pause, statistics and settings.
 */
package trumpet.fingering.trainer.activity.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static trumpet.fingering.trainer.activity.demo.Screens.*;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import trumpet.fingering.trainer.note.Note;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.note.statistics.StatisticsIntents;
import trumpet.fingering.trainer.preference.PreferenceResetter;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    /** Time from a note's display until it is judged with the default note duration. */
    private static final int NOTE_TIME = 41 * 50;

    /**
     * Application context used only to write preferences; every test writes them before it starts
     * or restarts the activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Limits the range to one note, so every note shown is that one. */
    private TrainTrumpetFingeringActivity trainOn(String noteName) {
        // Low and high bounds both name the same note, so the range holds exactly that note.
        PreferenceResetter.putString("pref_note_range_low_req", noteName, context);
        PreferenceResetter.putString("pref_note_range_high_req", noteName, context);
        TrainTrumpetFingeringActivity training = startTraining();
        // 1250 ms clears the countdown: note_start_2 shows at start, note_start_1 after 1000 ms,
        // and the first note after 250 ms more.
        idle(1250);
        return training;
    }

    @Test
    public void trainingShowsKeyCountdownNotesAndJudgesAnswers() {
        // Turning on the note name and fingering displays is what lets the displayFingering text
        // be asserted below.
        PreferenceResetter.putBoolean("pref_display_note_name", true, context);
        PreferenceResetter.putBoolean("pref_display_fingering", true, context);
        TrainTrumpetFingeringActivity training = startTraining();
        // With default preferences the key signature image is G.
        assertEquals(R.drawable.key_signature_g, image(training, R.id.imageViewKeySignature));
        assertEquals(R.drawable.note_start_2, image(training, R.id.imageViewNote));
        idle(1000);
        assertEquals(R.drawable.note_start_1, image(training, R.id.imageViewNote));
        idle(250);

        Note first = shownNote(training);
        assertEquals(first.getImageResId(training.getResources()), image(training, R.id.imageViewNote));
        assertEquals(first.getFingering().toString(), text(training, R.id.displayFingering));
        // Holding the shown fingering for the full NOTE_TIME of 2050 ms gives one attempt with one
        // correct.
        hold(training, first.getFingering().toString());
        idle(NOTE_TIME);
        assertEquals(1, first.getAttemptCount());
        assertEquals(1, first.getCorrectCount());
        assertFalse(shown(training, R.id.imageWrongFingering));

        // One more 50 ms step brings up the next note.
        idle(50);
        Note second = shownNote(training);
        // Picks a fingering the test treats as wrong: "2" when "1" is among the note's fingerings
        // including alternates, otherwise "1".
        String wrong = second.getFingerings(true).contains(trumpet.fingering.trainer.note.FingerSet.FIRST) ? "2" : "1";
        hold(training, wrong);
        idle(NOTE_TIME);
        assertTrue(shown(training, R.id.imageWrongFingering));
        assertEquals(wrong, text(training, R.id.displayWrongFingeringPressed));
        assertTrue(shown(training, R.id.displayWrongFingeringConfirmWith));
        // After a wrong answer the activity waits for confirmation; it is still waiting 3000 ms
        // later.
        assertEquals(ActivityMode.WaitForFingeringConfirmation, training.getState());
        idle(3000);
        assertTrue(shown(training, R.id.imageWrongFingering));

        // Confirms by holding the note's own fingering, except that an open "0" note is confirmed
        // with valve 3. Within 1000 ms the countdown restarts, and 1250 ms after that training
        // resumes.
        hold(training, second.getFingering().toString().equals("0") ? "3" : second.getFingering().toString());
        idle(1000);
        assertFalse(shown(training, R.id.imageWrongFingering));
        assertEquals(R.drawable.note_start_2, image(training, R.id.imageViewNote));
        idle(1250);
        assertEquals(ActivityMode.Training, training.getState());
        // The wrong answer still counts as an attempt, with no correct.
        assertEquals(1, second.getAttemptCount());
        assertEquals(0, second.getCorrectCount());
    }

    @Test
    public void valvesFollowTouchAndAreRedrawnAtTheRefreshDelay() {
        TrainTrumpetFingeringActivity training = startTraining();
        // The pointer index 0 goes down on the first valve, so the fingering reads "1" at once.
        touch(training, MotionEvent.ACTION_DOWN, 0, training.firstValveView);
        assertEquals("1", training.getFingering().toString());
        touch(training, MotionEvent.ACTION_POINTER_DOWN, 1, training.firstValveView, training.thirdValveView);
        assertEquals("13", training.getFingering().toString());
        // The fingering updates on the event, but valve images change only at the next 50 ms
        // redraw.
        assertEquals(R.drawable.valve_unpressed, image(training, R.id.firstValveImage));
        idle(50);
        assertEquals(R.drawable.valve_pressed, image(training, R.id.firstValveImage));
        assertEquals(R.drawable.valve_unpressed, image(training, R.id.secondValveImage));
        assertEquals(R.drawable.valve_pressed, image(training, R.id.thirdValveImage));
        // Lifting pointer 0 from the first valve leaves only the third held.
        touch(training, MotionEvent.ACTION_POINTER_UP, 0, training.firstValveView, training.thirdValveView);
        assertEquals("3", training.getFingering().toString());
        // A move with the remaining pointers over the second and third valves changes the
        // fingering to "23" without any down event.
        touch(training, MotionEvent.ACTION_MOVE, 0, training.secondValveView, training.thirdValveView);
        assertEquals("23", training.getFingering().toString());
        touch(training, MotionEvent.ACTION_UP, 0, training.secondValveView);
        assertEquals("0", training.getFingering().toString());
        // After the last pointer goes up the fingering is "0", and the third valve image turns
        // unpressed at the next 50 ms redraw.
        idle(50);
        assertEquals(R.drawable.valve_unpressed, image(training, R.id.thirdValveImage));
    }

    @Test
    public void openNoteShowsTheStreakAndIsConfirmedWithValveThreeOnly() {
        // 1_g is played open. Each of the three rounds of NOTE_TIME plus 50 ms lets a note pass
        // with no valve held, and each counts as correct, building a streak of 3.
        TrainTrumpetFingeringActivity training = trainOn("1_g");
        for (int right = 0; right < 3; right++) {
            idle(NOTE_TIME + 50);
        }
        // The wrong "1" ends the streak, and the streak count of 3 shows.
        hold(training, "1");
        idle(NOTE_TIME);
        assertEquals("3", text(training, R.id.textVievNumberOfCorrectFingerings));
        assertTrue(shown(training, R.id.textVievNumberOfCorrectFingeringsLabel2));
        assertEquals(training.getString(R.string.confirmWrongFingeringConfirmWithValve3),
                text(training, R.id.displayWrongFingeringConfirmWith));
        // For this open note, holding "0" for 2000 ms does not confirm; only valve 3 does.
        hold(training, "0");
        idle(2000);
        assertEquals(ActivityMode.WaitForFingeringConfirmation, training.getState());
        hold(training, "3");
        idle(1000);
        // After confirmation the state is CountDown and the streak count is hidden.
        assertEquals(ActivityMode.CountDown, training.getState());
        assertFalse(shown(training, R.id.textVievNumberOfCorrectFingerings));
    }

    @Test
    public void alternateFingeringsCountOnlyWithTheirSetting() {
        PreferenceResetter.putBoolean("pref_display_alternate_fingerings", true, context);
        // 1_g lists "13" as its alternate; holding it is judged wrong while alternates are only
        // displayed.
        TrainTrumpetFingeringActivity training = trainOn("1_g");
        assertEquals("13", text(training, R.id.displayAlternateFingerings));
        hold(training, "13");
        idle(NOTE_TIME);
        assertTrue(shown(training, R.id.imageWrongFingering));

        // Restarting after allowing alternates makes the same "13" count as correct.
        PreferenceResetter.putBoolean("pref_allow_alternate_fingerings", true, context);
        training = trainOn("1_g");
        hold(training, "13");
        idle(NOTE_TIME);
        assertFalse(shown(training, R.id.imageWrongFingering));
        assertEquals(1, shownNote(training).getCorrectCount());
    }

    @Test
    public void mostHeldFingeringIsJudgedAndTheLaxCheckFallsBackToTheLatestHalf() {
        PreferenceResetter.putBoolean("pref_display_note_name", true, context);
        // 1_d is fingered "13". Holding it from the start gives an average lag of 4 steps, 200 ms.
        TrainTrumpetFingeringActivity training = trainOn("1_d");
        hold(training, "13");
        idle(NOTE_TIME);
        Note note = shownNote(training);
        assertEquals(Integer.valueOf(4 * 50), note.getAverageLag());

        idle(50);
        // "1" is held for 25 steps and "13" for 16, which together fill the 41 steps. "1" is held
        // most, yet the answer is judged correct, as the test name puts it, because the lax check
        // falls back to the latest half.
        hold(training, "1");
        idle(25 * 50);
        hold(training, "13");
        idle(16 * 50);
        assertFalse(shown(training, R.id.imageWrongFingering));
        assertEquals(2, note.getCorrectCount());
        // Second lag is 150 + 23*50 = 1300 ms, so the average is (200 + 1300) / 2 = 750 ms.
        assertEquals(Integer.valueOf((200 + 150 + 23 * 50) / 2), note.getAverageLag());

        // With the strict check on, the same 25-then-16 sequence is judged wrong.
        PreferenceResetter.putBoolean("pref_strict_fingering_check", true, context);
        training = trainOn("1_d");
        hold(training, "1");
        idle(25 * 50);
        hold(training, "13");
        idle(16 * 50);
        assertTrue(shown(training, R.id.imageWrongFingering));
    }

    @Test
    public void noteDurationSetsTheStepLengthAndCount() {
        PreferenceResetter.putBoolean("pref_display_note_name", true, context);
        // A 3 s duration keeps 41 steps but makes each 75 ms: the note is judged after 3075 ms,
        // and the lag is 4*75 = 300.
        PreferenceResetter.putString("pref_note_duration_in_seconds_text", "3", context);
        TrainTrumpetFingeringActivity training = trainOn("1_d");
        hold(training, "13");
        idle(41 * 75);
        assertEquals(Integer.valueOf(4 * 75), shownNote(training).getAverageLag());

        // A 1 s duration keeps 50 ms steps but uses only 21 of them, 1050 ms, and the lag is still
        // 4*50 = 200.
        PreferenceResetter.putString("pref_note_duration_in_seconds_text", "1", context);
        training = trainOn("1_d");
        hold(training, "13");
        idle(21 * 50);
        assertEquals(Integer.valueOf(4 * 50), shownNote(training).getAverageLag());
    }

    @Test
    public void pausePlayButtonPausesAndStartsAgainAndLeavingPauses() {
        ActivityController<TrainTrumpetFingeringActivity> controller = openTraining();
        TrainTrumpetFingeringActivity training = controller.get();
        idle(1250);
        // Pausing shows the play icon and a blank note, and nothing changes over 5000 ms.
        training.findViewById(R.id.imageButtonPausePlay).performClick();
        assertEquals(ActivityMode.Pause, training.getState());
        assertEquals(R.drawable.icon_play, image(training, R.id.imageButtonPausePlay));
        assertEquals(R.drawable.note_none, image(training, R.id.imageViewNote));
        idle(5000);
        assertEquals(R.drawable.note_none, image(training, R.id.imageViewNote));

        training.findViewById(R.id.imageButtonPausePlay).performClick();
        assertEquals(R.drawable.icon_pause, image(training, R.id.imageButtonPausePlay));
        // After play, one looper pass shows the countdown image, and training resumes 1250 ms
        // later.
        idle(0);
        assertEquals(R.drawable.note_start_2, image(training, R.id.imageViewNote));
        idle(1250);
        assertEquals(ActivityMode.Training, training.getState());

        // Pausing the activity's lifecycle also puts it into Pause with the play icon.
        controller.pause();
        assertEquals(ActivityMode.Pause, training.getState());
        assertEquals(R.drawable.icon_play, image(training, R.id.imageButtonPausePlay));
    }

    @Test
    public void statisticsButtonPausesAndOpensTheMenuForAResetOfTheRange() {
        TrainTrumpetFingeringActivity training = trainOn("1_g");
        idle(NOTE_TIME);
        training.findViewById(R.id.imageButtonStatistics).performClick();
        assertEquals(ActivityMode.Pause, training.getState());
        ShadowActivity.IntentForResult started = shadowOf(training).getNextStartedActivityForResult();
        // The statistics menu is started for a result with request code 4711. Its intent carries
        // the range's notes: one attempt on 1_g after NOTE_TIME.
        assertEquals(4711, started.requestCode);
        assertEquals(StatisticsMenueActivity.class.getName(), started.intent.getComponent().getClassName());
        NoteCollection notes = StatisticsIntents.getNotesFromIntent(started.intent);
        assertEquals("1_g", notes.getFirst().getName());
        assertEquals(1, notes.getFirst().getAttemptCount());

        // Returning RESULT_OK resets the training range's statistics to zero attempts.
        shadowOf(training).receiveResult(started.intent, android.app.Activity.RESULT_OK, null);
        assertEquals(0, training.trainingController.getRange().getFirst().getAttemptCount());
    }

    @Test
    public void optionsMenuSettingsOpensTheSettingsAndClosesTraining() {
        ActivityController<TrainTrumpetFingeringActivity> controller = openTraining();
        TrainTrumpetFingeringActivity training = controller.get();
        shadowOf(training).clickMenuItem(R.id.menu_settings);
        Intent next = shadowOf(training).getNextStartedActivity();
        assertEquals(UserSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(training.isFinishing());
        // Once the activity is destroyed, the main looper has nothing left scheduled, which the
        // test reads as Duration.ZERO.
        controller.pause().stop().destroy();
        idle(0);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
