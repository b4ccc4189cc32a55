package trumpet.fingering.trainer.note;

/**
 * Delegates to the owner's matchesFlatKey. With checkSize false, accepting a note also rewrites
 * its cached key.
 */
class FlatFilter implements NoteFilter {

    final NoteCollection owner;
    private final int steps;
    private final boolean checkSize;

    FlatFilter(NoteCollection owner, final int steps, final boolean checkSize) {
        this.owner = owner;
        this.steps = steps;
        this.checkSize = checkSize;
    }

    @Override
    public boolean accepts(Note note) {
        return owner.matchesFlatKey(note, steps, checkSize);
    }
}
