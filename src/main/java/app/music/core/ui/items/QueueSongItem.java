package app.music.core.ui.items;

import app.library.model.ArtworkTrack;

import com.bumptech.glide.RequestManager;

import com.calrelio.amp_library.ui.modelviews.SongView;

/**
 * A row of the play queue: the song row with its artwork and the drag handle.
 */
public class QueueSongItem extends SongView {

    public QueueSongItem(ArtworkTrack song, RequestManager imageLoader) {
        // The last two arguments are null; the flags below turn on the handle and artwork every
        // queue row shows.
        super(song, imageLoader, null, null);
        showQueueHandle = true;
        showAlbumArt = true;
    }
}
