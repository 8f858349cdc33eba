package app.music.core.ui.views;

import app.music.core.ui.items.QueueSongItem;

import java.util.List;

/**
 * The play-queue list as QueuePresenter drives it.
 */
public interface QueueView {
    /** The queue's songs in play order and the index of the current one. */
    void setItems(List<QueueSongItem> items, int currentPosition);

    /** Moves the current-song mark to the index. */
    void updatePosition(int currentPosition);
}
