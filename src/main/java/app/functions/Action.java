package app.functions;

/**
 * A piece of work with no argument and no result, run when its caller decides (after a dialog
 * button, an animation, a rename or a delete).
 */
public interface Action {
    /**
     * Takes no arguments, so whatever the work needs is captured when the action is created.
     */
    void run();
}
