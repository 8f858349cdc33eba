package app.music.actions;

import app.library.model.ArtworkTrack;
import app.music.util.RemoteConfig;

import f.a.y.e_2;

/**
 * Puts the received song's file on the whitelist (inclexcl type 0).
 */
public final class FileWhitelistConsumer implements e_2 {
    public static final FileWhitelistConsumer INSTANCE = new FileWhitelistConsumer();

    private FileWhitelistConsumer() {
    }

    @Override
    public final void a(Object obj) {
        RemoteConfig.addSongToInclExcl((ArtworkTrack) obj, 0);
    }
}
