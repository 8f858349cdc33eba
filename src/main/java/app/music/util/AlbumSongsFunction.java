package app.music.util;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Orders an album's songs by disc and track (RemoteConfig.sortSongsByTrack).
 */
public final class AlbumSongsFunction implements Function<List, List> {
    /**
     * Stateless, so one shared instance serves every stream.
     */
    public static final AlbumSongsFunction INSTANCE = new AlbumSongsFunction();

    private AlbumSongsFunction() {
    }

    @Override
    public List apply(List songs) throws Exception {
        return RemoteConfig.sortSongsByTrack(songs);
    }
}
