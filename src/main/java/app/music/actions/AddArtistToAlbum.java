package app.music.actions;

import app.library.model.Album;
import app.library.model.Artist;

import com.annimon.stream.function.Consumer;

/**
 * Adds each received artist to the merged album's artist list.
 */
public final class AddArtistToAlbum implements Consumer {
    public final Album album;

    public AddArtistToAlbum(Album album) {
        this.album = album;
    }

    @Override
    public final void accept(Object obj) {
        // Appends without a duplicate check, so an artist received twice is listed twice.
        album.artists.add((Artist) obj);
    }
}
