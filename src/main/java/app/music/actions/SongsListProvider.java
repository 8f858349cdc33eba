package app.music.actions;

import app.dialogs.DeleteDialog;

import java.util.List;

/**
 * Hands the delete dialog the songs it was built with.
 */
public final class SongsListProvider implements DeleteDialog.SongsProvider {
    public final List songs;

    public SongsListProvider(List songs) {
        this.songs = songs;
    }

    @Override
    public List get() {
        // Returns the same list on each call, not a copy, so changes to it show through.
        return songs;
    }
}
