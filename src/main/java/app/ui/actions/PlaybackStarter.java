package app.ui.actions;

import app.util.JobRunner;

import com.calrelio.amp_library.playback.MusicService;

import java.util.List;

/**
 * Background task that starts playback of songs from the given position on the given service.
 */
public final class PlaybackStarter implements JobRunner.BackgroundTask {
	@Override
	public final void execute() {
		PlaybackControls.startPlaylistAt(service, songs, position);
	}

	private final MusicService service;
	private final List songs;
	private final int position;
	private final boolean shuffle;

	public PlaybackStarter(MusicService service, List songs, int position, boolean shuffle) {
		this.service = service;
		this.songs = songs;
		this.position = position;
		this.shuffle = shuffle;
	}
}
