package trumpet.fingering.trainer.note.comparator;

import java.util.Comparator;

import trumpet.fingering.trainer.note.Note;

/**
 * Raw Comparator, so every element passed in must be a Note, or the cast throws
 * ClassCastException.
 */
public class CountComparator implements Comparator {

    // Ascending by hit ratio; a missing value on either side puts the first note after the second.
    public int compareCounts( Note a, Note b ) {
        // Both values are unboxed only after the null checks, so a missing hit ratio never throws
        // here.
        if ( a.getHitRatio() == null || b.getHitRatio() == null || a.getHitRatio() > b.getHitRatio() ) {
            return 1;
        } else if ( a.getHitRatio().doubleValue() == b.getHitRatio().doubleValue() ) {
            return 0;
        } else {
            return -1;
        }
    }

    public int compare( Object a, Object b ) {
        return compareCounts( (Note) a, (Note) b );
    }

}
