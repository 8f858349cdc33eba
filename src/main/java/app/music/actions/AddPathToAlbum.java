package app.music.actions;

import app.library.model.Album;

import com.annimon.stream.function.Consumer;

/**
 * Adds each received file path to the merged album's path list.
 */
public final class AddPathToAlbum implements Consumer {
    public final Album album;

    public AddPathToAlbum(Album album) {
        this.album = album;
    }

    @Override
    public final void accept(Object obj) {
        // Appends without a duplicate check; a value that is not a String throws
        // ClassCastException.
        album.paths.add((String) obj);
    }
}
