package app.music.core.ui.actions;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.functions.Action;
import app.library.model.LibraryPlaylist;
import app.music.actions.MediaFiles;

/**
 * Handles the items of a playlist's popup menu for that playlist; the action runs after a change
 * that its caller must reflect (it may be null).
 */
public class PlaylistMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final Activity activity;
    public final LibraryPlaylist playlist;
    public final Action action;

    /**
     * The activity is held for as long as the popup keeps this listener.
     */
    public PlaylistMenuListener(Activity activity, LibraryPlaylist playlist, Action action) {
        this.activity = activity;
        this.playlist = playlist;
        this.action = action;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The popup takes the result as whether the click was consumed; a null action is passed on
        // unchanged.
        return MediaFiles.onPlaylistMenu(activity, item, playlist, action);
    }
}
