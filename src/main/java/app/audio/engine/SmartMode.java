package app.audio.engine;

/**
 * Automatic playback modes; the media session update starts from OFF.
 */
public enum SmartMode {
    /**
     * This is the only mode, and the session update starts from it.
     */
    OFF
}
