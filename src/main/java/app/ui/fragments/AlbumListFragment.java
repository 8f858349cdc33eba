package app.ui.fragments;

import app.library.model.Album;
import app.library.model.ArtworkTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the album tabs; LibraryPageChangeListener records such a tab as kind 1.
 */
public abstract class AlbumListFragment extends BaseMusicFragment {

    /**
     * Gives the album the songs read for it: their file paths and their count.
     */
    public static void attachSongs(Album album, List songs) {
        List<String> paths = new ArrayList<>();
        for (Object song : songs) {
            paths.add(((ArtworkTrack) song).path);
        }
        album.paths = paths;
        album.numSongs = paths.size();
    }
}
