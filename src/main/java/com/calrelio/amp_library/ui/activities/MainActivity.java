/*
 * Hosts the main screen with its navigation drawer, ads, shortcuts, playback intents and the
 * consent dialog. onCreate builds the ad manager and drawer, adds the MainController fragment on a
 * fresh start, and schedules launch-intent handling behind a short timer. Shortcut intents become
 * navigation events on the shortcut presenter and search intents start background playback. Any
 * other intent goes to handleIntent, which waits for the music service by setting intentPending
 * and is retried from onServiceConnected. Back presses go first to an open drawer, then to
 * registered handlers newest first, then to the rating dialog. onResume and the permission
 * callback both show the consent dialog only once storage permission allows it.
 */
package com.calrelio.amp_library.ui.activities;

import androidx.appcompat.app.ActionBarDrawerToggle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.music.core.di.component.AppComponentImpl;
import app.library.model.LibraryPlaylist;
import app.media.browse.DefaultPlaybackHelper;
import app.ui.activity.BaseMusicActivity;
import app.ui.activity.ToolbarHost;
import app.music.core.ui.presenter.MainView;
import app.music.core.ui.presenter.ShortcutPresenter;
import app.ui.actions.AppSettings;
import app.ui.actions.PlaybackControls;
import app.ui.actions.ThemeOption;
import app.ads.AdWaterfall;
import app.sdk.billing.Billing;
import app.consent.Analytics;
import app.consent.GdprConsent;
import app.audio.engine.PlaybackDelegate;
import app.audio.engine.PlaybackServices;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.DisplayUtil;
import app.ui.helper.ActivityHelper;

import com.afollestad.aesthetic.Aesthetic;

import com.calrelio.amp_library.KoalaApp;
import com.calrelio.amp_library.playback.MusicService;
import com.calrelio.amp_library.ui.fragments.MainController;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import music.musica.musicplayer.R;

import app.navigation.support.BackHandler;
import app.navigation.support.NavigationHost;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.single.SingleDelayWithObservable;
import io.reactivex.schedulers.Schedulers;

/**
 * Main Activity hosting the navigation drawer.
 */
public class MainActivity extends BaseMusicActivity
        implements ToolbarHost, NavigationHost, MainView, AdWaterfall.AdHost, GdprConsent.GdprListener {

    /**
     * Set in onCreate; onBackPressed and getDrawerLayout rely on it being set before they run.
     */
    public DrawerLayout drawerLayout;

    /**
     * True while an intent arrived before MusicService.instance existed; onServiceConnected
     * replays getIntent(), and handleIntent clears the flag once the intent is processed.
     */
    public boolean intentPending;

    public AdWaterfall adManager;
    /**
     * Unlock state captured at the end of onCreate; updateReceiver compares against it so that
     * only a change from locked to unlocked during this activity's life triggers a restart.
     */
    public boolean wasEnabledAtStart;

    public View navView;
    /**
     * Kept in registration order; onBackPressed walks it from the end so the most recently added
     * handler gets the first chance.
     */
    public List<BackHandler> listeners = new ArrayList<>();

    public ShortcutPresenter shortcutPresenter;

    @Override
    public void setupTheme() {
        List<ThemeOption> themes = new ArrayList<>();
        themes.add(new ThemeOption(0, "blue_500", "amber_300", false, R.color.md_blue_500, R.color.md_amber_300));
        themes.add(new ThemeOption(1, "blue_500", "amber_300", true, R.color.md_blue_500, R.color.md_amber_300));
        themes.add(new ThemeOption(2, "blue_grey_500", "red_A400", false, R.color.md_blue_grey_500, R.color.md_red_A400));
        themes.add(new ThemeOption(3, "blue_grey_500", "red_A400", true, R.color.md_blue_grey_500, R.color.md_red_A400));
        themes.add(new ThemeOption(4, "red_600", "light_blue_600", false, R.color.md_red_600, R.color.md_light_blue_600));
        themes.add(new ThemeOption(5, "red_600", "light_blue_600", true, R.color.md_red_600, R.color.md_light_blue_600));
        themes.add(new ThemeOption(6, "grey_900", "teal_A700", false, R.color.md_grey_900, R.color.md_teal_A700));
        themes.add(new ThemeOption(7, "grey_900", "teal_A700", true, R.color.md_grey_900, R.color.md_teal_A700));

        // Each of the eight options is equally likely because nextInt(8) yields 0 to 7. The chosen
        // option's dark flag picks AppTheme or AppTheme_Light and is also passed to isDark.
        ThemeOption selectedItem = themes.get(new Random().nextInt(themes.size()));
        Aesthetic theme =  Aesthetic.get(MainActivity.this);
        theme.activityTheme(selectedItem.dark ? R.style.AppTheme : R.style.AppTheme_Light);
        theme.isDark(selectedItem.dark);
        // Colour resources are resolved to colour ints against the theme's context before they are
        // handed to Aesthetic.
        theme.colorPrimary(androidx.core.content.ContextCompat.getColor(theme.context, selectedItem.primaryColor));
        theme.colorAccent(androidx.core.content.ContextCompat.getColor(theme.context, selectedItem.accentColor));
        theme.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.INSTANCE.apply(this);
        super.onCreate(savedInstanceState);
        // The presenter comes from the application's component, so the application must be a
        // KoalaApp holding an AppComponentImpl, or these casts throw.
        shortcutPresenter = ((AppComponentImpl) ((KoalaApp) AppContext.application).appComponent).shortcutPresenterProvider.get();

        setContentView(R.layout.activity_main);

        AdWaterfall.ConfigHolder config = new AdWaterfall.ConfigHolder();
        adManager = new AdWaterfall(this, config, 1);

        navView = findViewById(R.id.navView);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The drawer forwards the full window insets to the navigation view and then returns
        // zeroed system insets, so its other children are laid out as if there were none.
        drawerLayout.setOnApplyWindowInsetsListener((view, windowInsets) -> {
            navView.dispatchApplyWindowInsets(windowInsets);
            return windowInsets.replaceSystemWindowInsets(0, 0, 0, 0);
        });

        // Only on a fresh start. After recreation the fragment manager restores the existing
        // MainController, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            MainController fragment = MainController.newInstance();
            transaction.add(R.id.mainContainer, fragment);
            transaction.commit();
        }

        // The timer inside handleLaunchIntent delays the actual handling, so it runs after
        // onCreate has returned.
        handleLaunchIntent(getIntent());
        wasEnabledAtStart = AppSettings.isUnlocked();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adManager != null) {
            adManager.destroy();
        }
        adManager = null;
    }

    @Override
    public void onHostStart() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public AdWaterfall getAdManager() {
        return adManager;
    }

    @Override
    public void setupToolbar(Toolbar toolbarView) {
        DrawerLayout layout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, layout, toolbarView, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Passing 0 instead of slideOffset keeps the toggle icon from animating while the
                // drawer slides.
                super.onDrawerSlide(drawerView, 0);
            }
        };

        layout.addDrawerListener(drawerToggle);

        // Sync the toggle's indicator with the current drawer state
        drawerToggle.syncState();
    }

    @Override
    public void removeBackHandler(BackHandler listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void addBackHandler(BackHandler listener) {
        // A handler already present is not added twice, so a single removeBackHandler call is
        // enough to drop it.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press before any handler sees it.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (!listeners.isEmpty()) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    // The first handler that returns true stops the walk, and the activity does
                    // nothing else with this press.
                    if (listeners.get(i).onBackPressed()) {
                        return;
                    }
                }
            }
            // When showRatingDialog returns true the press ends here; only false falls through to
            // the default back behaviour.
            if (!PlaybackControls.showRatingDialog(this, true)) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // Replays the intent that handleIntent set aside because the service was not yet
        // available.
        if (intentPending) {
            handleIntent(getIntent());
        }
    }

    public BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts only if the app was locked when the activity started and is now unlocked
            // with storage permission; a session that started unlocked ignores these broadcasts.
            if (!wasEnabledAtStart) {
                if (AppSettings.isUnlocked() && KoalaApp.hasStoragePermission()) {
                    AppUtils.restartActivity(MainActivity.this);
                }
            }
        }
    };

    @SuppressLint("CheckResult")
    public final void handleIntent(Intent intent) {
        MusicService service = MusicService.instance;
        if (intent == null) return;
        // Without a running service the intent stays as the activity's intent and is retried from
        // onServiceConnected.
        if (service == null) {
            intentPending = true;
            return;
        }

        Uri uri = intent.getData();
        if (uri != null && uri.toString().length() > 0) {

            PlaybackControls.playFromUri(uri);
            // Swapping in an empty intent stops the same URI from playing again when the intent is
            // later replayed.
            setIntent(new Intent());
        }

        intentPending = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        // Registered in onStart and unregistered in onStop, so update broadcasts act only while
        // the activity is visible.
        filter.addAction("iupd");
        AppUtils.registerReceiverSafely(this, updateReceiver, filter);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.unregisterReceiverSafely(this, updateReceiver);
    }

    @Override
    public void onDialogResult(boolean shown) {
        if (!GdprConsent.updateConsent(this)) {
            finish();
        }
    }

    @Override
    public void onPositive() {
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void purchaseUpgrade() {
        // Looks up the unlock product first and starts the purchase flow from the query callback;
        // any failure there is logged instead of being thrown.
        Billing.querySku("unlocker_1", Billing.SKU_TYPE, result -> {
            try {
                Billing.launchPurchase(this, result.details, Billing.SKU_TYPE);
            } catch (Throwable e) {
                LogManager.logThrowable(e, true);
            }
        });
    }

    @Override
    public void refresh() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    public final void handleLaunchIntent(Intent launchIntent) {
        // The callable runs on the computation thread that delivers the timer tick, not on the
        // main thread.
        Single single = Single.fromCallable(() -> {
            boolean handled = false;

            // Actions are matched by exact string; a playlist shortcut must carry a serialized
            // LibraryPlaylist in its playlist extra.
            if ("com.calrelio.amp_library.shortcuts.PLAYLIST".equals(launchIntent.getAction())) {

                Bundle args = launchIntent.getExtras();
                LibraryPlaylist playlist = (LibraryPlaylist) args.getSerializable("playlist");

                shortcutPresenter.navigationEvents
                        .accept(new ShortcutPresenter.NavigationEvent(
                                6,
                                playlist,
                                true
                        ));
                handled = true;

            } else if ("com.calrelio.amp_library.shortcuts.FOLDERS".equals(launchIntent.getAction())) {

                shortcutPresenter.navigationEvents
                        .accept(new ShortcutPresenter.NavigationEvent(
                                1,
                                null,
                                true
                        ));
                handled = true;

            } else if (MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH.equals(launchIntent.getAction())) {

                // The search query is read and played from a background job, so the callable
                // returns without waiting for playback to start.
                JobRunner.runBackground(() -> {
                    String focus = launchIntent.getStringExtra(SearchManager.QUERY);
                    PlaybackDelegate playback = PlaybackServices.getDefaultPlayback();
                    ((DefaultPlaybackHelper) playback).playFromSearch(focus, launchIntent.getExtras());
                });
                handled = true;
            }

            // Shortcut and search intents are cleared so they are not handled twice; any other
            // intent, such as one carrying a data URI, goes through handleIntent.
            if (!handled) {
                handleIntent(launchIntent);
            } else {
                setIntent(new Intent());
            }

            // The value is ignored; the subscriber takes it with an empty consumer.
            return true;

        });
        // Handle the intent after a short delay
        Observable timer = Observable.timer(350L, TimeUnit.MILLISECONDS, Schedulers.computation());
        ObjectHelper.requireNonNull(timer, "other is null");
        // The single is subscribed only after the 350 ms timer emits, so handling waits at least
        // that long; errors go to RxJava's global error handler.
        new SingleDelayWithObservable<>(single, timer).subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING);
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        ActivityHelper.INSTANCE.apply(this);
        super.onResume();
        AppSettings.putInt("version_code", 22075);
        Analytics.start();

        // Check for the storage permission before showing the GDPR consent dialog
        if (!DisplayUtil.isPermissionRequired() || (DisplayUtil.isPermissionRequired() && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            showGdprDialogIfNeeded();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // i tracks the position in permissions so the matching grantResults entry is read; the
        // dialog check runs only when storage was granted in this result.
        int i = 0;
        for (String permission : permissions) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    showGdprDialogIfNeeded();
                }
            }
            i++;
        }
    }

    public void showGdprDialogIfNeeded() {
        // Unlocked users never see the consent dialog.
        if (AppSettings.isUnlocked()) {
            return;
        }
        boolean showDialog = false;
        // The dialog is considered only when neither consent mode is already recorded and a
        // network is available. A null status from fetchGdprStatus is treated the same as true.
        if (!GdprConsent.isFirebaseConsent(this)
                && !GdprConsent.isNonPersonalized()
                && AppUtils.isNetworkAvailable(this)) {
            Boolean consentStatus = GdprConsent.fetchGdprStatus(this);
            if (consentStatus == null || consentStatus) {
                // A missing or non-positive gdpr_t timestamp means the dialog has never been
                // shown, which makes it due whatever isDialogDue says.
                boolean neverShown = app.util.Prefs.getInstance(this).getLong("gdpr_t", 0L) <= 0L;
                if (neverShown || GdprConsent.isDialogDue(this)) {
                    showDialog = true;
                }
            }
        }
        if (showDialog) {
            GdprConsent.GdprTask task = new GdprConsent.GdprTask() {
            };
            try {
                Activity activity = this;
                if (activity != null && !activity.isFinishing()) {
                    // The shown mark is written in the background only while the gdpr_dia
                    // preference is still false.
                    if (!app.util.Prefs.getInstance(activity).getBoolean("gdpr_dia", false)) {
                        JobRunner.runBackground(() -> GdprConsent.markDialogShown(activity));
                    }
                    // A dialog opens only when none with the gdprdialog tag exists and at least 3
                    // seconds have passed on the shared clock. Resetting the clock here keeps
                    // quick calls from onResume and the permission callback from opening two.
                    if (activity.getFragmentManager().findFragmentByTag("gdprdialog") == null && GdprConsent.dialogClock.elapsedSeconds() >= 3L) {
                        GdprConsent.dialogClock.reset();
                        JobRunner.runBackground(() -> GdprConsent.showDialog(task, activity));
                    }
                }
            } catch (Throwable e) {
                // Any failure while preparing the dialog is logged instead of crashing the
                // activity.
                LogManager.logThrowable(e, true);
            }
        }
    }

}
