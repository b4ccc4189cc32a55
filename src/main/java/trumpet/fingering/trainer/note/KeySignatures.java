/*
 * Builds two lookup tables from accidental count to key signature: 0 to 6 sharps (C up to F#) and
 * 0 to 6 flats (C up to Gb). Both tables start at C with no accidentals. The getters read them by
 * count, and any other count returns null.
 */
package trumpet.fingering.trainer.note;

import java.util.HashMap;

public class KeySignatures {

    private HashMap sharpKeys;
    private HashMap flatKeys;

    public KeySignatures() {
        super();
        sharpKeys = new HashMap();
        sharpKeys.put(0, new KeySignature("C", 0, 0));
        sharpKeys.put(1, new KeySignature("G", 1, 0));
        sharpKeys.put(2, new KeySignature("D", 2, 0));
        sharpKeys.put(3, new KeySignature("A", 3, 0));
        sharpKeys.put(4, new KeySignature("E", 4, 0));
        sharpKeys.put(5, new KeySignature("B", 5, 0));
        sharpKeys.put(6, new KeySignature("F#", 6, 0));

        flatKeys = new HashMap();
        flatKeys.put(0, new KeySignature("C", 0, 0));
        flatKeys.put(1, new KeySignature("F", 0, 1));
        flatKeys.put(2, new KeySignature("Bb", 0, 2));
        flatKeys.put(3, new KeySignature("Eb", 0, 3));
        flatKeys.put(4, new KeySignature("Ab", 0, 4));
        flatKeys.put(5, new KeySignature("Db", 0, 5));
        flatKeys.put(6, new KeySignature("Gb", 0, 6));

    }

    /**
     * The int is autoboxed to Integer, matching the keys put in the constructor; for example, 3
     * gives A.
     */
    public KeySignature getSharpKey(int index) {
        return (KeySignature) sharpKeys.get(index);
    }

    public KeySignature getFlatKey(int index) {
        return (KeySignature) flatKeys.get(index);
    }
}
