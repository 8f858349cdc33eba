package app.ui.actions;

import app.music.core.ui.items.QueueSongItem;

import com.calrelio.amp_library.ui.modelviews.SongView;

/**
 * Source of the songs of a list: it may take over the row clicks, and it reports changes of the
 * songs to its Listener.
 */
public interface SongProvider<T> {

    /**
     * onQueueChanged is for changes to the whole list, and onItemChanged for the one row at the
     * given position.
     */
    interface Listener {
        void onQueueChanged();

        void onItemChanged(int position, QueueSongItem item);
    }

    /** Returns true when the provider handled the click itself. */
    boolean handleClick(int position, SongView view, T song);

    /** Returns true when the provider handled the long click itself. */
    boolean handleLongClick(int position, SongView view, T song);
}
