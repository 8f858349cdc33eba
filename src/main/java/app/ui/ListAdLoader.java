package app.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AdCardAdapter;
import app.adapter.ItemAdapterContract;
import app.ads.AdWaterfall;
import app.util.AppUtils;
import app.util.LogManager;
import app.util.LogTags;
import app.util.Stopwatch;

import recycler.adapter.BaseAdapter;
import recycler.adapter.UpdateCallback;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Activity base class with a static helper that inserts native ads into item lists.
 * Use loadAds static method.
 *
 */
public abstract class ListAdLoader extends BaseAdActivity implements AdHost {

    /**
     * Adds native ad markers into the items and loads them if the adapter is not null.
     */
    public static void loadAds(final AdHost host, final List<ItemAdapterContract> items,
                                final boolean keepScroll, final int adOffset, final int advancePosition,
                                final int invalidatePosition, final List<Integer> invalidateList,
                                final UpdateCallback callback) {

        // A null list leaves the adapter and the scroll state untouched.
        if (items == null) {
            return;
        }

        LogTags.IAP();

        // A negative target means no scroll is requested.
        int scrollPosition = advancePosition;
        // A given invalidate position takes precedence over advancePosition as the scroll target.
        if (invalidatePosition != -1) {
            scrollPosition = invalidatePosition;
        }

        AdWaterfall adManager = host.getAdManager();
        final RecyclerView recyclerView = host.getRecyclerView();
        final BaseAdapter adapter = host.getAdapter();

        if (adManager != null) {
            // Get span count if used
            int spanCount = 1;
            // Throws NullPointerException if the host has an ad manager but no RecyclerView.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            }

            // Insert ad view model, if instantiated
            if (AdWaterfall.helper != null && adManager.hasNativeAd()) {

                // When there is no host or no context, no ads are inserted, but the positions
                // below are still adjusted.
                AdWaterfall.AdHost adHost = adManager.hostRef.get();
                if (adHost != null) {
                    Context context = adHost.getActivity();
                    if (context != null) {
                        // Calculate number of table rows on screen. This is how we decide
                        // how often ads should appear. Ads should appear for ~2 screens of rows
                        // of place holder views.
                        float rows = context.getResources().getConfiguration().screenHeightDp / 64;
                        // On a grid, each row holds spanCount items.
                        rows *= spanCount;
                        // Return value is not applied
                        AdWaterfall.getScrollMultiplier();

                        // Example: 10 rows times 2 gives a gap of 20 items; the gap is never below
                        // 10.
                        final int adInterval = Math.max((int)rows * 2, 10);

                        // Insert an ad placeholder every 'adInterval' items
                        AdCardAdapter adMarker = new AdCardAdapter(adManager);
                        // The size is read afresh each pass, so the inserted markers count toward
                        // the bound; one shared marker instance fills every slot. An offset past
                        // the end inserts nothing.
                        for (int i = adOffset; items.size() > i; i += adInterval) {
                            // This mutates the caller's list. Each insert shifts later items by
                            // one, so the markers count inside the gap: offset 3 and interval 10
                            // put markers at 3, 13 and 23, with 9 items between them.
                            items.add(i, adMarker);
                        }
                    }
                }
            }

            // Adjust the scroll position for the inserted ads
            if (invalidatePosition != -1) {
                // This overrides the earlier choice of target with the position shifted past the
                // inserted ads.
                scrollPosition = adManager.getAdjustedPosition(invalidatePosition, adOffset);
            }

            // Adjust updated cell list
            if (invalidateList != null) {
                List<Integer> adjustedRows = new ArrayList<Integer>(invalidateList.size());
                for (int i : invalidateList) {
                    adjustedRows.add(adManager.getAdjustedPosition(i, adOffset));
                }
                // The caller's list is modified in place so the callback below sees the adjusted
                // rows.
                invalidateList.clear();
                invalidateList.addAll(adjustedRows);
            }
        }

        // Without an adapter the list has still been changed in place, but no scroll happens and
        // the callback is never called.
        if (adapter != null) {
            // Advance scroll if position >= 0
            final Stopwatch scrollTimer = host.getScrollTimer();
            if (scrollPosition >= 0) {
                // Stored on the host so the scroll can run after the adapter applies the new
                // items.
                host.setPendingPosition(scrollPosition);
                // Restarts the two-second window in which that pending scroll is still honored.
                scrollTimer.reset();
            }

            // Set the underlying models and update the adapter
            adapter.setItems(items, keepScroll, new UpdateCallback() {
                // Only onChangesApplied acts; the per-change notifications are ignored.
                @Override
                public void onInserted(int position, int count) {

                }

                @Override
                public void onRemoved(int position, int count) {

                }

                @Override
                public void onChanged(int position, int count, Object payload) {

                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {

                }

                @Override
                public void onChangesApplied() {
                    // Scrolls recyclerView to current position if a scroll is expected.
                    int storedScroll = host.getPendingPosition(0);

                    // A scroll requested more than two seconds earlier is dropped, which keeps a
                    // late update from moving the list.
                    if (storedScroll >= 0 && storedScroll < items.size() && recyclerView != null &&
                            scrollTimer.elapsedSeconds() < 2) {
                        LogTags.IAP();
                        recyclerView.scrollToPosition(storedScroll);
                        // Once the actual scroll is done, reset status to -1, this way regular updates
                        // (e.g. another request) will not cause this to fire again
                        host.setPendingPosition(-1);
                    }

                    // Invalidate the table view cells marked as dirty
                    try {
                        if (invalidateList != null) {
                            // Invalidate all dirty rows
                            LogTags.IAP();
                            for (int row : invalidateList) {
                                // Rows outside the new list are skipped rather than sent to the
                                // adapter.
                                if (row >= 0 && row < items.size()) {
                                    AppUtils.emptyHook();
                                    adapter.notifyItemChanged(row);
                                }
                            }
                        }
                    } catch (Throwable t) {
                        // Any failure while notifying is logged so that the callback below still
                        // runs.
                        LogManager.logThrowable(t, true);
                    }

                    // Call our callback if it exists, e.g. to set loading flags to false
                    if (callback != null) {
                        LogTags.IAP();
                        // Runs after the scroll and the invalidation, so the caller sees the list
                        // as displayed.
                        callback.onChangesApplied();
                    }
                }
            });
        }
    }
}
