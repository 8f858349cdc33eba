package app.music.core.di.module;

import androidx.fragment.app.Fragment;

/**
 * What a fragment's component is built for: the fragment itself.
 */
public class FragmentModule {
    /**
     * Held as given; the module neither copies nor releases it.
     */
    public final Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }
}
