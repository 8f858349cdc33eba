package app.music.core.ui.views;

import app.library.model.ArtworkTrack;

/**
 * The now-playing screen as NowPlayingPresenter drives it.
 */
public interface NowPlayingView {
    /** Progress through the song in thousandths. */
    void setSeekBarProgress(int progress);

    /** The playback position in seconds. */
    void setCurrentTime(long seconds);

    /** The time shown at the end of the bar: the duration, or the remaining time as a negative. */
    void setEndTime(long seconds);

    /** Steady while playing; blinks while paused. */
    void setActive(boolean active);

    /**
     * The song the screen shows; position and count come separately through setTrackPosition.
     */
    void setSong(ArtworkTrack song);

    /** The song's place in the queue: position (from 1) of count. */
    void setTrackPosition(int position, int count);

    void setFavorite(boolean favorite);

    /** The repeat mode: 0 off, 1 the current song, 2 the queue. */
    void setRepeatMode(int repeatMode);

    /** The shuffle mode: 0 off, 1 on. */
    void setShuffleMode(int shuffleMode);

    /**
     * The playback state itself; setActive only changes how the view shows it.
     */
    void setPlaying(boolean playing);
}
