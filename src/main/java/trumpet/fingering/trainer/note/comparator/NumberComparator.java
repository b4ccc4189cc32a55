package trumpet.fingering.trainer.note.comparator;

import java.util.Comparator;

import trumpet.fingering.trainer.note.Note;

public class NumberComparator implements Comparator {

    // Descending by average lag; notes without an average lag go last.
    public int compareNumbers( Note a, Note b ) {
        // Stays -1 when a has an average lag and b has none or a lower one.
        int result = -1;
        if ( a.getAverageLag() == null ) {
            result = 1;
        } else if ( b.getAverageLag() != null && a.getAverageLag() <= b.getAverageLag() ) {
            // Equal average lags compare by intValue rather than by boxed reference, giving 0.
            result = a.getAverageLag().intValue() == b.getAverageLag().intValue() ? 0 : 1;
        }
        return result;
    }

    public int compare( Object a, Object b ) {
        return compareNumbers( (Note) a, (Note) b );
    }

}
