package app.audio.engine;

import android.graphics.Bitmap;

import app.library.model.ArtworkTrack;

/**
 * What the player asks of the app around playback; getDefaultPlayback fills it with
 * DefaultPlaybackHelper.
 */
public interface PlaybackDelegate {
    /**
     * A cast output was made for the player.
     */
    void onCastPlayerCreated(PlayerService player);

    /**
     * Keeps the song's bookmark; null means the current song of the player.
     */
    void saveBookmark(ArtworkTrack song);

    /**
     * The song's artwork, or null when it has none.
     */
    Bitmap createArtwork(ArtworkTrack song);
}
