package app.navigation;

import music.musica.musicplayer.R;

/**
 * Layouts of the navigation package.
 */
public final class LayoutIds {
    /** A container with the id mainContainer for the navigation stack's fragments. */
    public static final int navigation_fragment = R.layout.navigation_fragment;

    /**
     * Holds constants only; never instantiated.
     */
    private LayoutIds() {
    }
}
