/*
 * Forwards each click on a statistics row to the adapter's toggleNoteView with the clicked row
 * view.
 */
package trumpet.fingering.trainer.note.statistics;

import android.view.View;

class RowClickListener implements View.OnClickListener {

    final StatsResultAdapter adapter;

    RowClickListener( StatsResultAdapter adapter ) {
        this.adapter = adapter;
    }

    public void onClick( View v ) {
        adapter.toggleNoteView( v );
    }

}
