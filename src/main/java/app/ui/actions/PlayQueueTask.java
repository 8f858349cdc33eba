/*
 * Background job built by PlaybackControls.playSongsWithAds: execute hands the stored service,
 * song list and start position to PlaybackControls.startPlaylistAt, which plays the list from
 * there.
 */
package app.ui.actions;

import app.util.JobRunner;

import com.calrelio.amp_library.playback.MusicService;

import java.util.List;

public final class PlayQueueTask implements JobRunner.BackgroundTask {
    @Override
    public final void execute() {
        PlaybackControls.startPlaylistAt(service, songs, position);
    }

    private final MusicService service;
    private final List songs;
    private final int position;
    private final boolean shuffle;

    public PlayQueueTask(MusicService service, List songs, int position, boolean shuffle) {
        this.service = service;
        this.songs = songs;
        this.position = position;
        this.shuffle = shuffle;
    }
}
