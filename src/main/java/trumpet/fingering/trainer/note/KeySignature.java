/*
 * Holds a key's name and its sharp and flat counts, and maps them to app resources: a display name
 * from the signature_key_names string array and a drawable named after the key. In the table
 * KeySignatures builds, at most one of the two counts is non-zero.
 */
package trumpet.fingering.trainer.note;

import android.content.res.Resources;

import trumpet.fingering.trainer.activity.demo.R;
import trumpet.fingering.trainer.activity.demo.StartupActivity;

public class KeySignature {

    private String name;
    private int sharpCount;
    private int flatCount;

    public KeySignature(String name, int sharpCount, int flatCount) {
        super();
        this.name = name;
        this.sharpCount = sharpCount;
        this.flatCount = flatCount;
    }

    public String getName() {
        return name;
    }

    /**
     * Cuts the full name at a "/" and also drops the character before it, so a full name such as
     * "G / e" gives "G". A name without "/" gives index -2 and substring throws.
     */
    public String getShortName(Resources resources) {
        String fullName = getFullName(resources);

        fullName = fullName.substring(0, fullName.indexOf("/") - 1);
        return fullName;
    }

    public int getSharpCount() {
        return sharpCount;
    }

    /**
     * Sharp keys are listed first, flat keys follow after the sixth entry.
     */
    public String getFullName(Resources resources) {
        String[] arrays = resources.getStringArray(R.array.signature_key_names);
        // Sharp counts 0 to 6 map to indices 0 to 6, and flat counts 1 to 6 map to 7 to 12. So Bb
        // (two flats) reads index 8.
        int index = sharpCount + (flatCount > 0 ? 6 + flatCount : 0);
        return arrays[index];
    }

    public int getFlatCount() {
        return flatCount;
    }

    public int getDrawableId(Resources resources) {
        // "F#" becomes "f_hash", giving key_signature_f_hash, and "Bb" gives key_signature_bb.
        // getIdentifier returns 0 when no such drawable exists.
        String drawableName = getName().replace("#", "_hash").toLowerCase();
        return resources.getIdentifier("key_signature_"+drawableName, "drawable",
                StartupActivity.class.getPackage().getName());
    }
}
