/*
 * Hosts the library screen: a toolbar above a ViewPager of four tab pages, and routes to screens
 * pushed on the navigation stack. onCreate gets the shortcut presenter from the app component and
 * creates the page fragments once, each with a "page_title" argument; createView wires the toolbar
 * menu, pager and tabs to them. Shortcut events reach this fragment only while it is resumed.
 * Those events, playlist selections and the equalizer item all go through navigate, which builds
 * the fragment from its class name and pushes it with transitions. The sleep-timer dialogs hand
 * their choices to the SleepTimer singleton.
 */
package com.calrelio.amp_library.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.functions.Action;
import app.library.model.LibraryPlaylist;
import app.music.core.di.component.AppComponentImpl;
import app.music.core.ui.navigation.NavigationRoutes;
import app.music.core.ui.presenter.MainView;
import app.music.core.ui.presenter.ShortcutPresenter;
import app.navigation.support.NavigationFinder;
import app.ui.actions.SleepTimer;
import app.ui.activity.ToolbarHost;
import app.ui.adapter.PagerFragmentAdapter;
import app.ui.fragments.AlbumListFragment;
import app.ui.fragments.BaseMusicFragment;
import app.ui.fragments.GenreListFragment;
import app.ui.fragments.LibraryPageChangeListener;
import app.ui.fragments.PlaylistListFragment;
import app.ui.fragments.SongListFragment;
import app.util.AppContext;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calrelio.amp_library.KoalaApp;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import music.musica.musicplayer.R;

import test.com.androidnavigation.fragment.FragmentInfo;

/**
 * The library: a toolbar over tabs of songs, genres, playlists and albums. Screens opened from the
 * tabs (a genre's, a playlist's or an album's songs, the folders, the equalizer) go onto the
 * navigation stack above it. The toolbar's menu holds the cast button, the equalizer, the sleep
 * timer and the upgrade purchase.
 */
public class LibraryController extends BaseMusicFragment
        implements PlaylistListFragment.PlaylistSelectionListener, ShortcutPresenter.Listener {

    public PagerFragmentAdapter pagerAdapter;
    public Toolbar toolbar;
    public TabLayout tabs;
    public ViewPager pager;
    public ShortcutPresenter shortcutPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The casts require the application to be KoalaApp with an AppComponentImpl component; any
        // other setup throws ClassCastException.
        shortcutPresenter = ((AppComponentImpl) ((KoalaApp) AppContext.application).appComponent).shortcutPresenterProvider.get();
        // The pages are made once, so a view made again (after a screen above is closed) shows
        // the same page fragments.
        pagerAdapter = new PagerFragmentAdapter(getChildFragmentManager());
        // Positions 0 to 3 key the adapter's fragment map, which sets the tab order.
        addPage(0, new SongListFragment(), R.string.songs);
        addPage(1, new GenreListFragment(), R.string.genres);
        addPage(2, new PlaylistListFragment(), R.string.playlists);
        addPage(3, new AlbumListFragment(), R.string.albums_title);
    }

    public void addPage(int position, Fragment fragment, int titleRes) {
        Bundle args = new Bundle();
        args.putString("page_title", getString(titleRes));
        fragment.setArguments(args);
        // A second page put at the same position replaces the first.
        pagerAdapter.fragments.put(position, fragment);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_library, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        tabs = view.findViewById(R.id.tabs);
        pager = view.findViewById(R.id.pager);
        toolbar.setTitle(R.string.app_name);
        // The activity sets up the toolbar only when it implements ToolbarHost.
        if (getActivity() instanceof ToolbarHost) {
            ((ToolbarHost) getActivity()).setupToolbar(toolbar);
        }
        toolbar.inflateMenu(R.menu.menu_library);
        setupMediaRouteItem(toolbar.getMenu());
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        // The offscreen limit equals the page count (4), so every page stays created while the
        // user swipes between tabs.
        pager.setOffscreenPageLimit(pagerAdapter.fragments.size());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new LibraryPageChangeListener(this));
        tabs.setupWithViewPager(pager);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set here and cleared in onPause before super.onPause, so navigation
        // events reach this fragment only while it is resumed.
        shortcutPresenter.setListener(this);
    }

    @Override
    public void onPause() {
        shortcutPresenter.setListener(null);
        super.onPause();
    }

    @Override
    public void onNavigationEvent(ShortcutPresenter.NavigationEvent event) {
        // A playlist event without a playlist is ignored, as are event types other than these two.
        if (event.type == ShortcutPresenter.PLAYLIST && event.playlist != null) {
            onPlaylistSelected(event.playlist);
        } else if (event.type == ShortcutPresenter.FOLDERS) {
            navigate(NavigationRoutes.forFolders(getString(R.string.folders)), null);
        }
    }

    @Override
    public void onPlaylistSelected(LibraryPlaylist playlist) {
        navigate(NavigationRoutes.forPlaylist(playlist), null);
    }

    /**
     * Opens the route's screen on the navigation stack this library belongs to.
     */
    public void navigate(FragmentInfo route, List<androidx.core.util.Pair<View, String>> sharedElements) {
        // The fragment is built from the route's class name and arguments; requireContext throws
        // if this fragment is not attached.
        Fragment fragment = Fragment.instantiate(requireContext(), route.rootViewController.getName(), route.arguments);
        NavigationFinder.findNavigationController(this).navigateWithTransitions(fragment, route.rootViewControllerTag, sharedElements);
    }

    public boolean onMenuItemClick(MenuItem item) {
        // Returns true for a handled item. remove_ads counts as handled only when the activity is
        // a MainView; otherwise it falls through to false.
        if (item.getItemId() == R.id.equalizer) {
            navigate(new FragmentInfo(EqualizerFragment.class, new Bundle(), "Equalizer"), null);
        } else if (item.getItemId() == R.id.sleep_timer) {
            showSleepTimer();
        } else if (item.getItemId() == R.id.remove_ads && getActivity() instanceof MainView) {
            ((MainView) getActivity()).purchaseUpgrade();
        } else {
            return false;
        }
        return true;
    }

    /**
     * The sleep timer's options (5, 15, 30 or 60 minutes, or a custom time), its finish-last-song
     * check and its cancel. The playback service follows the timer's countdown.
     */
    public void showSleepTimer() {
        SleepTimer timer = SleepTimer.getInstance();
        // run when a timer starts: tells the user
        Context context = requireContext().getApplicationContext();
        Action timerSet = () -> Toast.makeText(context, R.string.sleep_timer_set, Toast.LENGTH_SHORT).show();
        // The checkbox starts from the timer's current finish-last-song value and writes changes
        // back through setFinishLastSong; the negative button cancels the timer.
        new MaterialDialog.Builder(requireContext())
                .title(R.string.sleep_timer)
                .items(R.array.sleep_timer_options)
                .itemsCallback((dialog, view, which, text) ->
                        timer.onOptionSelected(timerSet, () -> showCustomSleepTime(timerSet), dialog, view, which, text))
                .checkBoxPrompt(getString(R.string.sleep_timer_finish_last_song), timer.finishLastSong, timer::setFinishLastSong)
                .negativeText(R.string.sleep_timer_cancel)
                .onNegative(timer::cancel)
                .show();
    }

    /** Asks for the timer's minutes; the dialog stays open until some are entered. */
    public void showCustomSleepTime(Action timerSet) {
        EditText minutes = new EditText(requireContext());
        // Number input limits the keyboard to digits.
        minutes.setInputType(InputType.TYPE_CLASS_NUMBER);
        minutes.setHint(R.string.sleep_timer_minutes);
        // With autoDismiss off, the OK button alone does not close the dialog; the entered text
        // and the dialog both go to onCustomTimeEntered.
        new MaterialDialog.Builder(requireContext())
                .title(R.string.sleep_timer)
                .customView(minutes, false)
                .positiveText(android.R.string.ok)
                .onPositive((dialog, which) -> SleepTimer.getInstance().onCustomTimeEntered(minutes, timerSet, dialog, which))
                .autoDismiss(false)
                .show();
        // The field takes focus first, so the keyboard opened next types into it.
        minutes.requestFocus();
        SleepTimer.showKeyboard(requireContext(), minutes);
    }
}
