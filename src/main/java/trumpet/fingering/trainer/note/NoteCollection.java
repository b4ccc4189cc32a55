/*
 * Holds a fixed table of nineteen trumpet notes with their fingerings, plus a current selection in
 * notes that filtering narrows and the statistics methods read. filter and filterByKey always
 * start again from the full table and replace the selection; retainRange and shuffle then work on
 * that selection. Key filters delegate to matchesFlatKey or matchesSharpKey, which may also write
 * cached keys into the Note objects so their images follow the key. notes is null until a filter
 * or restoreAll has run, so every reading method needs one of those first.
 */
package trumpet.fingering.trainer.note;

import android.content.res.Resources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import trumpet.fingering.trainer.display.DisplayHelper;
import trumpet.fingering.trainer.note.comparator.CountComparator;
import trumpet.fingering.trainer.note.comparator.NumberComparator;

public class NoteCollection implements Serializable {

    /**
     * Holds the same Note objects as allNotes, so statistics and cached keys recorded through
     * either are shared.
     */
    private Note[] notes;
    /**
     * Order matters: getAdjacentNote and retainRange walk this order. Each collection builds its
     * own Note objects, so statistics belong to one collection instance.
     */
    private final Note[] allNotes = new Note[]{
            new Note("1_c", FingerSet.NONE),
            new Note("1_cis", FingerSet.ALL),
            new Note("1_des", FingerSet.ALL),
            new Note("1_d", FingerSet.FIRST_THIRD),
            new Note("1_dis", FingerSet.SECOND_THIRD),
            new Note("1_es", FingerSet.SECOND_THIRD),
            new Note("1_e", FingerSet.FIRST_SECOND, new FingerSet[]{FingerSet.THIRD}),
            new Note("1_f", FingerSet.FIRST),
            new Note("1_fis", FingerSet.SECOND, new FingerSet[]{FingerSet.ALL}), // 2, 123
            new Note("1_ges", FingerSet.SECOND, new FingerSet[]{FingerSet.ALL}), // 2, 123
            new Note("1_g", FingerSet.NONE, new FingerSet[]{FingerSet.FIRST_THIRD}),
            new Note("1_gis", FingerSet.SECOND_THIRD),
            new Note("1_as", FingerSet.SECOND_THIRD),
            new Note("1_a", FingerSet.FIRST_SECOND, new FingerSet[]{FingerSet.THIRD}),
            new Note("1_ais", FingerSet.FIRST),
            new Note("1_b", FingerSet.FIRST),
            new Note("1_h", FingerSet.SECOND),
            new Note("2_c", FingerSet.NONE, new FingerSet[]{FingerSet.SECOND_THIRD}),
            // std note, 23
            new Note("2_cis", FingerSet.FIRST_SECOND, new FingerSet[]{FingerSet.ALL})
            //std note 12, extra 123
    };

    /**
     * Linear search of the current selection by exact name; returns null when absent.
     */
    private Note findNote(String name) {
        Note found = null;
        Iterator iterator = asList().iterator();
        while (iterator.hasNext() && found == null) {
            Note current = (Note) iterator.next();
            if (current.getName().equals(name)) {
                found = current;
            }
        }
        return found;
    }

    private NoteCollection filterBySharps(final int steps,
                                          final boolean notateInCMajor) {
        return filter(new SharpFilter(this, steps, notateInCMajor));
    }

    private NoteCollection filterByFlats(final int steps,
                                         final boolean notateInCMajor) {
        return filter(new FlatFilter(this, steps, notateInCMajor));
    }

    /**
     * Returns true for natural notes and, per step, for the notes ending in
     * b/h, es/e, as/a, des/d, ges/g and c. With notateInCMajor set, c is rejected at six steps.
     * Fills cached key if a different key name should be used for certain note.
     */
    final boolean matchesFlatKey(Note note, int steps, boolean notateInCMajor) {
        boolean matches = true;
        String name = note.getName();
        // Base rule: names ending in "s" or "_b" are out, so with 0 steps only 1_c, 1_d, 1_e, 1_f,
        // 1_g, 1_a, 1_h and 2_c remain.
        matches = !name.endsWith("s") && !name.endsWith("_b");

        // With notateInCMajor false, accepted notes get a cached key for their drawable: "1_b"
        // becomes "1_h" and "1_h" becomes "1_h_clr". With notateInCMajor true nothing is written
        // and only membership is computed.
        if (steps >= 1) {
            if (name.endsWith("_b")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replace("b", "h"));
                }
                matches = true;
            }
            if (name.endsWith("_h")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        // Example with steps 2 and notateInCMajor false: 1_b gets key 1_h, 1_h gets 1_h_clr, 1_es
        // gets 1_e and 1_e gets 1_e_clr. 1_as stays rejected until steps reaches 3. Keys written
        // by an earlier call are not reset here.
        if (steps >= 2) {
            if (name.endsWith("_es")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replace("s", ""));
                }
                matches = true;
            }
            if (name.endsWith("_e")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        if (steps >= 3) {
            if (name.endsWith("_as")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replace("s", ""));
                }
                matches = true;
            }
            if (name.endsWith("_a")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        if (steps >= 4) {
            // replaceFirst drops only the first "es", so "1_des" becomes "1_d".
            if (name.endsWith("_des")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replaceFirst("es", ""));
                }
                matches = true;
            }
            if (name.endsWith("_d")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        if (steps >= 5) {
            if (name.endsWith("_ges")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replaceFirst("es", ""));
                }
                matches = true;
            }
            if (name.endsWith("_g")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        // c is not made to match here. It already passed the base rule, unless notateInCMajor
        // rejects it.
        if (steps >= 6) {
            if (name.endsWith("_c")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                } else {
                    // This is the only branch that turns a note accepted by the base rule into a
                    // rejection; it hits both 1_c and 2_c.
                    matches = false;
                }
            }
        }
        return matches;
    }

    /**
     * Returns true for natural notes and, per step, for the notes ending in
     * fis/f, cis/c, gis/g, dis/d, ais/a and e. With notateInCMajor set, e is rejected at six steps.
     * Fills cached key if a different key name should be used for certain note.
     */
    final boolean matchesSharpKey(Note note, int steps, boolean notateInCMajor) {
        boolean matches = true;
        String name = note.getName();
        // Same base rule as matchesFlatKey.
        matches = !name.endsWith("s") && !name.endsWith("_b");

        // Example with steps 1 and notateInCMajor false: 1_fis gets key 1_f and 1_f gets 1_f_clr,
        // while 1_ges stays rejected by the base rule.
        if (steps >= 1) {
            if (name.endsWith("_fis") && !name.equals("0_fis")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replaceFirst("is", ""));
                }
                matches = true;
            }
            if (name.endsWith("_f")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        if (steps >= 2) {
            if (name.endsWith("_cis")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replaceFirst("is", ""));
                }
                matches = true;
            }
            // Both 1_c and 2_c end in "_c", so at two or more steps each gets its own "_clr" key.
            if (name.endsWith("_c")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        if (steps >= 3) {
            if (name.endsWith("_gis")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replaceFirst("is", ""));
                }
                matches = true;
            }
            if (name.endsWith("_g")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        if (steps >= 4) {
            if (name.endsWith("_dis")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replaceFirst("is", ""));
                }
                matches = true;
            }
            if (name.endsWith("_d")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        if (steps >= 5) {
            if (name.endsWith("_ais")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name.replaceFirst("is", ""));
                }
                matches = true;
            }
            if (name.endsWith("_a")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                }
                matches = true;
            }
        }
        // e already passed the base rule. With notateInCMajor set it is rejected at six steps.
        if (steps >= 6) {
            if (name.endsWith("_e")) {
                if (!notateInCMajor) {
                    note.setCachedKey(name + "_clr");
                } else {
                    matches = false;
                }
            }
        }
        return matches;
    }

    /**
     * Points the selection at the allNotes array itself, so shuffling or sorting the selection
     * afterwards reorders allNotes.
     */
    private NoteCollection restoreAll() {
        notes = allNotes;
        return this;
    }

    /**
     * Each entry is the localized name, a space, the formatted percent and ";", e.g. "C 75 %;" or
     * "C ---;". The order is whatever sortedByHitRatio leaves.
     */
    public String describeHitRatios(final Resources resources) {
        final StringBuffer text = new StringBuffer();
        final List sortedByHitRatio = sortedByHitRatio();
        final Iterator iterator = sortedByHitRatio.iterator();
        while (iterator.hasNext()) {
            final Note nextNote = (Note) iterator.next();
            String percentText = DisplayHelper.formatPercent(nextNote
                    .getHitRatio());
            text.append(nextNote.getLocalizedName(resources)).append(" ")
                    .append(percentText).append(";");
        }

        return text.toString();
    }

    /**
     * Indexes the current selection, which sorting or shuffling may have reordered; an index out
     * of range throws.
     */
    public Note getNote(int index) {
        return getNotes()[index];
    }

    /*
     * Returns the named note if this collection contains it. Otherwise steps through
     * all notes, upwards when upwards is set and downwards else, until a contained
     * note is found; at either end the last or first note of this collection is returned.
     */
    public Note getAdjacentNote(final String noteName, final boolean upwards) {
        Note adjacentNote;
        // The fresh full collection has its own Note objects, but equals compares names only, so
        // contains and indexOf still find the matching note in this selection.
        NoteCollection everything = new NoteCollection().restoreAll();
        Note requestedNote = everything.findNote(noteName);
        if (asList().contains(requestedNote)) {
            // Returns this selection's own instance, with its statistics and cached key, not the
            // one from the fresh table.
            adjacentNote = (Note) asList().get(asList().indexOf(requestedNote));
        } else {
            // Example in C major: "1_cis" upwards is not selected, so it moves to "1_des", also
            // not selected, then "1_d", which is returned. Downwards from "1_cis" gives "1_c".
            // There are at most nineteen recursive steps.
            int requestedIndex = everything.asList().indexOf(requestedNote);
            if (upwards) {
                if (requestedIndex == everything.size() - 1) {
                    // Past the top of the table, the last entry of the selection is returned; an
                    // empty selection makes this throw.
                    adjacentNote = getNotes()[size() - 1];
                } else {
                    String noteAbove = everything.getNotes()[requestedIndex + 1]
                            .getName();
                    adjacentNote = getAdjacentNote(noteAbove, upwards);

                }
            } else {
                if (requestedIndex == 0) {
                    adjacentNote = getNotes()[0];
                } else {
                    String noteBelow = everything.getNotes()[requestedIndex - 1]
                            .getName();
                    adjacentNote = getAdjacentNote(noteBelow, upwards);
                }
            }
        }
        return adjacentNote;
    }

    public NoteCollection filterByKey(KeySignature keySignature, boolean notateInCMajor) {
        NoteCollection filtered;
        // A key with flats goes to filterByFlats and any other key, C included, to filterBySharps,
        // each with its own count. For C, 0 steps keeps only natural notes.
        if (keySignature.getFlatCount() > 0) {
            filtered = filterByFlats(keySignature.getFlatCount(), notateInCMajor);
        } else {
            filtered = filterBySharps(keySignature.getSharpCount(), notateInCMajor);
        }
        return filtered;
    }

    /**
     * Always scans allNotes, not the current selection, so successive filters do not combine.
     * Accepted notes keep table order, and the collection itself is returned for chaining.
     */
    public NoteCollection filter(NoteFilter filter) {
        List filteredNotes = new ArrayList();
        for (Note note : Arrays.asList(allNotes)) {
            if (filter.accepts(note)) {
                filteredNotes.add(note);
            }
        }
        notes = (Note[]) filteredNotes.toArray(new Note[] {});
        return this;
    }

    public void shuffle() {
        // Arrays.asList writes through to the array, so this reorders notes in place.
        Collections.shuffle(Arrays.asList(notes));
    }

    /**
     * Keeps the notes from the first one equal to start through the next one equal to end,
     * inclusive and by name. If start is absent, nothing is kept. If end is absent or comes before
     * start, everything from start to the end of the list is kept. start equal to end keeps that
     * one note.
     */
    public void retainRange(Note start, Note end) {
        List filteredNotes = new ArrayList();
        boolean active = false;
        for (Note note : (List<Note>) asList()) {
            if (note.equals(start)) {
                active = true;
            }
            if (active) {
                filteredNotes.add(note);
            }
            if (note.equals(end)) {
                active = false;
            }
        }
        notes = (Note[]) filteredNotes.toArray(new Note[] {});
    }

    /**
     * Same format as describeHitRatios, with the average lag in ms, or "---" for a note without
     * one.
     */
    public String describeLags(Resources resources) {
        StringBuffer text = new StringBuffer();
        List sortedByLag = sortedByLag();
        for (Iterator iterator = sortedByLag.iterator(); iterator.hasNext(); ) {
            Note nextNote = (Note) iterator.next();
            String lagText = DisplayHelper.formatMillis(nextNote.getAverageLag());
            text.append(nextNote.getLocalizedName(resources)).append(" ").append(lagText).append(";");
        }
        return text.toString();
    }

    public Note[] getNotes() {
        return notes;
    }

    public int size() {
        return notes.length;
    }

    /**
     * A fixed-size view backed by notes: sorting or shuffling it reorders the selection, and add
     * or remove throws.
     */
    public List asList() {
        return Arrays.asList(getNotes());
    }

    public Note getFirst() {
        // Throws on an empty selection.
        return getNotes()[0];
    }
    public Note getLast() {
        return getNotes()[size() - 1];
    }

    public List sortedByHitRatio() {
        // Sorts the backed view in place, so notes itself is reordered and later getFirst, getNote
        // and getLast see the sorted order.
        List sortedByHitRatio = asList();
        Collections.sort(sortedByHitRatio, new CountComparator());
        return sortedByHitRatio;
    }

    public List sortedByLag() {
        // Like sortedByHitRatio, this reorders notes in place.
        List sortedByLag = asList();
        Collections.sort(sortedByLag, new NumberComparator());
        return sortedByLag;
    }

    /**
     * Sums over the current selection only; an empty selection gives 0.
     */
    public int getTotalAttempts() {
        int attempts = 0;
        for (Note note : (List<Note>) asList()) {
            attempts += note.getAttemptCount();
        }
        return attempts;
    }

    public int getTotalCorrect() {
        int correct = 0;
        for (Note note : (List<Note>) asList()) {
            correct += note.getCorrectCount();
        }
        return correct;
    }

    /**
     * Weights each note's percent by its attempts. For example, 50 % over 2 attempts and 100 %
     * over 2 attempts give (100 + 200) / 4 = 75, shown as "75 %". Any note with a null hit ratio,
     * zero attempts in total, or an empty selection gives "---".
     */
    public String getAverageHitRatio() {
        Double averageHitRatio = 0d;
        int attempts = 0;
        for (Note note : (List<Note>) asList()) {
            Double hitRatio = note.getHitRatio();
            attempts += note.getAttemptCount();
            if (hitRatio == null) {
                averageHitRatio = null;
                break;
            }
            Double weightedHitRatio = hitRatio * note.getAttemptCount();
            if (averageHitRatio != null) {
                averageHitRatio += weightedHitRatio;
            }
        }
        if (averageHitRatio != null && attempts > 0) {
            averageHitRatio = averageHitRatio / ((double) attempts);
        } else {
            averageHitRatio = null;
        }
        return DisplayHelper.formatPercent(averageHitRatio);
    }

    /**
     * Sums getTotalLag and divides by the total count of right answers using integer division, e.g.
     * 300 + 500 over 3 gives 266. A null value or no right answers yields "---".
     */
    public String getAverageLag() {
        Integer averageLag = 0;
        int correct = 0;
        for (Note note : (List<Note>) asList()) {
            Integer totalLag = note.getTotalLag();
            correct += note.getCorrectCount();
            if (totalLag == null) {
                averageLag = null;
                break;
            }
            if (averageLag != null) {
                averageLag += totalLag;
            }
        }
        if (averageLag != null && correct > 0) {
            averageLag = averageLag / correct;
        } else {
            averageLag = null;
        }
        return DisplayHelper.formatMillis(averageLag);
    }

    /**
     * Resets only the current selection; notes filtered out of it keep their statistics.
     */
    public void resetAllStatistics() {
        for (int n = 0; n < notes.length; n++) {
            notes[n].resetStatistics();
        }
    }

    /**
     * True only when every selected note has a hit ratio and a total lag, and the selection has at
     * least one attempt and one right answer.
     */
    public boolean hasStatistics() {
        return !getAverageHitRatio().equals("---") && !getAverageLag().equals("---");
    }

}
