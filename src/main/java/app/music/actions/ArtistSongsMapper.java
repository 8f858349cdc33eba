package app.music.actions;

import app.library.model.ArtworkTrack;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Orders an album artist's songs: album artist, album, disc, track, then newest first. Returns the
 * same list instance, sorted in place by MediaFiles.sortByAlbumArtist.
 */
public final class ArtistSongsMapper implements Function<List<ArtworkTrack>, List<ArtworkTrack>> {
    public static final ArtistSongsMapper INSTANCE = new ArtistSongsMapper();

    private ArtistSongsMapper() {
    }

    @Override
    public final List<ArtworkTrack> apply(List<ArtworkTrack> songs) throws Exception {
        // Because the caller's list is sorted in place, anything else holding it sees the new
        // order.
        return MediaFiles.sortByAlbumArtist(songs);
    }
}
