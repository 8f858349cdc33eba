package app.ui.fragments;

/**
 * Base of the artist tabs; LibraryPageChangeListener records such a tab as kind 4.
 */
public abstract class ArtistListFragment extends BaseMusicFragment {
}
