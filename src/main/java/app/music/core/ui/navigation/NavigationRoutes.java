/*
 * Static builders of FragmentInfo routes. Each packs its arguments into a Bundle with a
 * "page_title" string and pairs that Bundle with the fragment class and a tag naming the screen.
 */
package app.music.core.ui.navigation;

import android.os.Bundle;

import app.library.model.Album;
import app.library.model.GenreItem;
import app.library.model.LibraryPlaylist;
import app.ui.fragments.SongListFragment;

import com.calrelio.amp_library.ui.fragments.FolderFragment;

import test.com.androidnavigation.fragment.FragmentInfo;

/**
 * The screens the library opens on top of itself, as navigation routes.
 */
public final class NavigationRoutes {

    /**
     * Holds only static methods, so no instance is made.
     */
    private NavigationRoutes() {
    }

    /** The songs of a genre. */
    public static FragmentInfo forGenre(GenreItem genre) {
        Bundle args = new Bundle();
        // The three song-list routes share SongListFragment and differ only in which ARG_ key
        // carries the serialized model and in their tag.
        args.putSerializable(SongListFragment.ARG_GENRE, genre);
        args.putString("page_title", genre.name);
        return new FragmentInfo(SongListFragment.class, args, "GenreSongs");
    }

    /** The songs of a playlist. */
    public static FragmentInfo forPlaylist(LibraryPlaylist playlist) {
        Bundle args = new Bundle();
        args.putSerializable(SongListFragment.ARG_PLAYLIST, playlist);
        args.putString("page_title", playlist.name);
        return new FragmentInfo(SongListFragment.class, args, "PlaylistSongs");
    }

    /** The songs of an album. */
    public static FragmentInfo forAlbum(Album album) {
        Bundle args = new Bundle();
        args.putSerializable(SongListFragment.ARG_ALBUM, album);
        args.putString("page_title", album.name);
        return new FragmentInfo(SongListFragment.class, args, "AlbumSongs");
    }

    /** The folder browser. */
    public static FragmentInfo forFolders(String title) {
        Bundle args = new Bundle();
        // No model is passed; the folder screen gets only the title the caller supplies.
        args.putString("page_title", title);
        return new FragmentInfo(FolderFragment.class, args, "Folders");
    }
}
