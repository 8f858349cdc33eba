/*
 * Page listener for the library pager that stores a code for the selected tab's type under the
 * setting key "am". The selected fragment is looked up by position in the controller's
 * pagerAdapter; scroll callbacks are ignored.
 */
package app.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.actions.AppSettings;

import com.calrelio.amp_library.ui.fragments.FolderFragment;
import com.calrelio.amp_library.ui.fragments.LibraryController;

public class LibraryPageChangeListener implements ViewPager.OnPageChangeListener {
    public final LibraryController controller;

    public LibraryPageChangeListener(LibraryController libraryController) {
        this.controller = libraryController;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        try {
            Fragment fragment = this.controller.pagerAdapter.fragments.get(position);
            // Codes: genre 0, album 1, song 3, artist 4, playlist 5, folder 6, and 2 for any other
            // type or a null entry. Any Throwable, such as a position outside the list, is
            // swallowed, so selecting a page never fails here.
            AppSettings.putInt("am", fragment instanceof GenreListFragment ? 0 : fragment instanceof ArtistListFragment ? 4 : fragment instanceof SongListFragment ? 3 : fragment instanceof AlbumListFragment ? 1 : fragment instanceof PlaylistListFragment ? 5 : fragment instanceof FolderFragment ? 6 : 2);
        } catch (Throwable unused) {
        }
    }
}
