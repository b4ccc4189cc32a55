/*
 * Carries a NoteCollection between activities inside a StatisticsTrumpetNotesParcelable under the
 * "trumpet_notes" extra. The sending side calls createStatisticsIntent or startStatistics, and the
 * receiving activity unwraps the collection with getNotesFromIntent. Both sides depend on that one
 * key.
 */
package trumpet.fingering.trainer.note.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import trumpet.fingering.trainer.note.NoteCollection;

public class StatisticsIntents {

    /**
     * Expects the extra set by createStatisticsIntent. If it is missing, the cast gives null and getNotes
     * throws NullPointerException.
     */
    public static NoteCollection getNotesFromIntent( Intent intent ) {
        Parcelable notes = intent.getParcelableExtra( "trumpet_notes" );
        return ((StatisticsTrumpetNotesParcelable) notes).getNotes();
    }

    public static Intent createStatisticsIntent( Context prev, Class next, NoteCollection notes ) {
        Intent intent = new Intent( prev, next );
        intent.putExtra( "trumpet_notes", new StatisticsTrumpetNotesParcelable( notes ) );
        return intent;
    }

    public static void startStatistics( Context prev, Class next, NoteCollection notes ) {
        // Builds the intent and then starts the target activity from the given context.
        prev.startActivity( createStatisticsIntent( prev, next, notes ) );
    }

}
