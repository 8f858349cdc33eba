package app.music.actions;

import app.library.model.ArtworkTrack;
import app.music.util.RemoteConfig;

import io.reactivex.functions.Consumer;

/**
 * Puts the received song's file on the blacklist (inclexcl type 1).
 */
public final class FileBlacklistConsumer implements Consumer {
    public static final FileBlacklistConsumer INSTANCE = new FileBlacklistConsumer();

    private FileBlacklistConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        // Type 1 is the same blacklist code BlacklistSongsConsumer uses for lists; values that are
        // not ArtworkTrack throw ClassCastException.
        RemoteConfig.addSongToInclExcl((ArtworkTrack) obj, 1);
    }
}
