package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdWaterfall;
import app.util.Stopwatch;

import recycler.adapter.BaseAdapter;

/**
 *
 * Interface for hosts of a list into which native ads are inserted.
 *
 */
public interface AdHost {
    /**
     * Null when the host shows no ads; ListAdLoader then inserts no ads and changes no positions.
     */
    AdWaterfall getAdManager();
    RecyclerView getRecyclerView();
    BaseAdapter getAdapter();
    Stopwatch getScrollTimer();
    void setPendingPosition(int position);
    /**
     * The caller gets -1 when no scroll is pending.
     */
    int getPendingPosition(int fallback);
}
