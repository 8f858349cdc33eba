package app.audio.engine;

/**
 * What changed in the player, with the broadcast that announces it (null for changes that are
 * not broadcast).
 */
public enum PlaybackEvent {
    META_CHANGED("com.valrezo.fuel.metachanged"),
    QUEUE_CHANGED("com.valrezo.fuel.queuechanged"),
    /**
     * This shares the queue-changed action, so receivers can't tell a move from any other queue
     * change.
     */
    QUEUE_MOVED("com.valrezo.fuel.queuechanged"),
    POSITION_CHANGED(null),
    OUTPUT_CHANGED(null),
    STOPPED(null),
    PLAYSTATE_CHANGED("com.valrezo.fuel.playstatechanged"),
    SHUFFLE_CHANGED("com.valrezo.fuel.shufflechanged"),
    REPEAT_CHANGED("com.valrezo.fuel.repeatchanged");

    public final String action;

    PlaybackEvent(String action) {
        this.action = action;
    }
}
