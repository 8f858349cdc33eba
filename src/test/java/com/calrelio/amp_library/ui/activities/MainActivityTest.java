package com.calrelio.amp_library.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.SearchManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.TestMedia;
import app.ads.LocalAppServer;
import app.audio.engine.CastManager;
import app.audio.engine.PlayerService;
import app.audio.engine.OutputType;
import app.consent.GdprConsent;
import app.library.model.LibraryPlaylist;
import app.music.actions.MediaFiles;
import app.music.util.RemoteConfig;
import app.sdk.billing.Billing;
import app.ui.actions.AppServices;
import app.ui.actions.AppSettings;
import app.ui.actions.PlaybackControls;
import app.ui.actions.SleepTimer;
import app.util.CountryDetector;
import app.util.WavFixture;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrelio.amp_library.playback.MusicService;
import com.calrelio.amp_library.ui.fragments.EqualizerFragment;
import com.calrelio.amp_library.ui.fragments.FolderFragment;
import com.calrelio.amp_library.ui.fragments.LibraryController;
import com.calrelio.amp_library.ui.fragments.MainController;
import com.calrelio.amp_library.ui.fragments.NowPlayingFragment;
import com.calrelio.amp_library.ui.fragments.QueueListFragment;
import com.google.android.gms.cast.LocalCastDevice;
import com.valrezo.audio.DSPPreset;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import music.musica.musicplayer.R;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen as the splash opens it: the library tabs with the songs of the music folder,
 * back through drawer, navigation and exit, the launch intents (shortcuts, voice search, a file to
 * view), the toolbar's menu (cast button, equalizer, sleep timer), the now-playing and queue
 * screens the mini player leads to, and the upgrade purchase, which stays locked unless the test
 * itself sets it bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMedia.ShadowScanner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File one;
    private File two;
    private LocalAppServer server;

    @Before
    public void device() throws Exception {
        // this test's device: no library, prefs or player left from an earlier test
        app.util.Prefs.stores.clear();
        app.audio.engine.PlaybackServices.preferenceStore = null;
        RemoteConfig.servicePrefs = null;
        AppServices.instance = null;
        CountryDetector.cachedCountry = null;
        CountryDetector.lookupCount = 0;
        GdprConsent.isRequestingConsent = false;
        GdprConsent.cachedNotEea = null;
        GdprConsent.locationChecked = false;
        GdprConsent.dialogClock.backdateOneYear();
        MusicService.instance = null;
        // no cast instance kept by an earlier test's screens (with the listeners of its players)
        CastManager.castContext = null;
        CastManager.refCount = 0;
        VideoCastManager.sInstance = null;
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions let the app read the music folder; the wake lock permission is used
        // by the player.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        one = WavFixture.wav(folder.newFile("one.wav"), "One", "Alpha", "First", 1);
        two = WavFixture.wav(folder.newFile("two.wav"), "Two", "Beta", "Second", 2);
        TestMedia.fill(folder.getRoot());
    }

    /** The music service of this test, stopped after it so nothing of it runs into the next. */
    private org.robolectric.android.controller.ServiceController<MusicService> player;

    org.robolectric.android.controller.ServiceController<MusicService> startPlayer() {
        player = Robolectric.buildService(MusicService.class).create();
        return player;
    }

    @After
    public void locked() {
        if (player != null) {
            player.destroy();
        }
        if (server != null) {
            server.close();
        }
        // The purchase test sets this; it is reset so the next test starts locked.
        AppSettings.unlocked = false;
    }

    static void idle(long ms) throws InterruptedException {
        // Steps of 50 ms, so the time is rounded up: idle(20) runs one 50 ms step, idle(0) runs
        // none. The short real sleep lets background threads post their results to the main looper
        // between steps.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** Starts the launcher with the intent and the screen the splash opens with it. */
    static MainActivity launch(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), ActivitySplash.class);
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
        Intent next = null;
        // At most 200 rounds of 50 ms, about ten seconds of looper time, for the splash to start
        // its next screen.
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent the splash started, so the launch action and extras reach
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // a launch intent is handled on a 350 ms timer, which then clears the activity's intent
        // (or, for a file to play before the service is up, marks it pending)
        String action = String.valueOf(intent.getAction());
        for (int i = 0; i < 200 && !Intent.ACTION_MAIN.equals(action)
                && action.equals(main.getIntent().getAction()) && !main.intentPending; i++) {
            idle(50);
            Thread.sleep(20);
        }
        // A further second lets the screens and the library lists load after the intent is
        // handled.
        idle(1000);
        return main;
    }

    /** The drawer slides as frames are drawn. */
    static void settle(MainActivity main) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle(50);
            // Nothing draws frames, so the drawer's slide is advanced by hand, 20 steps over one
            // second.
            main.drawerLayout.computeScroll();
        }
    }

    static Fragment top(MainActivity main) {
        // The screens sit two levels deep: the controller fills the activity's mainContainer, and
        // its child fragment manager uses the same id for the screen shown.
        MainController controller = (MainController) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        return controller.getChildFragmentManager().findFragmentById(R.id.mainContainer);
    }

    static List<String> texts(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The list row (a RecyclerView's child) that shows the text. */
    static View row(View screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text that contains the query, ignoring case, and the first
        // match in view order wins. A query with no match fails at get(0).
        screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Climbs from the matched text view to the direct child of the RecyclerView, which is the
        // row that takes the click.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the song's row in the library, which plays it. */
    static void tapSong(MainActivity main, String title) {
        row(main.getWindow().getDecorView(), title).performClick();
    }

    /** Hands the music service the commands the app started it with, as Android would. */
    void deliverCommands() {
        // Drains every service start the app made; the assignment inside the condition ends the
        // loop when none is left. Each intent is delivered with start id 1.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            player.get().onStartCommand(intent, 0, 1);
        }
    }

    /** Runs the main looper (background jobs and devices answer on other threads) until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        await(null, condition);
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds (about ten seconds of looper time), then asserts with the message, so a
        // condition never met fails here.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Plays "One", which lasts ten minutes for the player, from a tap on its row. */
    static void playOne(MainActivity main, MusicService service) throws InterruptedException {
        // Duration 600000 ms (ten minutes) and no preparation delay for every source the player
        // opens.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        tapSong(main, "One");
        await(() -> service.getPlayState() == PlayerService.PlayState.Playing && "One".equals(service.getCurrentSong().title));
    }

    /** The library toolbar's menu. */
    static Menu menu(MainActivity main) {
        return ((LibraryController) top(main)).toolbar.getMenu();
    }

    /** Taps the dialog's view that shows the text. */
    static void tap(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Minute-long songs, "One" with lyrics in its tag ("\r" line ends): the library, a tap on "One", a tap on the mini player. */
    NowPlayingFragment openNowPlaying() throws Exception {
        // 60000 ms, the "1:00" that the now-playing screen shows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioFile one = AudioFileIO.read(new File(folder.getRoot(), "one.wav"));
        // Written into the file's tag before the app starts, so the library reads the lyrics on
        // launch.
        one.getTag().setField(FieldKey.LYRICS, "first line\rsecond line");
        one.commit();
        startPlayer();
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        tapSong(main, "One");
        await("One plays", () -> PlaybackControls.isPlaying() && "One".equals(PlaybackControls.getCurrentTitle()));
        ((ViewGroup) main.findViewById(R.id.miniPlayerContainer)).getChildAt(0).performClick();
        idle(500);
        return (NowPlayingFragment) top(main);
    }

    /**
     * The now-playing screen shows the song tapped and its time runs; pause, next, holding next,
     * shuffle, repeat and favourite do what they say; lyrics ("\r" turned into "\n") or their
     * placeholder; back returns.
     */
    @Test
    public void miniPlayerOpensNowPlaying() throws Exception {
        NowPlayingFragment screen = openNowPlaying();
        MainActivity main = (MainActivity) screen.requireActivity();
        View view = screen.requireView();
        // "1 / 2" is the position in the queue, "1:00" the song's length.
        assertTrue(texts(view, new ArrayList<>()).containsAll(List.of("Now playing", "One", "Alpha", "First", "1 / 2", "1:00")));
        // The mini player is hidden while the now-playing screen shows.
        assertEquals(View.GONE, main.findViewById(R.id.miniPlayerContainer).getVisibility());
        // Strings compare character by character, which orders "m:ss" times correctly only while
        // the minutes have one digit, as they do in a one-minute song.
        await("the time runs", () -> screen.timeCurrent.getText().toString().compareTo("0:02") >= 0);
        // the time and the bar show the position in the minute-long song
        assertTrue(screen.timeCurrent.getText().toString().compareTo("0:30") < 0);
        assertTrue(screen.seekBar.getProgress() > 0 && screen.seekBar.getProgress() < 500);
        await("the lyrics show", () -> screen.lyricsView.lyricsText.isShown()
                && "first line\nsecond line".contentEquals(screen.lyricsView.lyricsText.getText()));
        assertFalse(screen.lyricsView.placeholder.isShown());

        view.findViewById(R.id.play_button).performClick();
        await("paused", () -> !PlaybackControls.isPlaying() && !screen.playButton.isPlaying());

        view.findViewById(R.id.next_button).performClick();
        deliverCommands();
        await("Two plays", () -> "Two".contentEquals(screen.trackName.getText()) && PlaybackControls.isPlaying());
        assertEquals("2 / 2", screen.trackPosition.getText().toString());
        await("no lyrics", () -> screen.lyricsView.placeholder.isShown() && !screen.lyricsView.lyricsText.isShown());

        // held for about two seconds, next scrubs ahead in the song instead of skipping it
        View next = view.findViewById(R.id.next_button);
        long start = PlaybackControls.getPlaybackPosition();
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state. The press
        // is held for about 2000 ms of looper time before the release.
        next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(2000);
        next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(100);
        assertEquals("Two", PlaybackControls.getCurrentTitle());
        // Scrubbing must have moved more than 10000 ms without changing the song.
        assertTrue(PlaybackControls.getPlaybackPosition() - start > 10000);

        view.findViewById(R.id.shuffle_button).performClick();
        await("shuffle on", () -> "Shuffle on".contentEquals(screen.shuffleButton.getContentDescription()));
        // Shuffle on is stored as 1.
        assertEquals(1, RemoteConfig.getShuffleMode());
        view.findViewById(R.id.repeat_button).performClick();
        await("repeat all", () -> "Repeat all".contentEquals(screen.repeatButton.getContentDescription()));
        // Repeat all is stored as 2.
        assertEquals(2, RemoteConfig.getRepeatMode());

        view.findViewById(R.id.favorite_button).performClick();
        await("a favourite", () -> screen.favorite);
        assertTrue(MediaFiles.isFavorite(PlaybackControls.getCurrentSong()));

        main.onBackPressed();
        idle(500);
        assertTrue(top(main) instanceof LibraryController);
        // Back on the library, the mini player shows again.
        assertEquals(View.VISIBLE, main.findViewById(R.id.miniPlayerContainer).getVisibility());
    }

    /** The queue screen lists the queue in order with the current song marked; a tap plays a row, its menu removes one. */
    @Test
    public void queueScreenPlaysAndRemoves() throws Exception {
        NowPlayingFragment nowPlaying = openNowPlaying();
        MainActivity main = (MainActivity) nowPlaying.requireActivity();
        nowPlaying.requireView().findViewById(R.id.queue_button).performClick();
        idle(500);
        QueueListFragment queue = (QueueListFragment) top(main);
        // Both songs of the library are in the queue, so two rows.
        await("the queue shows", () -> queue.recyclerView.getChildCount() == 2);
        RecyclerView list = queue.recyclerView;
        assertEquals(List.of("Queue", "One", "Alpha", "0:10", "Two", "Beta", "0:10"), texts(queue.requireView(), new ArrayList<>()));
        // The current song, "One", is the only row marked.
        assertTrue(list.getChildAt(0).isActivated());
        assertFalse(list.getChildAt(1).isActivated());

        list.getChildAt(1).performClick();
        await("Two plays, marked alone", () -> "Two".equals(PlaybackControls.getCurrentTitle()) && list.getChildAt(1).isActivated()
                && !list.getChildAt(0).isActivated());

        list.getChildAt(0).findViewById(R.id.btn_overflow).performClick();
        // The popup's content is a ListView backed by a MenuAdapter; the item is chosen through
        // the adapter's menu instead of a row click.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((MenuAdapter) menu.getAdapter()).getAdapterMenu().performIdentifierAction(R.id.queue_remove, 0);
        await("One left the queue", () -> list.getChildCount() == 1);
        // Removing "One" leaves "Two" playing and alone in the queue.
        assertEquals(1, PlaybackControls.getQueue().size());
        assertEquals("Two", PlaybackControls.getCurrentTitle());

        main.onBackPressed();
        idle(500);
        assertTrue(top(main) instanceof NowPlayingFragment);
    }

    @Test
    public void libraryDrawerAndBack() throws Exception {
        // A user located in France is inside the EEA, so the consent dialog is expected at 393.
        server = LocalAppServer.start("FR", "IDF");
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Music Player", "Songs", "Genres", "Playlists", "One", "Two")));
        // the toolbar and the tab bar take the primary colour the screen chose (as the status bar does)
        int primary = main.getWindow().getStatusBarColor();
        // The screen picks one of these four primary colours.
        assertTrue(List.of(main.getColor(R.color.md_blue_500), main.getColor(R.color.md_blue_grey_500),
                main.getColor(R.color.md_red_600), main.getColor(R.color.md_grey_900)).contains(primary));
        assertEquals(primary, ((ColorDrawable) main.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(primary, ((ColorDrawable) main.findViewById(R.id.tabs).getBackground()).getColor());
        // a user in the EEA is asked for consent
        assertNotNull(main.getFragmentManager().findFragmentByTag("gdprdialog"));

        // the toolbar's drawer button opens the drawer; back closes it and nothing else
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ArrayList<View> button = new ArrayList<>();
        // The navigation button has no id to look up, so it is found by its content description.
        toolbar.findViewsWithText(button, toolbar.getNavigationContentDescription(), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // with the rating not due yet, back leaves the app
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void folderShortcutOpensFoldersBackReturnsThenRatingOnExit() throws Exception {
        MainActivity main = launch(new Intent("com.calrelio.amp_library.shortcuts.FOLDERS"));
        assertTrue(top(main) instanceof FolderFragment);

        main.onBackPressed();
        idle(500);
        assertTrue(top(main) instanceof LibraryController);
        assertFalse(main.isFinishing());

        // a week of use: leaving first asks for a rating; closing that ends the app
        app.util.Prefs.getInstance(main).putInt("usage_days", 7);
        main.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(rating);
        assertFalse(main.isFinishing());
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }

    /** Each folder shows one ".."; a folder row's menu scans it, a file row's menu deletes the file. */
    @Test
    public void folderAndFileRowMenus() throws Exception {
        File sub = new File(folder.getRoot(), "sub");
        sub.mkdirs();
        WavFixture.wav(new File(sub, "three.wav"), "Three", "Gamma", "Third", 1);
        AppSettings.getPrefs().putString("folder_browser_initial_dir", folder.getRoot().getPath());
        MainActivity main = launch(new Intent("com.calrelio.amp_library.shortcuts.FOLDERS"));
        RecyclerView rows = ((FolderFragment) top(main)).recyclerView;
        List<String> shown = texts(rows, new ArrayList<>());
        // Exactly one ".." row, not one per level or none.
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, ".."));

        // the folder's menu: its scan adds the new song while the progress dialog is up
        tapMenu(rows, "sub", R.id.scan);
        MaterialDialog progress = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Up to ten seconds of looper time for the scan's progress dialog to close.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            idle(100);
        }
        assertFalse(progress.isShowing());
        // three.wav from "sub" joins "one" and "two".
        assertEquals(3, AppServices.getInstance().getSongs().blockingFirst().size());

        // the file's menu: rename, saved, shows the new name in its row
        tapMenu(rows, "one", R.id.rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText)).setText("uno");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(1000);
        assertTrue(texts(rows, new ArrayList<>()).contains("uno"));

        // the file's menu: delete, confirmed, removes the file and its row
        tapMenu(rows, "two", R.id.delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle(1000);
        assertFalse(two.exists());
        assertFalse(texts(rows, new ArrayList<>()).contains("two"));
    }

    /** Opens the overflow menu of the row with that name and taps the item. */
    static void tapMenu(RecyclerView rows, String name, int item) throws InterruptedException {
        // Matches the row's line1 text exactly. If several rows match, each opens its menu, and
        // the last popup opened is the one used.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.line1)).getText().toString().equals(name)) {
                rows.getChildAt(i).findViewById(R.id.btn_overflow).performClick();
            }
        }
        idle(100);
        ListView popup = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((MenuAdapter) popup.getAdapter()).getAdapterMenu().performIdentifierAction(item, 0);
        idle(100);
    }

    @Test
    public void playlistShortcutOpensItsSongs() throws Exception {
        Intent intent = new Intent("com.calrelio.amp_library.shortcuts.PLAYLIST");
        intent.putExtra("playlist", LibraryPlaylist.recentlyAdded);
        MainActivity main = launch(intent);
        Fragment songs = top(main);
        assertEquals(LibraryPlaylist.recentlyAdded.name, songs.getArguments().getString("page_title"));
        List<String> shown = texts(songs.getView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of(LibraryPlaylist.recentlyAdded.name, "One", "Two")));
    }

    /** Keeps what the app hands the system's session: Robolectric's controllers don't read it back. */
    @Implements(MediaSession.class)
    public static class ShadowSession extends ShadowMediaSession {
        /**
         * Static, so a value can carry over from an earlier test; the test using it clears it
         * first.
         */
        static MediaMetadata metadata;

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            ShadowSession.metadata = metadata;
        }
    }

    /** A tap on a song row plays it; the notification and the lock-screen session show it. */
    @Test
    @Config(shadows = ShadowSession.class)
    public void tappingASongPlaysItInNotificationAndSession() throws Exception {
        MusicService service = startPlayer().get();
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        // Cleared after launch, so only metadata set after the tap counts.
        ShadowSession.metadata = null;
        tapSong(main, "One");
        // the notification and the session are filled off the main thread
        Notification notification = null;
        // Up to 100 rounds of 100 ms, until both the session and the foreground notification show
        // "One".
        for (int i = 0; i < 100 && (ShadowSession.metadata == null || notification == null
                || !"One".contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))); i++) {
            idle(100);
            notification = shadowOf(service).getLastForegroundNotification();
        }
        assertEquals(PlayerService.PlayState.Playing, service.getPlayState());
        assertEquals("One", service.getCurrentSong().title);
        assertEquals("One", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Alpha", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("One", ShadowSession.metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        assertEquals("Alpha", ShadowSession.metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
    }

    @Test
    public void voiceSearchPlaysTheSong() throws Exception {
        startPlayer();
        Intent intent = new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH);
        intent.putExtra(SearchManager.QUERY, "Two");
        launch(intent);
        // Up to 40 rounds of 100 ms for the search to start playback.
        for (int i = 0; i < 40 && !PlaybackControls.isPlaying(); i++) {
            idle(100);
        }
        assertEquals("Two", PlaybackControls.getCurrentSong().title);
    }

    @Test
    public void viewedFilePlaysOnceTheServiceConnects() throws Exception {
        MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(two)));
        // No service has started yet, so the viewed file is kept pending instead of played.
        assertTrue("no service yet: the file waits", main.intentPending);
        assertNull(PlaybackControls.getCurrentSong());

        // the service comes up and the activity's connection hears of it
        MusicService service = startPlayer().get();
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            // Hands each connection the app has bound the running service's binder, as the system
            // would once the service is up; the component name is passed as null.
            connection.onServiceConnected(null, service.onBind(new Intent()));
        }
        for (int i = 0; i < 40 && !PlaybackControls.isPlaying(); i++) {
            idle(100);
        }
        // The pending file is handled once the connection reports the service.
        assertFalse(main.intentPending);
        assertEquals("Two", PlaybackControls.getCurrentSong().title);
    }

    @Test
    public void purchaseStaysLockedUnlessTheTestBuysIt() throws Exception {
        // A user located in Japan is outside the EEA, so no consent dialog.
        server = LocalAppServer.start("JP", "13");
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        assertNull("no consent asked outside the EEA", main.getFragmentManager().findFragmentByTag("gdprdialog"));
        // "Remove ads" of the toolbar's menu starts the purchase
        menu(main).performIdentifierAction(R.id.remove_ads, 0);
        idle(200);
        assertFalse(AppSettings.isUnlocked());
        assertFalse(main.isFinishing());

        // The product bought, so the next "Remove ads" finds it purchased.
        Billing.setPurchased("unlocker_1");
        menu(main).performIdentifierAction(R.id.remove_ads, 0);
        idle(200);
        assertTrue(AppSettings.isUnlocked());
        // the "iupd" broadcast restarts the screen unlocked
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The cast button offers the local Cast device; choosing it moves the playing song there. */
    @Test
    public void castButtonMovesTheSongToTheLocalDevice() throws Exception {
        MusicService service = startPlayer().get();
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        playOne(main, service);
        // Created after playback starts; finally removes it and disconnects the cast context, so
        // no device or session is left for the next test.
        LocalCastDevice device = new LocalCastDevice("Living room");
        try {
            MenuItem cast = menu(main).findItem(R.id.media_route_menu_item);
            assertTrue(cast.isVisible());
            cast.getActionView().performClick();
            AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
            // The chooser lists the local device first.
            assertEquals("Living room", chooser.getListView().getAdapter().getItem(0).toString());
            shadowOf(chooser).clickOnItem(0);
            await(() -> "PLAYING".equals(device.getPlayerState()));
            assertEquals(OutputType.ChromeCast, service.backend.outputType);
            // The device received the file's exact bytes.
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(one.toPath()), device.getMediaBytes()));
        } finally {
            CastManager.getCastContext().disconnect();
            device.remove();
        }
    }

    /** A field of the engine's DSP replacement (as EqualizerFragmentTest reads it). */
    static double[] engineGains(MusicService service) throws ReflectiveOperationException {
        Object dsp = service.backend.engineSet.audio.effects.dsp;
        // The private field is read by reflection; setAccessible lets the read through.
        Field field = dsp.getClass().getDeclaredField("bandGains");
        field.setAccessible(true);
        return (double[]) field.get(dsp);
    }

    static boolean hasPreset(MusicService service, DSPPreset preset) {
        try {
            // The engine's first band gain equals the preset's preamp plus its first band level. A
            // missing engine chain (NullPointerException) counts as "not yet", so await keeps
            // polling.
            return engineGains(service)[0] == preset.getPreamp() + preset.bandLevels[0];
        } catch (ReflectiveOperationException | NullPointerException e) {
            return false;
        }
    }

    /**
     * The equalizer opens from the menu and back returns; its preset reaches the engine, and after
     * the app starts again the new engine gets it without the screen being opened.
     */
    @Test
    public void equalizerPresetReachesTheEngineAgainAfterARestart() throws Exception {
        // System properties are shared by the whole process, so finally clears this one.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            MusicService service = startPlayer().get();
            MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
            playOne(main, service);
            menu(main).performIdentifierAction(R.id.equalizer, 0);
            idle(500);
            EqualizerFragment equalizer = (EqualizerFragment) top(main);
            equalizer.spinner.setSelection(1);
            DSPPreset bass = RemoteConfig.getEqualizerPreset(1);
            await(() -> hasPreset(service, bass));
            main.onBackPressed();
            idle(500);
            assertTrue(top(main) instanceof LibraryController);

            // the app starts again: a new service and engine
            player.destroy();
            MusicService again = startPlayer().get();
            playOne(launch(new Intent(Intent.ACTION_MAIN)), again);
            await(() -> hasPreset(again, bass));
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /**
     * A custom sleep timer of one minute pauses playback when it ends (an empty time keeps its
     * dialog open); a cancelled timer stops nothing; one that finishes the last song pauses when
     * that song ends.
     */
    @Test
    public void sleepTimerPausesPlaybackAndCancelStopsIt() throws Exception {
        // Cleared so no timer from an earlier test is still counting.
        SleepTimer.instance = null;
        MusicService service = startPlayer().get();
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        playOne(main, service);
        // the timer's seconds pass on a test clock
        TestScheduler clock = new TestScheduler();
        // Every RxJava computation scheduler becomes this clock, so the timer's time moves only by
        // advanceTimeBy. It must be set before the timer starts, and finally resets it so later
        // tests get real schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        try {
            menu(main).performIdentifierAction(R.id.sleep_timer, 0);
            tap(ShadowDialog.getLatestDialog(), "Custom");
            // "Custom" opens a second dialog, now the latest one.
            MaterialDialog custom = (MaterialDialog) ShadowDialog.getLatestDialog();
            custom.getActionButton(DialogAction.POSITIVE).performClick();
            assertTrue("no time entered: the dialog stays", custom.isShowing());
            View input = custom.getWindow().getDecorView().findFocus();
            assertEquals("Minutes", ((EditText) input).getHint().toString());
            // 40000000 minutes is 2,400,000,000 seconds, more than Integer.MAX_VALUE
            // (2,147,483,647), and 99999999999 is already past it as minutes; both must leave the
            // dialog open.
            for (String tooMany : List.of("99999999999", "40000000")) {
                ((EditText) input).setText(tooMany);
                custom.getActionButton(DialogAction.POSITIVE).performClick();
                assertTrue("too many minutes: the dialog stays", custom.isShowing());
            }
            ((EditText) input).setText("1");
            custom.getActionButton(DialogAction.POSITIVE).performClick();
            assertFalse(custom.isShowing());
            assertEquals("Sleep timer set", ShadowToast.getTextOfLatestToast());

            // At exactly 60 seconds playback goes on; one more second at 682 is what pauses it.
            clock.advanceTimeBy(60, TimeUnit.SECONDS);
            idle(100);
            assertEquals(PlayerService.PlayState.Playing, service.getPlayState());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle(100);
            assertEquals(PlayerService.PlayState.Paused, service.getPlayState());

            // a timer of 5 minutes, cancelled, lets playback go on
            service.play();
            menu(main).performIdentifierAction(R.id.sleep_timer, 0);
            tap(ShadowDialog.getLatestDialog(), "5 minutes");
            // 5 minutes is 300 seconds.
            assertEquals(300, SleepTimer.getInstance().seconds);
            menu(main).performIdentifierAction(R.id.sleep_timer, 0);
            tap(ShadowDialog.getLatestDialog(), "Cancel timer");
            clock.advanceTimeBy(10, TimeUnit.MINUTES);
            idle(100);
            assertEquals(PlayerService.PlayState.Playing, service.getPlayState());

            // with "Finish last song" the song plays to its end, then the queue moves on paused
            menu(main).performIdentifierAction(R.id.sleep_timer, 0);
            tap(ShadowDialog.getLatestDialog(), "Finish last song");
            tap(ShadowDialog.getLatestDialog(), "5 minutes");
            // 301 seconds passes the five minutes, yet "Finish last song" keeps playing until the
            // song ends.
            clock.advanceTimeBy(301, TimeUnit.SECONDS);
            idle(100);
            assertEquals(PlayerService.PlayState.Playing, service.getPlayState());
            // The looper runs ten minutes ahead so the ten-minute "One" (600000 ms, from playOne)
            // reaches its end; only then may the timer pause, with "Two" loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
            await(() -> "Two".equals(service.getCurrentSong().title));
            assertEquals(PlayerService.PlayState.Paused, service.getPlayState());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }
}
