package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapterContract;
import app.ads.AdWaterfall;
import app.util.Prefs;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.util.Stopwatch;
import app.view.ScrollbarRecyclerView;
import app.viewholder.ViewRecycleListener;

import recycler.adapter.BaseAdapter;
import recycler.adapter.SectionTitleAdapter;
import recycler.adapter.UpdateCallback;

import java.util.List;

/**
 *
 * Superclass for view with a list of items wired to a {@link recycler.adapter.SectionTitleAdapter}.
 *
 */
public abstract class BaseListFragment extends BaseAdFragment implements AdHost {

    /**
     * The view-dependent fields are cleared in onDestroyView; the adapter is recreated only in
     * onCreate.
     */
    public RecyclerView recyclerView;
    public SectionTitleAdapter adapter;
    public ReloadWorker reloadWorker;
    public boolean loadingFlag;

    // Tracks when paging operations may still move the scroller to the pending position
    public Stopwatch scrollTimer;
    public int pendingPosition;

    public BaseListFragment() {
        super();
        this.scrollTimer = new Stopwatch();
        // Backdating puts elapsed time well past the two-second window, so no scroll is honored
        // before the first reset.
        scrollTimer.backdateOneYear();
        this.pendingPosition = -1;
    }

    public abstract int getAdStartPosition();
    public abstract int getPopupColor();
    public abstract void onReload(Object model);
    public abstract String getPositionTag();

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public BaseAdapter getAdapter() {
        return adapter;
    }

    @Override
    public Stopwatch getScrollTimer() {
        return scrollTimer;
    }

    @Override
    public void setPendingPosition(int position) {
        pendingPosition = position;
    }

    @Override
    public int getPendingPosition(int fallback) {
        // The fallback argument is ignored; the stored value, or -1, is always returned.
        return pendingPosition;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (recyclerView != null) {
            // Detaching the adapter lets the destroyed view hierarchy be released.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
    }

    /**
     * The adapter and the reload worker live as long as the fragment, so a view made again (after
     * a screen above it is closed) shows and reloads the same list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (reloadWorker != null) {
            // Set before interrupting, so the interrupted take() wakes the worker, the loop sees
            // the flag, and the thread ends.
            reloadWorker.stopped = true;
            reloadWorker.thread.interrupt();
            reloadWorker = null;
        }

        if (adapter != null) {
            // The adapter is dropped here, so requestReload does nothing until onCreate runs
            // again.
            adapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        requestReload(null);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Store current position
        if (recyclerView != null && getPositionTag() != null) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager llm = (LinearLayoutManager) lm;
                int position = llm.findFirstCompletelyVisibleItemPosition();
                if (adManager != null) {
                    int adjustPosition = getAdStartPosition();
                    if (AdWaterfall.helper != null && adManager.hasNativeAd()) {
                        AdWaterfall.AdHost adHost = adManager.hostRef.get();
                        if (adHost != null) {
                            Context context = adHost.getActivity();
                            // Only positions at or after the first ad slot contain inserted ads.
                            if (context != null && position >= adjustPosition) {
                                // Calculate number of table rows on screen. This is how we decide
                                // how often ads should appear. Ads should appear for ~2 screens of rows
                                // of place holder views.
                                float rows = context.getResources().getConfiguration().screenHeightDp / 64;
                                // Return value is not applied
                                AdWaterfall.getScrollMultiplier();

                                int adInterval = Math.max((int) rows * 2, 10);
                                // Example: position 45, start 5 and a gap of 20 gives (40 / 20) +
                                // 1 = 3 ads to subtract. Grid span count is not applied here,
                                // unlike the spacing in ListAdLoader.
                                int countAds = ((position - adjustPosition) / adInterval) + 1;
                                LogTags.IAP();
                                position -= countAds;
                            }
                        }
                    }
                }
                // Saves the position without ad rows, so ListAdLoader can shift it again on the next
                // load.
                Prefs.getInstance().savePosition(getPositionTag(), position);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate runs, so the adapter is ready when later callbacks use it.
        this.adapter = new SectionTitleAdapter();
        super.onCreate(savedInstanceState);
        // Each worker starts its own thread; onDestroy stops it.
        this.reloadWorker = new ReloadWorker();
    }

    /**
     * Populates list with models and inserts native ads starting at {@link #getAdStartPosition()}.
     */
    public void loadItems(final List<ItemAdapterContract> models, boolean keepScroll) {
        loadItems(models, keepScroll, -1, -1, null, null);
    }

    public void loadItems(final List<ItemAdapterContract> models, final boolean keepScroll,
                            final int invalidatePosition, final int scrollPosition,
                            final List<Integer> invalidateList, final UpdateCallback callback) {

        // On the first load without given positions, restore the saved position
        int scrollTarget = scrollPosition;
        // Restores the saved position only before the first load, since loadingFlag stays true
        // afterwards.
        if (invalidatePosition == -1 &&
            scrollPosition == -1 && !loadingFlag){

            if (getPositionTag() != null) {
                scrollTarget = Prefs.getInstance().loadPosition(getPositionTag(), -1);
            }
        }

        loadingFlag = true;
        // The caller's invalidatePosition goes in as advancePosition, and the restored or given
        // scroll position goes in as invalidatePosition, which ListAdLoader adjusts for ads.
        ListAdLoader.loadAds(this, models, keepScroll, getAdStartPosition(), invalidatePosition,
            scrollTarget, invalidateList, callback);
    }

    public void notifyItemChanged(final int row) {
        JobRunner.runOnUiThreadSafely(new JobRunner.UiTask() {
            @Override
            public void execute() {
                if (adapter != null) {
                    AppUtils.emptyHook();
                    if (adapter.getItemCount() > row) {
                        // A fresh payload object makes this a partial change, but BaseAdapter
                        // items do a full bind regardless.
                        adapter.notifyItemChanged(row, new Object());
                    }
                }
            }
        });
    }

    public void scrollToPosition(final int position) {
        JobRunner.runOnUiThreadSafely(new JobRunner.UiTask() {
            @Override
            public void execute() {
                // recyclerView may be null once the view is destroyed before this task runs.
                recyclerView.scrollToPosition(position);
            }
        });
    }

    public void notifyAllChanged() {
        JobRunner.runOnUiThreadSafely(new JobRunner.UiTask() {
            @Override
            public void execute() {
                // Rebind all rows
                if (adapter != null) {
                    int total = adapter.getItemCount();
                    if (total > 0) {
                        AppUtils.emptyHook();
                        adapter.notifyItemRangeChanged(0, total, new Object());
                    }
                }
            }
        });
    }

    public final void requestReload(Object model) {
        // Check if fragment is attached first. Do not reload models unless we
        // are properly attached and setup.
        Activity activity = getActivity();
        // Dropped while detached or finishing, or once onDestroy has cleared the adapter or
        // worker.
        if (activity != null && !activity.isFinishing() && adapter != null && reloadWorker != null) {
            try {
                if (model == null) {
                    // The worker's noModel marker stands for null, since a LinkedBlockingQueue
                    // rejects null elements.
                    model = reloadWorker.noModel;
                }
                // Requests already waiting are not queued twice; contains and put are separate
                // steps, not one atomic operation.
                if (!reloadWorker.queue.contains(model)) {
                    reloadWorker.queue.put(model);
                }
            } catch (Throwable t) {
                LogManager.logThrowable(t, true);
            }
        }
    }

    /*
     * Set up recyclerView
     */
    public void setupRecyclerView(final RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        if (recyclerView != null) {
            final SafeItemAnimator safeItemAnimator = new SafeItemAnimator();

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setRecyclerListener(new ViewRecycleListener());
            recyclerView.setItemAnimator(safeItemAnimator);

            // Style the scrollbar popup
            getPopupColor();
            // Posted so that getPopupColor runs on the UI thread, after this setup call returns.
            JobRunner.runOnUiThread(new JobRunner.UiTask() {
                @Override
                public void execute() {
                    if (BaseListFragment.this.recyclerView instanceof ScrollbarRecyclerView) {
                        int color = getPopupColor();
                        // -1 means keep the scrollbar's default colors.
                        if (color != -1) {
                            ((ScrollbarRecyclerView) BaseListFragment.this.recyclerView).setPopupBgColor(color);
                            ((ScrollbarRecyclerView) BaseListFragment.this.recyclerView).setThumbColor(color);
                            ((ScrollbarRecyclerView) BaseListFragment.this.recyclerView).setThumbInactiveColor(color);
                        }
                    }
                }
            });

            // Skips re-setting the same adapter, which would discard the views it already holds.
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter(adapter);
            }
        }
    }

    public class ReloadWorker extends ReloadQueue {
        private ReloadWorker() { }

        @Override
        protected void reload(Object model) {
            onReload(model);
        }
    }
}
