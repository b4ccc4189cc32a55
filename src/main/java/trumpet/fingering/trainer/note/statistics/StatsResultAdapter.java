/*
 * Binds a list of notes to statistics rows. getView inflates stats_result_row only when it gets no
 * row to reuse, stores the child views in a RowViewHolder tag, and attaches a RowClickListener. It
 * then fills the name, image, fingering and the result text chosen by the subclass's formatValue.
 * A click comes back to toggleNoteView, which swaps the note image with the symbol image.
 */
package trumpet.fingering.trainer.note.statistics;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import trumpet.fingering.trainer.activity.demo.R;
import trumpet.fingering.trainer.note.Note;

public abstract class StatsResultAdapter extends ArrayAdapter {

    private final Activity activity;
    private final List notes;

    public StatsResultAdapter( Activity activity, List notes ) {
        super( activity, R.layout.stats_result_row, notes );
        this.activity = activity;
        this.notes = notes;
    }

    /**
     * A visible note image becomes GONE and the symbol shows. In any other state, invisible or
     * gone, the note image shows and the symbol is hidden.
     */
    void toggleNoteView( View v ) {
        ImageView noteImage = (ImageView) v.findViewById( R.id.statsResultRowNoteImageView );
        ImageView symbolImage = (ImageView) v.findViewById( R.id.statsResultRowSymbolImageButton );
        if ( noteImage.getVisibility() == View.VISIBLE ) {
            noteImage.setVisibility( View.GONE );
            symbolImage.setVisibility( View.VISIBLE );
        } else {
            noteImage.setVisibility( View.VISIBLE );
            symbolImage.setVisibility( View.GONE );
        }
    }

    abstract String formatValue( Note note );

    @Override
    public View getView( int position, View row, ViewGroup parent ) {
        // Only a new row is inflated and given its holder and listener. Reused rows already carry
        // the tag that the binding below reads.
        if ( row == null ) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // With a null parent, the layout's root layout parameters are not applied.
            row = inflater.inflate( R.layout.stats_result_row, null );
            RowViewHolder holder = new RowViewHolder();
            holder.noteImage = (ImageView) row.findViewById( R.id.statsResultRowNoteImageView );
            holder.noteText = (TextView) row.findViewById( R.id.statsResultRowNoteTextView );
            holder.resultText = (TextView) row.findViewById( R.id.statsResultRowResultTextView );
            holder.fingeringText = (TextView) row.findViewById( R.id.statsResultRowNoteFingeringTextView );
            row.setOnClickListener( new RowClickListener( this ) );
            row.setTag( holder );
        }
        Note note = (Note) notes.get( position );
        // A null entry leaves a reused row showing the note it had before.
        if ( note != null ) {
            RowViewHolder holder = (RowViewHolder) row.getTag();
            String label = note.getLocalizedName( row.getResources() );
            holder.noteText.setText( label );
            holder.resultText.setText( formatValue( note ) );
            holder.noteImage.setImageResource( note.getImageResId( row.getResources() ) );
            holder.fingeringText.setText( note.getFingering().toString() );
        }
        return row;
    }

}
