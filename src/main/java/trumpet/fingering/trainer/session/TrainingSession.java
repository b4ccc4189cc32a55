/*
 * Drives one fingering drill as a two-phase loop on the activity's handler. advance either picks
 * and shows the next note from a shuffled range bounded by preferences, or, while an answer is
 * awaited, counts ticks and samples the displayed fingering into a NoteFrequencyCounter. On tick
 * noteCount + 1 it grades the note and goes back to picking. While the activity is displayed and
 * in Training mode, each advance reposts noteStepRunnable after noteDuration milliseconds. Streak,
 * cycle count and the decay flag persist across notes.
 */
package trumpet.fingering.trainer.session;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import trumpet.fingering.trainer.activity.demo.ActivityMode;
import trumpet.fingering.trainer.activity.demo.R;
import trumpet.fingering.trainer.activity.demo.TrainTrumpetFingeringActivity;
import trumpet.fingering.trainer.history.NoteFrequencyCounter;
import trumpet.fingering.trainer.note.FingerSet;
import trumpet.fingering.trainer.note.KeySignature;
import trumpet.fingering.trainer.note.Note;
import trumpet.fingering.trainer.note.NoteCollection;
import trumpet.fingering.trainer.preference.PreferenceResetter;

/**
 * State machine object for trainings sessions. Keeps track of the shuffled
 * set of notes in the range and the current statistics.
 */
public class TrainingSession {
    private NoteCollection range;
    /**
     * Raw iterator over range.asList(); replaced on every reshuffle.
     */
    private Iterator noteIterator;
    private boolean allowAlternates;
    private boolean strictCheck;
    /**
     * streak counts consecutive correct answers and is passed to onWrongFingering before being
     * cleared; cycles counts reshuffles and is never reset here.
     */
    private int streak = 0;
    private int cycles = 0;
    private boolean decayed = false;
    private int noteCount;
    private int noteDuration;
    private boolean awaitingAnswer;
    private NoteFrequencyCounter fingeringState;
    private Note currentNote;
    /**
     * Tick counter of the answer phase: 0 before the first tick, and tick noteCount + 1 triggers
     * grading.
     */
    private int step;

    /**
     * Preferences are read only here, so later changes to them apply only to a new session.
     */
    public TrainingSession(KeySignature keySignature, Context context) {
        this.loadFingeringPrefs(context);
        this.setupRange(keySignature, context);
        this.setupNoteDuration(context);
        this.setAwaitingAnswer(false);
        this.fingeringState = new NoteFrequencyCounter();
        this.step = 0;
    }

    /** Response delay in milliseconds; 2000 if the fingering was never held. */
    private int costOf(FingerSet fingerSet) {
        // With noteDuration 50, a fingering first seen at index 2 costs 150 + 3 * 50 = 300 ms; the
        // fixed part matches the first three ticks that handleUserStep does not sample.
        int fixedCost = 3 * noteDuration;
        Integer firstIndex = fingeringState.indexOfNote(fingerSet);
        if (firstIndex == null) return 2000;
        return (fixedCost + (firstIndex + 1) * noteDuration);
    }

    /** Falls back to less frequent fingerings unless the check is strict. */
    private FingerSet chooseFingering(List validStates) {
        FingerSet shownFingering = fingeringState.mostFrequent();
        if (!(validStates.contains(shownFingering)) && !strictCheck) {
            shownFingering = fingeringState.mostFrequentHalf();
            if (!(validStates.contains(shownFingering))) {
                // mostFrequentQuarter is tried only once at least 4 samples exist; with fewer, the
                // half-frequency choice stands even if it is not valid.
                if (fingeringState.noteCount() >= 4) {
                    shownFingering = fingeringState.mostFrequentQuarter();
                }
            }
        }
        return shownFingering;
    }

    private void loadFingeringPrefs(Context context) {
        allowAlternates = PreferenceResetter.getBoolean("pref_allow_alternate_fingerings", false, context);
        strictCheck = PreferenceResetter.getBoolean("pref_strict_fingering_check", false, context);
    }

    private void setupRange(KeySignature keySignature, Context context) {
        boolean showInC = PreferenceResetter.getBoolean("pref_notate_in_c_major", false, context);
        range = new NoteCollection().filterByKey(keySignature, showInC);
        String low = PreferenceResetter.getString("pref_note_range_low_req", range.getFirst().getName(), context);
        String high = PreferenceResetter.getString("pref_note_range_high_req", "2_cis", context);
        Note lowNote = range.getAdjacentNote(low, false);
        Note highNote = range.getAdjacentNote(high, true);
        // The range is cut to the resolved ends before shuffling, so the iterator walks only notes
        // inside the chosen range.
        range.retainRange(lowNote, highNote);
        range.shuffle();
        noteIterator = range.asList().iterator();
    }

    private void setupNoteDuration(Context context) {
        // Converts the stored seconds text to milliseconds; non-numeric text makes Double.valueOf
        // throw.
        Double millis = 1000 * Double.valueOf(PreferenceResetter.getString("pref_note_duration_in_seconds_text", context.getString(R.string.defaultSampleDuration), context));
        // At 2 s or more a note is split into 40 ticks; shorter durations keep 50 ms ticks. For
        // example, 3 s gives 40 ticks of 75 ms and 1.2 s gives 24 ticks of 50 ms.
        if (millis >= 2000) {
            noteCount = 40;
            noteDuration = (int) (millis / noteCount);
        } else {
            noteDuration = 50;
            noteCount = (int) (millis / noteDuration);
        }
    }

    private void handleUserStep(TrainTrumpetFingeringActivity activity) {
        step++;
        // Grading clears the step, the phase flag and the sampled fingerings, so the next advance
        // picks a new note.
        if (step == noteCount + 1) {
            checkAnswer(activity);
            step = 0;
            setAwaitingAnswer(false);
            fingeringState = new NoteFrequencyCounter();
        } else {
            // Ticks 1 to 3 are not sampled, and a copy() of the activity's fingering is stored
            // rather than the object it returns.
            if (activity.isDisplayed() && step > 3) {
                FingerSet valves = activity.getFingering().copy();
                fingeringState.addNote(valves);
            }
        }
    }

    private void checkAnswer(TrainTrumpetFingeringActivity activity) {
        List fingerings = currentNote.getFingerings(allowAlternates);
        FingerSet shownFingering = chooseFingering(fingerings);
        if (fingerings.contains(shownFingering)) {
            currentNote.markCorrect();
            streak++;
            // Only correct answers record a response delay; wrong ones are marked, and feedback is
            // shown only while the activity is displayed.
            currentNote.recordResult(costOf(shownFingering));
        } else {
            currentNote.markWrong();
            if (activity.isDisplayed()) {
                // Receives the streak before it is reset, so the feedback can report the run that
                // just ended.
                activity.onWrongFingering(shownFingering, currentNote, streak);
            }
            streak = 0;
        }
    }

    private void playNextNote(TrainTrumpetFingeringActivity activity) {
        int i = 0;
        // Skips notes that no longer need practice. After the range has been reshuffled twice the
        // loop stops and keeps the current note.
        do {
            if (!noteIterator.hasNext()) {
                range.shuffle();
                noteIterator = range.asList().iterator();
                i++;
                cycles++;
            }
            currentNote = (Note) noteIterator.next();
        } while (!(currentNote.needsPractice()) && i < 2); // max 2 iterations
        // Every eighth cycle, the recent statistics of all notes decay once. The decayed flag
        // stops the decay from repeating on later notes of that cycle.
        if (cycles > 0 && (cycles % 8 == 0)) {
            if (!decayed) {
                for (Note note : (List<Note>) range.asList())
                    note.decayStatistics();
                decayed = true;
            }
        } else {
            decayed = false;
        }
        if (activity.isDisplayed()) {
            activity.showNote(currentNote);
        }
        setAwaitingAnswer(true);
    }

    public TrainingSession advance(TrainTrumpetFingeringActivity activity) {
        if (this.awaitingAnswer) handleUserStep(activity);
        else playNextNote(activity);
        // The next tick is scheduled only while the activity is displayed and in Training mode, so
        // hiding it or leaving that mode stops the loop until advance is called again.
        if (activity.isDisplayed() && activity.getState().equals(ActivityMode.Training)) {
            activity.getHandler().postDelayed(activity.noteStepRunnable, noteDuration);
        }
        return this;
    }

    public void reset() {
        // Leaves the range, iterator and streak as they are, so the next advance continues from
        // where the iterator stopped.
        this.setAwaitingAnswer(false);
        this.step = 0;
    }

    public void setAwaitingAnswer(boolean awaitingAnswer) {
        this.awaitingAnswer = awaitingAnswer;
    }

    public NoteCollection getRange() {
        return range;
    }


}
