/*
 * Rx mapping step, shared through INSTANCE, that relies on MediaFiles.sortByAlbum for ordering and
 * builds no list of its own, so the caller's list object continues downstream.
 */
package app.music.actions;

import app.library.model.ArtworkTrack;

import io.reactivex.functions.Function;

import java.util.List;

public final class GenreSongsMapper implements Function<List<ArtworkTrack>, List<ArtworkTrack>> {
    public static final GenreSongsMapper INSTANCE = new GenreSongsMapper();

    private GenreSongsMapper() {
    }

    /**
     * Passes the list to MediaFiles.sortByAlbum, then returns that same list instance.
     */
    @Override
    public final List<ArtworkTrack> apply(List<ArtworkTrack> list) throws Exception {
        MediaFiles.sortByAlbum(list);
        return list;
    }
}
