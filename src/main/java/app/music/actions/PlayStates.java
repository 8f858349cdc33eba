package app.music.actions;

/**
 * The states a view can be in (app.ui.state.ActiveState and IdleState, one shared instance each).
 */
public final class PlayStates {

    /**
     * Only holds the PlayState type and is never instantiated.
     */
    private PlayStates() {
    }

    /** A state; states are compared by identity. */
    public interface PlayState {
    }
}
