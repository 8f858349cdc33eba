package app.music.actions;

import android.content.Context;

import app.library.model.LibraryPlaylist;
import app.ui.actions.SongCallback;

import java.util.List;

/**
 * Receives the playlist made by the new-playlist dialog and adds the songs to it, with the usual
 * duplicate check.
 */
public final class AddToNewPlaylistCallback implements SongCallback {
    public final Context context;
    public final List songs;
    public final Runnable runnable;

    public AddToNewPlaylistCallback(Context context, List songs, Runnable runnable) {
        this.context = context;
        this.songs = songs;
        this.runnable = runnable;
    }

    @Override
    public void onResult(LibraryPlaylist playlist) {
        // A just-made playlist still goes through the duplicate check; songs and runnable are
        // passed on unchanged.
        MediaFiles.addToPlaylistChecked(context, playlist, songs, runnable);
    }
}
