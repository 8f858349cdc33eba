package app.navigation.support;

import androidx.fragment.app.Fragment;

import app.navigation.controller.NavigationController;
import app.ui.BaseListFragment;

public abstract class NavigationFinder extends BaseListFragment {

    /**
     * Recursively searches for a {@link NavigationController} parent,
     * falling back to the hosting activity.
     *
     * @param fragment The fragment to search parent for
     * @return parent {@link NavigationController}
     */
    public static NavigationController<Fragment> findNavigationController(Fragment fragment) {

        // Walks up the parent chain and returns the nearest ancestor that is a controller; only
        // when no parent remains does it try the hosting activity.
        final Fragment parent = fragment.getParentFragment();
        if (parent instanceof NavigationController) {
            return (NavigationController<Fragment>) parent;
        }
        if (parent != null) {
            return findNavigationController(parent);
        }
        // Reaching the top without any controller, including the host, is a setup error and fails
        // fast instead of returning null.
        if (!(fragment.getActivity() instanceof NavigationController)) {
            throw new IllegalStateException("Couldn't find parent navigation controller.");
        }
        return (NavigationController<Fragment>) fragment.getActivity();
    }
}
