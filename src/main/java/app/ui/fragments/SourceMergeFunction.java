/*
 * Rx mapping step bound to one Album: each emitted List goes to AlbumListFragment.attachSongs with
 * that album, and the album, not the list, continues downstream.
 */
package app.ui.fragments;

import app.library.model.Album;

import io.reactivex.functions.Function;

import java.util.List;

public final class SourceMergeFunction implements Function {
    private final Album album;

    public SourceMergeFunction(Album album) {
        this.album = album;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Album album = this.album;
        AlbumListFragment.attachSongs(album, (List) obj);
        return album;
    }
}
