package app.music.actions;

import app.library.model.Album;
import app.library.model.Artist;

import c.d.a.q.c_2;

/**
 * Adds each received artist to the merged album's artist list.
 */
public final class AddArtistToAlbum implements c_2 {
    public final Album album;

    public AddArtistToAlbum(Album album) {
        this.album = album;
    }

    @Override
    public final void a(Object obj) {
        album.artists.add((Artist) obj);
    }
}
