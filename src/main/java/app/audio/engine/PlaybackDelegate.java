package app.audio.engine;

/**
 * A marker type with no members, which getDefaultPlayback fills with DefaultPlaybackHelper.
 */
public interface PlaybackDelegate {
}
