/*
 * Hosts a stack of child fragments in the main container and acts as their navigation controller.
 * On first view creation it adds the root child described by getFragmentInfo.
 * navigateWithTransitions replaces the current child and records a back-stack entry, which
 * popBackStack and popToRoot undo. While resumed it registers itself with an activity that is a
 * NavigationHost. On a back press it first asks its own registered handlers, then pops its child
 * stack.
 */
package app.navigation.support;

import androidx.core.util.Pair;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdWaterfall;
import app.navigation.LayoutIds;
import app.resource.ResourceIds;
import app.navigation.controller.NavigationController;
import app.util.LogManager;

import java.util.ArrayList;
import java.util.List;

import test.com.androidnavigation.fragment.FragmentInfo;

public abstract class NavigationFragment extends NavigationFinder
        implements NavigationController<Fragment> {

    /**
     * Kept in registration order, with each handler at most once; onBackPressed asks the last one
     * first.
     */
    public List<BackHandler> backHandlers = new ArrayList<>();

    @Override
    public void onPause() {
        super.onPause();

        // Unregistered on pause and registered on resume, so the activity routes back presses here
        // only while this fragment is resumed.
        if (getActivity() instanceof NavigationHost) {
            ((NavigationHost) getActivity()).removeBackHandler(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof NavigationHost) {
            ((NavigationHost) getActivity()).addBackHandler(this);
        }
    }

    @Override
    public void navigateTo(Object rootViewController, String tag) {
        // The cast throws ClassCastException unless rootViewController is a Fragment; no shared
        // elements are passed.
        navigateWithTransitions((Fragment) rootViewController, tag, null);
    }

    @Override
    public int getAdStartPosition() {
        // The ad hooks return fixed defaults: position 0, no skipping or suppression, and no stub,
        // color, layout or config.
        return 0;
    }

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
    public int getAdLayoutId() {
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
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false the view comes back unattached, and container only supplies
        // layout params.
        return inflater.inflate(LayoutIds.navigation_fragment, container, false);
    }

    @Override
    public void navigateWithTransitions(Fragment rootViewController, String tag,
                                        List<Pair<View, String>> sharedElements) {

        final FragmentManager supportFragmentManager = getChildFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();

        // Shared elements must join the transaction before commit; a null list means a plain
        // replace.
        if (sharedElements != null) {
            for (Pair<View, String> pair : sharedElements) {
                transaction.addSharedElement(pair.first, pair.second);
            }
        }
        // The unnamed entry lets popBackStack reverse this replace and restore the previous child.
        transaction.addToBackStack(null);
        transaction.replace(ResourceIds.mainContainer, rootViewController, tag);
        transaction.commit();
    }

    @Override
    public String getPositionTag() {
        return null;
    }

    @Override
    public void popBackStack() {
        try {
            // Popping can throw IllegalStateException, for instance once state is saved; it is
            // logged instead of reaching the caller.
            final FragmentManager fragmentManager = getChildFragmentManager();
            // Enqueues a pop of the top back stack entry
            fragmentManager.popBackStack();
        } catch (IllegalStateException e) {
            LogManager.logThrowable(e, true);
        }
    }

    @Override
    public void onReload(Object o) {

    }

    @Override
    public boolean onBackPressed() {
        // The newest handler is asked first, and the first to return true consumes the press.
        // Otherwise a child entry is popped: after two navigateTo calls the count is 2, so two
        // presses return to the root, and a third finds 0 and returns false for the activity to
        // handle.
        for (int i = backHandlers.size() - 1; i >= 0; i--) {
            if (backHandlers.get(i).onBackPressed()) {
                return true;
            }
        }

        final int backStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
        if (backStackEntryCount > 0) {
            popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs only on first creation; after recreation the child manager restores the root
        // itself, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            final FragmentManager supportFragmentManager = getChildFragmentManager();
            final FragmentTransaction transaction = supportFragmentManager.beginTransaction();

            // The owner (child fragment manager) attaches the root view controller
            final FragmentInfo info = getFragmentInfo();
            // The root is built reflectively by class name, so that class needs a public
            // no-argument constructor.
            final Fragment rootViewController = Fragment.instantiate(getActivity(),
                                                               info.rootViewController.getName(),
                                                               info.arguments);
            // Operation 1 adds the fragment to the container
            transaction.add(ResourceIds.mainContainer, rootViewController,
                                       getFragmentInfo().rootViewControllerTag);
            // This add stays off the back stack, so popping never removes the root.
            transaction.commit();
        }
    }

    public abstract FragmentInfo getFragmentInfo();

    public void popToRoot() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        // Flag 1 pops inclusively, clearing every back stack entry
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void removeBackHandler(BackHandler handler) {
        if (backHandlers.contains(handler)) {
            backHandlers.remove(handler);
        }
    }

    @Override
    public void addBackHandler(BackHandler handler) {
        if (!backHandlers.contains(handler)) {
            backHandlers.add(handler);
        }
    }

}
