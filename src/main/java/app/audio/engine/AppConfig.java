package app.audio.engine;

import app.media.browse.DefaultPlaybackHelper;

/**
 * App-level hooks of the playback code; the Application supplies the instance in
 * PlaybackServices.appConfig.
 */
public class AppConfig {
    /**
     * A new playback delegate of the default kind.
     */
    public PlaybackDelegate createDefaultPlayback() {
        // Each call returns a new DefaultPlaybackHelper; nothing is cached.
        return new DefaultPlaybackHelper();
    }
}
