package app.audio.engine;

/**
 * Whether the player is on its way down. Any state other than NOT_SHUTTING_DOWN makes the
 * notification switch to its long-running form.
 */
public enum ShutdownState {
    /**
     * This is the one state that leaves the notification in its usual form.
     */
    NOT_SHUTTING_DOWN,
    SHUTTING_DOWN
}
