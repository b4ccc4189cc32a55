package trumpet.fingering.trainer.note;

/**
 * Delegates to the owner's matchesFlatKey. With notateInCMajor false, accepting a note also
 * rewrites its cached key.
 */
class FlatFilter implements NoteFilter {

    final NoteCollection owner;
    private final int steps;
    private final boolean notateInCMajor;

    FlatFilter(NoteCollection owner, final int steps, final boolean notateInCMajor) {
        this.owner = owner;
        this.steps = steps;
        this.notateInCMajor = notateInCMajor;
    }

    @Override
    public boolean accepts(Note note) {
        return owner.matchesFlatKey(note, steps, notateInCMajor);
    }
}
