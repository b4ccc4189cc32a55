package trumpet.fingering.trainer.note.comparator;

import java.util.Comparator;

import trumpet.fingering.trainer.note.Note;

/**
 * Raw Comparator, so every element passed in must be a Note, or the cast throws
 * ClassCastException.
 */
public class CountComparator implements Comparator {

    // Ascending by average time; a missing value on either side puts the first note after the second.
    public int compareCounts( Note a, Note b ) {
        // Both values are unboxed only after the null checks, so a missing average never throws
        // here.
        if ( a.getAverageTime() == null || b.getAverageTime() == null || a.getAverageTime() > b.getAverageTime() ) {
            return 1;
        } else if ( a.getAverageTime().doubleValue() == b.getAverageTime().doubleValue() ) {
            return 0;
        } else {
            return -1;
        }
    }

    public int compare( Object a, Object b ) {
        return compareCounts( (Note) a, (Note) b );
    }

}
