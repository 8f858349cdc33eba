/*
 * Bridges SongProvider.Listener events to the held QueueFragment through its static notify
 * methods. Whole-queue changes and single-item changes are forwarded, passing only the position
 * and not the changed QueueSongItem.
 */
package app.ui.fragments;

import app.ui.actions.SongProvider;
import app.music.core.ui.items.QueueSongItem;

import com.calrelio.amp_library.ui.fragments.QueueFragment;

public class QueueCallbacks implements SongProvider.Listener {
    public final QueueFragment fragment;

    public QueueCallbacks(QueueFragment queueFragment) {
        this.fragment = queueFragment;
    }

    @Override
    public void onQueueChanged() {
        QueueFragment.notifyQueueChanged(this.fragment);
    }

    @Override
    public void onItemChanged(int i, QueueSongItem queueItem) {
        QueueFragment.notifyItemChanged(this.fragment, i);
    }
}
