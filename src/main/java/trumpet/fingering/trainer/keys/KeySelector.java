/*
 * Picks a key signature from the given table by accidental count, using the flat table when
 * pickFlatKey is set and the sharp table otherwise. Counts outside 0 to 6 yield null.
 */
package trumpet.fingering.trainer.keys;

import trumpet.fingering.trainer.note.KeySignature;
import trumpet.fingering.trainer.note.KeySignatures;

public class KeySelector {

    public static KeySignature pickKey(KeySignatures signatures, boolean pickFlatKey, int noOfElements) {

        final KeySignature keySignature;

        if (pickFlatKey) {
            keySignature = signatures.getFlatKey(noOfElements);
        } else {
            keySignature = signatures.getSharpKey(noOfElements);
        }
        return keySignature;
    }
}
