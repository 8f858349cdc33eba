package app.music.actions;

import app.library.model.Album;

import c.d.a.q.c_2;

/**
 * Adds each received file path to the merged album's path list.
 */
public final class AddPathToAlbum implements c_2 {
    public final Album album;

    public AddPathToAlbum(Album album) {
        this.album = album;
    }

    @Override
    public final void a(Object obj) {
        album.paths.add((String) obj);
    }
}
