package app.ui.fragments;

import app.library.model.Album;

import f.a.y.h_2;

import java.util.List;

/**
 * Attaches the incoming song list to the captured album and returns that same album object.
 */
public final class SourceMergeFunction implements h_2 {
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
