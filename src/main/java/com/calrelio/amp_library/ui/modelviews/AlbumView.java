/*
 * Binds one album to a row in the shared song-row layout: name, album artist, formatted song count
 * and artwork loaded through the RequestManager passed in. equals compares the album and the shown
 * fields, while hashCode uses only the album. Views of one album therefore hash alike and are told
 * apart by equals. The ViewHolder cancels the artwork load when its row is recycled.
 */
package com.calrelio.amp_library.ui.modelviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ItemAdapterContract;
import app.adapter.Titled;
import app.adapter.WeakBaseAdapter;
import app.library.model.Album;
import app.ui.actions.SortKeys;
import app.viewholder.ClickableViewHolder;

import com.bumptech.glide.RequestManager;

import com.bumptech.glide.Glide;

import java.util.Objects;

import music.musica.musicplayer.R;

/**
 * Album row: the album's artwork, name, artist and song count, and an overflow button (the song
 * row's layout).
 */
public class AlbumView extends WeakBaseAdapter<AlbumView.ViewHolder> implements Titled {

    public final Album album;
    /**
     * Supplied by the caller and used in bind to load this row's artwork.
     */
    public final RequestManager imageLoader;

    public AlbumView(Album album, RequestManager imageLoader, recycler.adapter.BaseAdapter adapter, ClickableViewHolder.Callback listener) {
        super(adapter, listener);
        this.album = album;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_song;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflateView(parent));
    }

    @Override
    public String getTitle() {
        return album.name;
    }

    /** Equal when the row would show the same: an edited album is drawn again. */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AlbumView)) {
            return false;
        }
        Album that = ((AlbumView) other).album;
        // Beyond Album.equals, it also compares song count and album artist. For example, the same
        // album with 10 and then 11 songs counts as a different row.
        return that.equals(album) && that.numSongs == album.numSongs && Objects.equals(that.albumArtistName, album.albumArtistName);
    }

    @Override
    public int hashCode() {
        // Uses only the album. Equal views have equal albums, so their hashes match.
        return album.hashCode();
    }

    public static class ViewHolder extends ClickableViewHolder {
        public final TextView name;
        public final TextView artist;
        public final TextView count;
        public final ImageView artwork;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.line1);
            artist = itemView.findViewById(R.id.line2);
            count = itemView.findViewById(R.id.line3);
            artwork = itemView.findViewById(R.id.image);
        }

        @Override
        public void bind(ItemAdapterContract item) {
            super.bind(item);
            AlbumView albumView = (AlbumView) item;
            name.setText(albumView.album.name);
            artist.setText(albumView.album.albumArtistName);
            count.setText(SortKeys.formatSongCount(itemView.getContext(), albumView.album.numSongs));
            // The placeholder shows while the album's artwork loads.
            albumView.imageLoader.load(albumView.album)
                    .placeholder(R.drawable.album_placeholder_ui)
                    .into(artwork);
        }

        @Override
        public void recycle() {
            // Cancels any pending load so it cannot land in the image of the row's next item.
            Glide.clear(artwork);
        }
    }
}
