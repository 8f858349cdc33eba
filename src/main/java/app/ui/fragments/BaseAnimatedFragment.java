/*
 * Base for list fragments that adds a static lookup, which walks up parent fragments to the
 * NavigationController hosting a fragment, and an exit animation, which holds a child on screen
 * while its removing parent animates out. onCreate builds a fragment-scoped component from the
 * application's component, using a FragmentModule for this fragment. onCreate and onDestroy both
 * cast AppContext.app to KoalaApp, so they require that application type.
 */
package app.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import app.util.AppContext;
import app.music.core.di.component.AppComponent;
import app.music.core.di.component.AppComponentImpl;
import app.music.core.di.module.FragmentModule;
import app.ui.state.SegmentTable;
import app.ui.BaseListFragment;

import com.calrelio.amp_library.KoalaApp;

import app.navigation.controller.NavigationController;

import java.lang.reflect.Field;

public abstract class BaseAnimatedFragment extends BaseListFragment {

    /**
     * Climbs the parent chain and returns the first parent that is a NavigationController. Only
     * the topmost fragment's getActivity() is tried as a last resort. If none qualifies, it throws
     * IllegalStateException.
     */
    public static NavigationController<Fragment> findNavigationController(Fragment fragment) {
        Fragment parent = fragment.getParentFragment();
        if (parent instanceof NavigationController) {
            return (NavigationController) parent;
        }
        if (parent != null) {
            return findNavigationController(parent);
        }
        if (fragment.getActivity() instanceof NavigationController) {
            return (NavigationController) fragment.getActivity();
        }
        throw new IllegalStateException("Couldn't find parent navigation controller.");
    }

    // While the parent fragment is being removed, keep this child visible for as long as the parent's exit animation runs.
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment fragment = getParentFragment();
        if (enter || fragment == null || !fragment.isRemoving()) {
            return null;
        }
        // Alpha from 1.0 to 1.0 leaves the child fully opaque, so only the duration set below has
        // any effect.
        Animation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        try {
            // Fragment keeps the pending animation resource id in its private mNextAnim field,
            // which is read here from the parent by reflection. If the field is not there,
            // NoSuchFieldException lands in the catch.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            // An id that names no animation raises Resources.NotFoundException. Example: a parent
            // exit animation of 300 ms gives the child a 300 ms hold, while a null result or any
            // caught exception gives 250 ms.
            Animation loadAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimField.getInt(fragment));
            alphaAnimation.setDuration(loadAnimation != null ? loadAnimation.getDuration() : 250L);
        } catch (Resources.NotFoundException | IllegalAccessException | NoSuchFieldException unused) {
            alphaAnimation.setDuration(250L);
        }
        return alphaAnimation;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // These casts assume AppContext.app is a KoalaApp whose appComponent is an
        // AppComponentImpl; anything else throws ClassCastException here, unlike
        // BaseMusicFragment.onCreate, which catches and logs.
        AppComponent component = ((KoalaApp) AppContext.app).appComponent;
        FragmentModule module = new FragmentModule(this);
        SegmentTable segmentTable = ((AppComponentImpl.FragmentComponentImpl) ((AppComponentImpl) component).plus(module)).appComponent.segmentTableProvider.get();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        com.squareup.leakcanary.RefWatcher refWatcher = ((KoalaApp) AppContext.app).refWatcher;
    }
}
