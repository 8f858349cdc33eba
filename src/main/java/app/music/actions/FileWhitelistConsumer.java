package app.music.actions;

import app.library.model.ArtworkTrack;
import app.music.util.RemoteConfig;

import io.reactivex.functions.Consumer;

/**
 * Puts the received song's file on the whitelist (inclexcl type 0).
 */
public final class FileWhitelistConsumer implements Consumer {
    public static final FileWhitelistConsumer INSTANCE = new FileWhitelistConsumer();

    private FileWhitelistConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // Type 0 is the same whitelist code WhitelistSongsConsumer uses for lists; values that are
        // not ArtworkTrack throw ClassCastException.
        RemoteConfig.addSongToInclExcl((ArtworkTrack) obj, 0);
    }
}
