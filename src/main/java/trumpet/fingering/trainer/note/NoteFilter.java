/*
 * Decides, for one note, whether a NoteCollection filter keeps it.
 */
package trumpet.fingering.trainer.note;

public interface NoteFilter {
    public boolean accepts(Note note);
}
