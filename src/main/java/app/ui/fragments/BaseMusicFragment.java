/*
 * Base for the app's music list fragments, built on NavigationFinder. It supplies a child exit
 * animation matched to a removing parent's, neutral answers for the ad and reload hooks it
 * overrides, Cast media-route setup for an options menu, and an onCreate that fetches a
 * SegmentTable from a fragment-scoped component. setupMediaRouteItem expects a menu containing
 * ViewIds.media_route_menu_item and does nothing unless the host activity is a BaseMusicActivity.
 */
package app.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;
import androidx.mediarouter.app.MediaRouteActionProvider;

import app.audio.engine.CastManager;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.LogManager;
import app.util.ViewIds;
import app.ads.AdWaterfall;
import app.music.core.di.component.AppComponent;
import app.music.core.di.component.AppComponentImpl;
import app.music.core.di.module.FragmentModule;
import app.ui.activity.BaseMusicActivity;
import app.ui.state.SegmentTable;

import com.google.android.libraries.cast.companionlibrary.cast.BaseCastManager;
import com.calrelio.amp_library.KoalaApp;

import app.navigation.support.NavigationFinder;

import java.lang.reflect.Field;

public abstract class BaseMusicFragment extends NavigationFinder {
    /**
     * Stays null if getActivity() is null, the application is not a KoalaApp, or building the component
     * throws.
     */
    public SegmentTable segmentTable;

    // While the parent fragment is being removed, keep this child visible for as long as the parent's exit animation runs.
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment fragment = getParentFragment();
        if (enter || fragment == null || !fragment.isRemoving()) {
            return null;
        }
        // Only the duration matters: an alpha of 1.0 to 1.0 keeps the child fully opaque while the
        // parent leaves.
        Animation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        try {
            // Reads the parent's pending animation id from Fragment's private mNextAnim field by
            // reflection; if the field is missing, the lookup lands in the catch.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            Animation loadAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimField.getInt(fragment));
            // Example: a parent exit animation of 300 ms gives 300 ms here. A null load result, a
            // resource that cannot be found or an inaccessible field all give the 250 ms fallback.
            alphaAnimation.setDuration(loadAnimation != null ? loadAnimation.getDuration() : 250L);
        } catch (Resources.NotFoundException | IllegalAccessException | NoSuchFieldException unused) {
            alphaAnimation.setDuration(250L);
        }
        return alphaAnimation;
    }

    /**
     * The ad hooks from here on return neutral values: no skipping or suppression, no stub, zero
     * color and positions, and null config and tag. A subclass gets no ad stub or ad layout unless
     * it overrides them.
     */
    @Override
    public boolean shouldSkipAds() {
        return false;
    }

    @Override
    public boolean isStartAdSuppressed() {
        return false;
    }

    @Override
    public ViewStub getAdStub() {
        return null;
    }

    @Override
    public int getPopupColor() {
        return 0;
    }

    @Override
    public AdWaterfall.ConfigHolder getConfigHolder() {
        return null;
    }

    @Override
    public void onAdsUpdated() {
    }

    @Override
    public String getPositionTag() {
        return null;
    }

    @Override
    public int getAdStartPosition() {
        return 0;
    }

    @Override
    public int getAdLayoutId() {
        return 0;
    }

    /**
     * Reload requests are ignored by default; PlaylistListFragment overrides this to rebuild its
     * list.
     */
    @Override
    public void onReload(Object obj) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.squareup.leakcanary.RefWatcher refWatcher = ((KoalaApp) AppContext.app).refWatcher;
    }

    public void setupMediaRouteItem(Menu menu) {
        // For any other host activity the menu is left exactly as inflated.
        if (getActivity() instanceof BaseMusicActivity) {
            androidx.fragment.app.FragmentActivity activity = getActivity();
            BaseCastManager castContext = CastManager.castContext;
            // Without a cast context the route item is hidden, so no cast button is shown without
            // a manager behind it.
            if (castContext == null) {
                AppUtils.hideMenuItem(menu, ViewIds.media_route_menu_item);
                return;
            }
            MenuItem findItem = menu.findItem(ViewIds.media_route_menu_item);
            // A new provider is bound to the activity on each call. It is attached only when the
            // item is a SupportMenuItem; otherwise a warning is logged and the provider goes
            // unused.
            MediaRouteActionProvider mediaRouteActionProvider = new MediaRouteActionProvider(activity);
            if (findItem instanceof androidx.core.internal.view.SupportMenuItem) {
                ((androidx.core.internal.view.SupportMenuItem) findItem).setSupportActionProvider(mediaRouteActionProvider);
            } else {
                Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
            }
            // Reached in both branches above, so the cast manager registers the item even when
            // attaching the provider was skipped.
            castContext.addMediaRouterButton(menu, ViewIds.media_route_menu_item);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Activity activity = getActivity();
        // getActivity() can be null here. Both that case and a non-KoalaApp application skip the
        // lookup without error, and the application is read from the activity rather than from
        // AppContext.app.
        if (activity != null) {
            Context applicationContext = activity.getApplicationContext();
            if (applicationContext instanceof KoalaApp) {
                // Component failures are logged, not rethrown, so creation continues and
                // segmentTable stays null.
                try {
                    AppComponent component = ((KoalaApp) applicationContext).appComponent;
                    FragmentModule module = new FragmentModule(this);
                    // The casts to AppComponentImpl and FragmentComponentImpl assume those
                    // component types; a ClassCastException from them is caught below like any
                    // other failure.
                    this.segmentTable = ((AppComponentImpl.FragmentComponentImpl) ((AppComponentImpl) component).plus(module)).appComponent.segmentTableProvider.get();
                } catch (Exception e) {
                    LogManager.logThrowable(e, true);
                }
            }
        }
    }
}
