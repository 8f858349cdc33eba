package app.navigation.support;

import a.i.m.b_2;
import a.m.d.a_2;
import a.m.d.q;
import a.m.d.y;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import app.ads2.AdWaterfall;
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
     * Handlers are tried from last added to first, so the most recently registered one gets the
     * back press first.
     */
    public List<BackHandler> backHandlers = new ArrayList<>();

    @Override
    public void U() {
        super.U();

        if (q() instanceof NavigationHost) {
            ((NavigationHost) q()).removeBackHandler(this);
        }
    }

    @Override
    public void V() {
        super.V();

        if (q() instanceof NavigationHost) {
            ((NavigationHost) q()).addBackHandler(this);
        }
    }

    @Override
    public void navigateTo(Object rootViewController, String tag) {
        // Casts to Fragment, so passing any other object throws ClassCastException; null shared
        // elements means no transition.
        navigateWithTransitions((Fragment) rootViewController, tag, null);
    }

    @Override
    public int getAdStartPosition() {
        return 0;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public ViewStub getEmptyViewStub() {
        return null;
    }

    @Override
    public int getPopupColor() {
        return 0;
    }

    @Override
    public int getEmptyLayoutId() {
        return 0;
    }

    @Override
    public AdWaterfall.ConfigHolder getAdConfig() {
        return null;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void b(Bundle bundle) {
        super.b(bundle);
    }

    @Override
    public View c(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.navigation_fragment, container, false);
    }

    @Override
    public void navigateWithTransitions(Fragment rootViewController, String tag,
                                        List<b_2<View, String>> sharedElements) {

        final q supportFragmentManager = z();
        final y transaction = new a_2(supportFragmentManager);

        if (sharedElements != null) {
            for (b_2<View, String> pair : sharedElements) {
                transaction.a(pair.a, pair.b);
            }
        }
        // Adding to the back stack with a null name lets the back press and popBackStack undo this
        // replace.
        transaction.a((String) null);
        // The new fragment replaces whatever is in mainContainer under the given tag.
        transaction.a(ResourceIds.mainContainer, rootViewController, tag);
        transaction.a();
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void popBackStack() {
        // The pop is enqueued on the fragment manager; an IllegalStateException is logged rather
        // than rethrown, so the back press is lost instead of crashing.
        try {
            final q fragmentManager = z();
            // Enqueues a pop of the top back stack entry
            fragmentManager.a(fragmentManager.new f_2(null, -1, 0), false);
        } catch (IllegalStateException e) {
            LogManager.logThrowable(e, true);
        }
    }

    @Override
    public void onReload(Object o) {

    }

    @Override
    public boolean onBackPressed() {
        // Child handlers get the first chance; only when none consumes the press is the back stack
        // popped.
        for (int i = backHandlers.size() - 1; i >= 0; i--) {
            if (backHandlers.get(i).onBackPressed()) {
                return true;
            }
        }

        // A null back stack list counts as empty, so the press is reported as not handled.
        final ArrayList<a_2> backStack = z().d;
        final int backStackEntryCount = (backStack != null ? backStack.size() : 0);
        if (backStackEntryCount > 0) {
            popBackStack();
            return true;
        }
        return false;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        // Only on first creation; after recreation the fragment manager restores the root fragment
        // itself, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            final q supportFragmentManager = z();
            final y transaction = new a_2(supportFragmentManager);

            // The owner (child fragment manager) attaches the root view controller
            final FragmentInfo info = getFragmentInfo();
            // The root is instantiated by class name, so the class in FragmentInfo must be a
            // Fragment subclass that can be created by reflection.
            final Fragment rootViewController = Fragment.a(q(),
                                                               info.rootViewController.getName(),
                                                               info.arguments);
            // Operation 1 adds the fragment to the container
            transaction.a(ResourceIds.mainContainer, rootViewController,
                                       getFragmentInfo().rootViewControllerTag, 1);
            transaction.a();
        }
    }

    public abstract FragmentInfo getFragmentInfo();

    /**
     * Unlike popBackStack, this is not guarded, so an IllegalStateException from the manager
     * reaches the caller.
     */
    public void popToRoot() {
        final q fragmentManager = z();
        // Flag 1 pops inclusively, clearing every back stack entry
        fragmentManager.a(fragmentManager.new f_2(null, -1, 1), false);
    }

    @Override
    public void removeBackHandler(BackHandler handler) {
        // The contains check keeps remove from reporting an error on an absent handler; add
        // likewise refuses duplicates, so each handler sits in the list at most once.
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
