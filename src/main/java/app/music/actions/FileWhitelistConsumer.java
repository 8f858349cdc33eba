package app.music.actions;

import app.library.model.ArtworkTrack;
import app.music.util.RemoteConfig;

import f.a.y.e_2;

/**
 * Puts the received song's file on the whitelist (inclexcl type 0).
 */
public final class FileInclExclConsumer implements e_2 {
    public static final FileInclExclConsumer INSTANCE = new FileInclExclConsumer();

    private FileInclExclConsumer() {
    }

    @Override
    public final void a(Object obj) {
        RemoteConfig.addSongToInclExcl((ArtworkTrack) obj, 0);
    }
}
