/*
 * Plain JUnit tests of the note model, with no Android runtime. They cover key filtering with
 * image keys, nearest-note lookup for ranges, the fingering frequency counter, per-note
 * statistics, value equality of FingerSet and Note, the two comparators and NoteCollection totals.
 * The helpers names and note read collections by name, using the collection's current list order.
 */
package trumpet.fingering.trainer.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import trumpet.fingering.trainer.history.NoteFrequencyCounter;
import trumpet.fingering.trainer.keys.KeySelector;
import trumpet.fingering.trainer.note.statistics.NoteStatistics;

public class NoteRulesTest {

    /**
     * Each element of asList is cast to Note, and list order is kept so that indexes match
     * getNote.
     */
    private static List<String> names(NoteCollection notes) {
        List<String> names = new ArrayList<>();
        for (Object note : notes.asList()) {
            names.add(((Note) note).getName());
        }
        return names;
    }

    /**
     * Looks a note up by its position among the names, so it relies on names and getNote using the
     * same order.
     */
    private static Note note(NoteCollection notes, String name) {
        return notes.getNote(names(notes).indexOf(name));
    }

    @Test
    public void keyFiltersKeepTheKeysNotesAndRenameTheirImages() {
        KeySignatures keys = new KeySignatures();
        // One sharp gives eight naturals plus fis. With false as the second argument, fis takes
        // the "1_f" image key and f takes "1_f_clr".
        NoteCollection sharp = new NoteCollection().filterByKey(KeySelector.pickKey(keys, false, 1), false);
        assertEquals(List.of("1_c", "1_d", "1_e", "1_f", "1_fis", "1_g", "1_a", "1_h", "2_c"), names(sharp));
        assertEquals("1_f", note(sharp, "1_fis").getKey());
        assertEquals("1_f_clr", note(sharp, "1_f").getKey());
        assertEquals("1_g", note(sharp, "1_g").getKey());

        // With true as the second argument, the notes are the same but fis keeps its own "1_fis"
        // key.
        NoteCollection inC = new NoteCollection().filterByKey(KeySelector.pickKey(keys, false, 1), true);
        assertEquals(names(sharp), names(inC));
        assertEquals("1_fis", note(inC, "1_fis").getKey());

        // One flat swaps fis for b: b uses "1_h" and h uses "1_h_clr". With zero accidentals only
        // the eight naturals remain.
        NoteCollection flat = new NoteCollection().filterByKey(KeySelector.pickKey(keys, true, 1), false);
        assertEquals(List.of("1_c", "1_d", "1_e", "1_f", "1_g", "1_a", "1_b", "1_h", "2_c"), names(flat));
        assertEquals("1_h", note(flat, "1_b").getKey());
        assertEquals("1_h_clr", note(flat, "1_h").getKey());

        NoteCollection c = new NoteCollection().filterByKey(KeySelector.pickKey(keys, false, 0), false);
        assertEquals(List.of("1_c", "1_d", "1_e", "1_f", "1_g", "1_a", "1_h", "2_c"), names(c));
    }

    @Test
    public void rangeSelectionStepsToTheNearestNoteOfTheKey() {
        NoteCollection sharp = new NoteCollection().filterByKey(new KeySignatures().getSharpKey(1), false);
        // A name in the key returns itself. A missing one steps to the nearest key note in the
        // given direction, so 1_cis gives 1_d upward and 1_c downward, and 2_cis upward stops at
        // the top note, 2_c.
        assertEquals("1_d", sharp.getAdjacentNote("1_d", true).getName());
        assertEquals("1_d", sharp.getAdjacentNote("1_cis", true).getName());
        assertEquals("1_c", sharp.getAdjacentNote("1_cis", false).getName());
        assertEquals("2_c", sharp.getAdjacentNote("2_cis", true).getName());
        assertEquals("1_c", sharp.getAdjacentNote("1_c", false).getName());

        // The bounds 1_es upward and 1_gis downward resolve to 1_e and 1_g, which leaves four
        // notes.
        sharp.retainRange(sharp.getAdjacentNote("1_es", true), sharp.getAdjacentNote("1_gis", false));
        assertEquals(List.of("1_e", "1_f", "1_fis", "1_g"), names(sharp));
        sharp.shuffle();
        // The asserts after the shuffle expect pitch order, not list order: 1_c upward gives the
        // lowest note, 1_e, and 2_cis downward the highest, 1_g.
        assertEquals("1_e", sharp.getAdjacentNote("1_c", true).getName());
        assertEquals("1_g", sharp.getAdjacentNote("2_cis", false).getName());
    }

    @Test
    public void frequencyCounterFindsTheMostHeldFingeringOfAllTheHalfAndTheQuarter() {
        NoteFrequencyCounter counter = new NoteFrequencyCounter();
        // Eight entries: five "1", two "2" and one "3". Overall "1" wins, but the latest half (1,
        // 2, 2, 3) is won by "2".
        for (String held : new String[] {"1", "1", "1", "1", "1", "2", "2", "3"}) {
            counter.addNote(new FingerSet(held));
        }
        assertEquals(FingerSet.FIRST, counter.mostFrequent());
        assertEquals(FingerSet.SECOND, counter.mostFrequentHalf());
        assertEquals(8, counter.noteCount());
        // The first "2" is at index 5. ALL was never added, so its index is null.
        assertEquals(Integer.valueOf(5), counter.indexOfNote(FingerSet.SECOND));
        assertNull(counter.indexOfNote(FingerSet.ALL));
        // The three added THIRDs make up the end of the eleven entries and win the latest quarter.
        counter.addNote(FingerSet.THIRD);
        counter.addNote(FingerSet.THIRD);
        counter.addNote(FingerSet.THIRD);
        assertEquals(FingerSet.THIRD, counter.mostFrequentQuarter());
    }

    @Test
    public void statisticsCountHitsLagAndPracticeNeed() {
        NoteStatistics statistics = new NoteStatistics();
        assertNull(statistics.getPercent());
        assertEquals("---", statistics.getAverageText());
        // An empty record has no percent, shows "---" and needs practice; two correct answers
        // still need practice.
        assertTrue(statistics.needsPractice());
        statistics.recordCorrect();
        statistics.recordCorrect();
        statistics.addValue(300);
        statistics.addValue(500);
        assertTrue(statistics.needsPractice());
        statistics.recordCorrect();
        statistics.addValue(700);
        statistics.recordWrong();
        // Three right and one wrong give 3/4 = 75 %, and the lags 300, 500 and 700 average 500 ms.
        assertFalse(statistics.needsPractice());
        assertEquals(Double.valueOf(75.0), statistics.getPercent());
        assertEquals("75 %", statistics.getPercentText());
        assertEquals(Integer.valueOf(500), statistics.getAverage());
        assertEquals("500 ms", statistics.getAverageText());
        assertEquals(4, statistics.getTotalCount());
        // decay brings back the need for practice but keeps the total of 4; reset clears the count
        // and the average.
        statistics.decay();
        assertTrue(statistics.needsPractice());
        assertEquals(4, statistics.getTotalCount());
        statistics.reset();
        assertEquals(0, statistics.getTotalCount());
        assertNull(statistics.getAverage());
    }

    @Test
    public void fingerSetsAndNotesCompareByValue() {
        // The digit order in the string does not matter: "321" equals ALL, prints as "123" and has
        // the same hash. An empty set prints "0".
        FingerSet all = new FingerSet("321");
        assertEquals(FingerSet.ALL, all);
        assertEquals(FingerSet.ALL.hashCode(), all.hashCode());
        assertEquals("123", all.toString());
        assertEquals("0", new FingerSet().toString());
        assertEquals(FingerSet.NONE, new FingerSet());
        assertNotEquals(FingerSet.FIRST, FingerSet.THIRD);
        assertNotEquals(FingerSet.FIRST.hashCode(), FingerSet.THIRD.hashCode());
        assertEquals(0, FingerSet.FIRST_THIRD.compareTo(new FingerSet("31")));
        assertTrue(FingerSet.FIRST.compareTo(FingerSet.NONE) > 0);
        FingerSet pressed = new FingerSet("1");
        // The copy is expected to stay FIRST after the original gains valve three.
        FingerSet snapshot = pressed.copy();
        pressed.setThird(true);
        assertEquals(FingerSet.FIRST, snapshot);

        // Notes are equal and hash alike by name alone, though the two fingerings differ.
        Note g = new Note("1_g", FingerSet.NONE, new FingerSet[] {FingerSet.FIRST_THIRD});
        Note sameName = new Note("1_g", FingerSet.ALL);
        assertEquals(g, sameName);
        assertEquals(g.hashCode(), sameName.hashCode());
        assertNotEquals(g, new Note("1_a", FingerSet.NONE));
        assertTrue(g.compareTo(new Note("1_a", FingerSet.NONE)) > 0);
        // The alternate matches only when alternates are included, and getFingerings(false)
        // returns just the main fingering.
        assertTrue(g.matchesFingering(FingerSet.FIRST_THIRD, true));
        assertFalse(g.matchesFingering(FingerSet.FIRST_THIRD, false));
        assertEquals(List.of(FingerSet.NONE), g.getFingerings(false));
        assertEquals("13", g.getAlternativesText());
    }

    /**
     * Marks all correct answers, then all wrong ones, then records lagSum once.
     */
    private static Note played(String name, int right, int wrong, int lagSum) {
        Note note = new Note(name, FingerSet.NONE);
        for (int i = 0; i < right; i++) {
            note.markCorrect();
        }
        for (int i = 0; i < wrong; i++) {
            note.markWrong();
        }
        note.recordResult(lagSum);
        return note;
    }

    @Test
    public void comparatorsSortByHitRatioAscendingAndByLagDescending() {
        Note half = played("1_c", 1, 1, 600);
        Note full = played("1_d", 2, 0, 200);
        Note none = new Note("1_e", FingerSet.NONE);
        List<Note> notes = new ArrayList<>(List.of(full, half));
        // Sorting by count puts half (1 of 2) before full (2 of 2), so the lower hit ratio comes
        // first.
        notes.sort(new trumpet.fingering.trainer.note.comparator.CountComparator());
        assertEquals(List.of(half, full), notes);
        notes = new ArrayList<>(List.of(none, full, half));
        // Sorting by number puts half (600) before full, and the note with no result goes last.
        notes.sort(new trumpet.fingering.trainer.note.comparator.NumberComparator());
        assertEquals(List.of(half, full, none), notes);
        // The test expects a tie between 200 over two right answers and 100 over one, which is 100
        // each.
        assertEquals(0, new trumpet.fingering.trainer.note.comparator.NumberComparator().compare(full, played("1_f", 1, 0, 100)));
    }

    @Test
    public void collectionAveragesWeightByAttemptsAndNeedResultsForEveryNote() {
        // Range 1_c to 1_d with no accidentals holds only those two notes.
        NoteCollection range = new NoteCollection().filterByKey(new KeySignatures().getSharpKey(0), false);
        range.retainRange(range.getAdjacentNote("1_c", true), range.getAdjacentNote("1_d", true));
        assertFalse(range.hasStatistics());
        assertEquals("---", range.getAverageHitRatio());
        note(range, "1_c").markCorrect();
        note(range, "1_c").recordResult(300);
        for (int i = 0; i < 3; i++) {
            note(range, "1_d").markWrong();
        }
        // Hit ratio is weighted by attempts: 1 right out of 1 + 3 gives 25 %. Lag stays "---" and
        // hasStatistics false while 1_d has no result.
        assertEquals("25 %", range.getAverageHitRatio());
        assertEquals("---", range.getAverageLag());
        assertFalse(range.hasStatistics());
        note(range, "1_d").markCorrect();
        note(range, "1_d").recordResult(500);
        // Now 2 right out of 5 attempts is 40 %, and the lag averages (300 + 500) / 2 = 400 ms.
        assertEquals("40 %", range.getAverageHitRatio());
        assertEquals("400 ms", range.getAverageLag());
        assertEquals(5, range.getTotalAttempts());
        assertEquals(2, range.getTotalCorrect());
        assertTrue(range.hasStatistics());
        range.resetAllStatistics();
        assertEquals(0, range.getTotalAttempts());
    }
}
