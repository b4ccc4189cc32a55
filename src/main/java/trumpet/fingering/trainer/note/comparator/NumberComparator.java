package trumpet.fingering.trainer.note.comparator;

import java.util.Comparator;

import trumpet.fingering.trainer.note.Note;

public class NumberComparator implements Comparator {

    // Descending by best time; notes without a best time go last.
    public int compareNumbers( Note a, Note b ) {
        // Stays -1 when a has a best time and b has none or a lower one.
        int result = -1;
        if ( a.getBestTime() == null ) {
            result = 1;
        } else if ( b.getBestTime() != null && a.getBestTime() <= b.getBestTime() ) {
            // Equal best times compare by intValue rather than by boxed reference, giving 0.
            result = a.getBestTime().intValue() == b.getBestTime().intValue() ? 0 : 1;
        }
        return result;
    }

    public int compare( Object a, Object b ) {
        return compareNumbers( (Note) a, (Note) b );
    }

}
