/*
 * Supplies only formatValue to the shared statistics row adapter, so every row's result column
 * shows the note's hit ratio text.
 */
package trumpet.fingering.trainer.note.statistics;

import android.app.Activity;

import java.util.List;

import trumpet.fingering.trainer.note.Note;

/**
 * Result column shows each note's hit ratio text.
 */
public class TotalResultAdapter extends StatsResultAdapter {

    public TotalResultAdapter( Activity activity, List notes ) {
        super( activity, notes );
    }

    String formatValue( Note note ) {
        return note.getHitRatioText();
    }

}
