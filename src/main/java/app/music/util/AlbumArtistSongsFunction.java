package app.music.util;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Orders an album artist's songs by album artist, album, disc and track (RemoteConfig.sortSongsMultiKey).
 */
public final class AlbumArtistSongsFunction implements Function<List, List> {
    /**
     * Stateless, so one shared instance serves every stream; the private constructor keeps it
     * single.
     */
    public static final AlbumArtistSongsFunction INSTANCE = new AlbumArtistSongsFunction();

    private AlbumArtistSongsFunction() {
    }

    @Override
    public List apply(List songs) throws Exception {
        return RemoteConfig.sortSongsMultiKey(songs);
    }
}
