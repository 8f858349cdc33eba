/*
 * Ties a fragment's lifecycle to an AdWaterfall that shows ads in a view stub. onCreateView builds
 * a fresh manager from the subclass's config, inflates the stub ad when allowed, and may start the
 * start-unit waterfall. onStart registers a receiver for the "iupd" broadcast and schedules a
 * reload, and onStop unregisters it. Pause and resume are forwarded to the manager, and onDestroy
 * destroys it. Host callbacks refresh native ads and queue a reload with no model.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import app.ads.AdWaterfall;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogTags;

import java.lang.ref.WeakReference;

/**
 *
 * Superclass for fragments that want an ad.
 *
 */
public abstract class BaseAdFragment extends Fragment implements AdWaterfall.AdHost {
    /**
     * Null until onCreateView gets a non-null config, and again after onDestroy; every use here
     * checks for null first.
     */
    public AdWaterfall adManager;

    /**
     * Holds this fragment weakly; it is registered in onStart and unregistered in onStop.
     */
    public AdReceiver receiver = new AdReceiver(this);

    public abstract AdWaterfall.ConfigHolder getConfigHolder();
    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedState);
    public abstract boolean shouldSkipAds();
    public abstract void onAdsUpdated();
    public abstract boolean isStartAdSuppressed();
    public abstract ViewStub getAdStub();
    public abstract int getAdLayoutId();
    public abstract void requestReload(Object model);

    @Override
    public Context getContext() {
        // Returns the host activity rather than the fragment's own context; null while detached.
        return getActivity();
    }

    @Override
    public void onHostStart() {
        // Only with a manager does this refresh its native ad and then queue a reload with no
        // model.
        if (adManager != null) {
            adManager.refreshNative();
            requestReload(null);
        }
    }

    @Override
    public void onHostPause() {
        // Queues a reload with no model even when there is no manager.
        requestReload(null);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public AdWaterfall getAdManager() {
        return adManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // Flags the application as having a fragment attached, only when it is an AppContext.
        if (activity != null && activity.getApplication() instanceof AppContext) {
            ((AppContext)activity.getApplication()).setFragmentAttached(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("iupd");
        AppUtils.registerReceiverSafely(getActivity(), this.receiver, filter);

        if (adManager != null) {
            adManager.scheduleReload();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.unregisterReceiverSafely(getActivity(), this.receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adManager != null) {
            adManager.pauseAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            adManager.resumeAds();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AdWaterfall.ConfigHolder config = getConfigHolder();
        if (config != null) {
            // A new manager is built every time the view is created, and the earlier view's one is
            // destroyed; without config, adManager stays as it was.
            if (adManager != null) {
                adManager.destroy();
            }
            adManager = new AdWaterfall(this, config, getAdLayoutId());
        }

        View layout = createView(inflater, container, savedInstanceState);

        if (adManager != null && !shouldSkipAds()) {
            ViewStub viewStub = getAdStub();
            boolean bottomAd = isStartAdSuppressed();

            // initHelper runs on every view creation; ads are set up only if the shared helper
            // exists afterwards.
            AdWaterfall.initHelper();
            if (AdWaterfall.helper != null) {
                adManager.viewStub = viewStub;
                // The stub is inflated only at mandate state 0, with a stub present and the SDK
                // ready; otherwise it stays uninflated here.
                if (adManager.getMandateState() == 0 && adManager.viewStub != null && AdWaterfall.sdkReady) {
                    adManager.inflateStub(adManager.viewStub);
                }
                // When isStartAdSuppressed returns false, the waterfall advances to the start
                // unit, passing false as its second argument.
                if (!bottomAd) {
                    adManager.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_START_UNIT, false);
                }
            }
        } else {
            // Reached when there is no manager or the subclass skips ads.
            LogTags.AA();
        }

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
            // Clearing the field makes later host callbacks and the receiver skip the destroyed
            // manager.
            adManager = null;
        }
    }

    /*
     * Receives install update broadcasts and refreshes the fragment's ads on the UI thread.
     * The fragment is held through a weak reference.
     */
    public static class AdReceiver extends BroadcastReceiver {
        /**
         * Weak so the receiver does not keep the fragment reachable; broadcasts after it is
         * collected do nothing.
         */
        public final WeakReference<BaseAdFragment> fragmentRef;

        public AdReceiver(BaseAdFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            JobRunner.runOnUiThread(new JobRunner.UiTask() {
                @Override
                public void execute() {
                    // The fragment is read when the UI task runs, not when the broadcast arrives,
                    // so a fragment collected in between is skipped.
                    BaseAdFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        fragment.onAdsUpdated();
                        if (fragment.adManager != null) {
                            fragment.adManager.scheduleReload();
                        }
                    }
                }
            });
        }
    }
}
