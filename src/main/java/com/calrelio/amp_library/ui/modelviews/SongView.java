/*
 * Turns one ArtworkTrack into a song row in a list. createViewHolder inflates list_item_song and
 * wraps it in ViewHolder, whose bind copies the song's title, artist and duration label into the
 * row. bind also shows or hides the drag handle and the artwork from the two flags set on the
 * SongView. equals looks at the shown fields as well as the song, while hashCode uses the song
 * alone, so equal views still get equal hashes. recycle stops any Glide load into the artwork
 * view.
 */
package com.calrelio.amp_library.ui.modelviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.ItemAdapterContract;
import app.adapter.Titled;
import app.adapter.WeakBaseAdapter;
import app.library.model.ArtworkTrack;
import app.viewholder.ClickableViewHolder;

import com.bumptech.glide.RequestManager;

import com.bumptech.glide.Glide;

import java.util.Objects;

import music.musica.musicplayer.R;

/**
 * Song row: title, artist, duration, optionally the album artwork and a queue drag handle, and an
 * overflow button.
 */
public class SongView extends WeakBaseAdapter<SongView.ViewHolder> implements Titled {

    public final ArtworkTrack song;
    /**
     * May be null; bind then hides the artwork even when showAlbumArt is set.
     */
    public final RequestManager imageLoader;
    /**
     * Both flags start false and are only read in bind, so set them before the row is bound or
     * bind it again.
     */
    public boolean showQueueHandle;
    public boolean showAlbumArt;

    public SongView(ArtworkTrack song, RequestManager imageLoader, recycler.adapter.BaseAdapter adapter, ClickableViewHolder.Callback clickListener) {
        super(adapter, clickListener);
        this.song = song;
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
        return song.getTitle();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SongView)) {
            return false;
        }
        // A row also differs when what it shows changed, so an edited song is drawn again.
        ArtworkTrack that = ((SongView) other).song;
        // Two views are equal only when song.equals holds and title, artist name, album name and
        // duration (compared with ==) all match.
        return song.equals(that) && Objects.equals(that.title, song.title) && Objects.equals(that.artistName, song.artistName)
                && Objects.equals(that.albumName, song.albumName) && that.duration == song.duration;
    }

    @Override
    public int hashCode() {
        // Only the song is hashed, which still agrees with equals because equal views always have
        // equal songs.
        return song.hashCode();
    }

    public static class ViewHolder extends ClickableViewHolder {
        public final TextView title;
        public final TextView artist;
        public final TextView duration;
        public final ImageView artwork;
        public final View dragHandle;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.line1);
            artist = itemView.findViewById(R.id.line2);
            duration = itemView.findViewById(R.id.line3);
            artwork = itemView.findViewById(R.id.image);
            dragHandle = itemView.findViewById(R.id.btn_secondary);
        }

        @Override
        public void bind(ItemAdapterContract item) {
            super.bind(item);
            // The cast assumes this holder is only bound to SongView items; any other item throws
            // ClassCastException.
            SongView songView = (SongView) item;
            title.setText(songView.song.getTitle());
            artist.setText(songView.song.getArtist());
            duration.setText(songView.song.getDurationLabel());
            dragHandle.setVisibility(songView.showQueueHandle ? View.VISIBLE : View.GONE);
            // Artwork needs both the flag and a loader; without a loader the image stays hidden.
            if (songView.showAlbumArt && songView.imageLoader != null) {
                artwork.setVisibility(View.VISIBLE);
                // Glide shows the placeholder until the album's image arrives.
                songView.imageLoader.load(songView.song.getAlbum())
                        .placeholder(R.drawable.album_placeholder_ui)
                        .into(artwork);
            } else {
                artwork.setVisibility(View.GONE);
            }
        }

        @Override
        public void recycle() {
            // Without this, a pending load for the old song could land in the row after it is
            // reused for another song.
            Glide.clear(artwork);
        }
    }
}
