/*
 * Rebuilds StatisticsTrumpetNotesParcelable objects from a Parcel and allocates typed arrays of
 * them, the two hooks Android's parcel machinery calls when unparcelling.
 */
package trumpet.fingering.trainer.note.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds the parcelled notes through the parcelable's Parcel constructor.
 */
class StatisticsTrumpetNotesCreator implements Parcelable.Creator<StatisticsTrumpetNotesParcelable> {

    public StatisticsTrumpetNotesParcelable createFromParcel( Parcel in ) {
        return new StatisticsTrumpetNotesParcelable( in );
    }

    public StatisticsTrumpetNotesParcelable[] newArray( int size ) {
        // The new array's slots all start as null; the caller fills them.
        return new StatisticsTrumpetNotesParcelable[size];
    }

}
