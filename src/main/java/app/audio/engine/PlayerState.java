package app.audio.engine;

/**
 * Possible states of the player
 */
public enum PlayerState {
    Playing,
    NotPlaying,
    NotInitialized,
    Buffering,
    CONFIGURING,
    Disconnected
}
