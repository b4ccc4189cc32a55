package trumpet.fingering.trainer.note.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import trumpet.fingering.trainer.note.TrumpetNotes;

public class StatisticsTrumpetNotesParcelable implements Parcelable {

    /**
     * Android finds this static CREATOR field by name when it rebuilds the object from a Parcel.
     */
    public static final Creator CREATOR = new StatisticsTrumpetNotesCreator();

    private TrumpetNotes notes;

    private StatisticsTrumpetNotesParcelable( Parcel in ) {
        // Must mirror writeToParcel, which writes one value. The TrumpetNotes class loader lets
        // that class be resolved.
        notes = (TrumpetNotes) in.readValue( TrumpetNotes.class.getClassLoader() );
    }

    public StatisticsTrumpetNotesParcelable( TrumpetNotes notes ) {
        this.notes = notes;
    }

    public TrumpetNotes getNotes() {
        return notes;
    }

    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public void writeToParcel( Parcel out, int flags ) {
        out.writeValue( notes );
    }

}
