package app.audio.engine;

import app.library.model.ArtworkTrack;

import com.valrezo.audio.Bookmark;

/**
 * Snapshots of the player that the service hands to the notification, the media session and the
 * widgets.
 */
public class PlaybackModel {

    /**
     * The player's state at one moment: play state, queue index, position, duration and song.
     */
    public static class SongState {
        public PlayerService.PlayState state;
        public int trackNumber;
        public Bookmark bookmark;
        public long duration;
        public ArtworkTrack song;
        public long songId;
        public int shuffleMode;
        public ShutdownState shutdownState;
        /**
         * The constructor does not set this; postState overwrites it on every state it hands out.
         */
        public boolean suppressNotification;

        /**
         * A null shutdown state means the player is not shutting down.
         */
        public SongState(PlayerService.PlayState state, int trackNumber, Bookmark bookmark, long duration,
                         ArtworkTrack song, int shuffleMode, ShutdownState shutdownState) {
            this.state = state;
            this.trackNumber = trackNumber;
            this.bookmark = bookmark;
            this.duration = duration;
            this.song = song;
            // -1 stands for no song.
            this.songId = song != null ? song.id : -1;
            this.shuffleMode = shuffleMode;
            // Readers never see a null shutdown state.
            this.shutdownState = shutdownState != null ? shutdownState : ShutdownState.NOT_SHUTTING_DOWN;
        }
    }

    private PlaybackModel() {
    }
}
