package app.music.util;

import app.library.model.ArtworkTrack;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Orders the songs of a found song's album by disc and track and notes the found song's place
 * (RemoteConfig.sortAndFindPosition).
 */
public final class SongAlbumSongsFunction implements Function<List, List> {
    /**
     * Holds one song, so each lookup needs its own instance, unlike the shared sorting functions.
     */
    public final ArtworkTrack song;

    public SongAlbumSongsFunction(ArtworkTrack song) {
        this.song = song;
    }

    @Override
    public List apply(List songs) throws Exception {
        return RemoteConfig.sortAndFindPosition(song, songs);
    }
}
