package trumpet.fingering.trainer.history;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import trumpet.fingering.trainer.note.FingerSet;

/**
 * Keeps a history of finger sets and finds the most frequent ones.
 */
public class NoteFrequencyCounter {
	/**
	 * Finger sets in insertion order, oldest first; entries are only ever appended.
	 */
	private List notes;

	/**
	 * Creates a new note frequency counter instance with an empty history.
	 */
	public NoteFrequencyCounter() {
		// 40 is only the initial capacity, not a limit on the history length.
		this.notes = new ArrayList(40);
	}

	/**
	 * Returns the most frequent finger set of the latest entries.
	 * @param denominator 1=all notes, 2=half of all notes, 4=quarter of all notes, ...
	 * @return the FingerSet with the highest appearance in the examined history size.
	 */
	private FingerSet mostFrequentRecent(int denominator) {
		// get the size of statistics to create
		int size = Math.max(this.notes.size() / denominator, 1);
		// get the starting index
		final int start = this.notes.size() - size;

		// get the statistics for the most recent notes in history
		HashMap counts = new HashMap();
		// On an empty history start is -1, so a[-1] throws ArrayIndexOutOfBoundsException; callers
		// need at least one note.
		FingerSet[] a = (FingerSet[]) this.notes.toArray(new FingerSet[this.notes.size()]);
		for (int i = start; i < a.length; i++) {
			countNote(counts, a[i]);
		}

		return findMostCommon(counts);
	}
	
	/**
	 * Returns the most frequent finger set of all entries.
	 * @return the FingerSet with the highest appearance.
	 */
	public FingerSet mostFrequent() {
		return mostFrequentRecent(1);
	}

	/**
	 * Finds the finger set with the highest count.
	 * @param counts The counts per finger set. 
	 * @return The FingerSet with the highest count.
	 */
	public FingerSet findMostCommon(HashMap counts) {
		// On an empty map max stays null and the return throws NullPointerException.
		Map.Entry max = null;
		for (Iterator iter = counts.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry e = (Map.Entry) iter.next();
			if (max == null) {
				max = e;
			} else if (((Integer) e.getValue()).intValue() > ((Integer) max.getValue()).intValue()) {
				max = e;
			}
		}

		return (FingerSet) max.getKey();
	}

	/**
	 * Increments the counter for the given note.
	 * @param counts The counts per finger set in which to increment the count of the provided note.
	 * @param note The note of which to increment the frequency count.
	 */
	public void countNote(HashMap counts, FingerSet note) {
		// The first sighting stores 1; each later one stores the previous count plus one.
		if (counts.containsKey(note)) {
			Integer i = (Integer) counts.get(note);
			
			counts.remove(note);
			counts.put(note, i.intValue() + 1);
		} else {
			counts.put(note, 1);
		}
	}

	/**
	 * Appends the specified note to the end of the history.
	 * @see java.util.List#add(Object)
	 */
	public void addNote(FingerSet note) {
		this.notes.add(note);
	}

	/**
	 * Returns the index of the first occurrence of the specified element in the history, or null if the history does not contain the element.
	 * @param note A FingerSet to search for.
	 * @return The index of the first occurrence of note in the history, as Integer, or null if no match is found.
	 */
	public Integer indexOfNote(FingerSet note) {
		Integer res = null;

		// The loop stops at the first match, e.g. in history [A, B, A] searching A gives 0.
		for (int i = 0; i < this.notes.size() && res == null; i++) {
			res = ((FingerSet) this.notes.get(i)).equals(note) ? new Integer(i) : res;
		}

		return res;
	}

	/**
	 * Returns the most frequent finger set of the last half of the entries.
	 * @return the FingerSet with the highest appearance.
	 */
	public FingerSet mostFrequentHalf() {
		// With 7 notes this covers the last 3, since 7 / 2 rounds down.
		return mostFrequentRecent(2);
	}

	/**
	 * Returns the most frequent finger set of the last quarter of the entries.
	 * @return the FingerSet with the highest appearance.
	 */
	public FingerSet mostFrequentQuarter() {
		return mostFrequentRecent(4);
	}
	
	/**
	 * Returns the amount of notes that are in the history.
	 * @return The amount of notes that are in the history.
	 */
	public int noteCount() {
		return this.notes.size();
	}
}
