package trumpet.fingering.trainer.note;

/**
 * Delegates to the owner's matchesSharpKey. With checkSize false, accepting a note also rewrites
 * its cached key.
 */
class SharpFilter implements NoteFilter {

    final NoteCollection owner;
    private final int steps;
    private final boolean checkSize;

    SharpFilter(NoteCollection owner, final int steps, final boolean checkSize) {
        this.owner = owner;
        this.steps = steps;
        this.checkSize = checkSize;
    }

    @Override
    public boolean accepts(Note note) {
        return owner.matchesSharpKey(note, steps, checkSize);
    }
}
