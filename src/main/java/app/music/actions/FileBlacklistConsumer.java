package app.music.actions;

import app.library.model.ArtworkTrack;
import app.music.util.RemoteConfig;

import f.a.y.e_2;

/**
 * Puts the received song's file on the blacklist (inclexcl type 1).
 */
public final class FileBlacklistConsumer implements e_2 {
    public static final FileBlacklistConsumer INSTANCE = new FileBlacklistConsumer();

    private FileBlacklistConsumer() {
    }

    @Override
    public final void a(Object obj) {
        RemoteConfig.addSongToInclExcl((ArtworkTrack) obj, 1);
    }
}
