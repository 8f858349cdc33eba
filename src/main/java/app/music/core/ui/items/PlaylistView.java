/*
 * List row for one playlist that binds its name into line1 of list_item_playlist. The adapter and
 * click callback go to WeakBaseAdapter, and the title offered through Titled is the playlist name.
 */
package app.music.core.ui.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.ItemAdapterContract;
import app.adapter.Titled;
import app.adapter.WeakBaseAdapter;
import app.library.model.LibraryPlaylist;
import app.viewholder.ClickableViewHolder;

import java.util.Objects;

import music.musica.musicplayer.R;

/**
 * Playlist row: the playlist's name and an overflow button.
 */
public class PlaylistView extends WeakBaseAdapter<PlaylistView.ViewHolder> implements Titled {

    public final LibraryPlaylist playlist;

    public PlaylistView(LibraryPlaylist playlist, recycler.adapter.BaseAdapter adapter, ClickableViewHolder.Callback listener) {
        super(adapter, listener);
        this.playlist = playlist;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_playlist;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflateView(parent));
    }

    @Override
    public String getTitle() {
        return playlist.name;
    }

    /**
     * Two rows are equal only when their playlists share both id and name, so renaming a playlist
     * makes its new row differ from the old one.
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PlaylistView)) {
            return false;
        }
        LibraryPlaylist that = ((PlaylistView) other).playlist;
        return that.id == playlist.id && Objects.equals(that.name, playlist.name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, keeping equal rows at equal hashes.
        return Objects.hash(playlist.id, playlist.name);
    }

    public static class ViewHolder extends ClickableViewHolder {
        public final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.line1);
        }

        @Override
        public void bind(ItemAdapterContract item) {
            super.bind(item);
            // The bound item must be a PlaylistView; any other item type throws
            // ClassCastException.
            name.setText(((PlaylistView) item).playlist.name);
        }
    }
}
