package app.music.actions;

import app.library.model.ArtworkTrack;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Orders an album's songs for playing or queueing: disc, then track, then newest first. Returns
 * the same list instance, sorted in place by MediaFiles.sortByTrack.
 */
public final class AlbumSongsMapper implements Function<List<ArtworkTrack>, List<ArtworkTrack>> {
    /**
     * Stateless, so one shared instance serves every stream; the private constructor keeps it the
     * only one.
     */
    public static final AlbumSongsMapper INSTANCE = new AlbumSongsMapper();

    private AlbumSongsMapper() {
    }

    @Override
    public final List<ArtworkTrack> apply(List<ArtworkTrack> songs) throws Exception {
        return MediaFiles.sortByTrack(songs);
    }
}
