/*
 * Wraps a NoteCollection so it can travel in an Intent: writeToParcel stores the collection as a
 * single value, and the Parcel constructor reads it back in the same order.
 */
package trumpet.fingering.trainer.note.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import trumpet.fingering.trainer.note.NoteCollection;

public class StatisticsTrumpetNotesParcelable implements Parcelable {

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a parcel.
     */
    public static final Creator CREATOR = new StatisticsTrumpetNotesCreator();

    private NoteCollection notes;

    StatisticsTrumpetNotesParcelable( Parcel in ) {
        // Must mirror writeToParcel, which writes one value. The NoteCollection class loader lets
        // that class be resolved.
        notes = (NoteCollection) in.readValue( NoteCollection.class.getClassLoader() );
    }

    public StatisticsTrumpetNotesParcelable( NoteCollection notes ) {
        this.notes = notes;
    }

    public NoteCollection getNotes() {
        return notes;
    }

    public int describeContents() {
        // Zero declares no special objects, such as file descriptors, in the parcel.
        return 0;
    }

    public void writeToParcel( Parcel out, int flags ) {
        out.writeValue( notes );
    }

}
