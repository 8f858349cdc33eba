package app.ui.actions;

import app.util.JobRunner;

import com.calrelio.amp_library.playback.MusicService;

import java.util.List;

/**
 * Background job that passes the songs and start position to PlaybackControls.startPlaylistAt for
 * the given service.
 */
public final class ServiceQueueOpener implements JobRunner.BackgroundTask {
    private final MusicService service;
    private final List songs;
    private final int position;
    private final boolean shuffle;

    @Override
    public final void execute() {
        PlaybackControls.startPlaylistAt(service, songs, position);
    }

    public ServiceQueueOpener(MusicService musicService, List list, int i10, boolean z10) {
        this.service = musicService;
        this.songs = list;
        this.position = i10;
        this.shuffle = z10;
    }
}
