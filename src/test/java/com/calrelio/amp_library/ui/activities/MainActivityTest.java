package com.calrelio.amp_library.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.SearchManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.TestMedia;
import app.ads.LocalAppServer;
import app.audio.engine.CastPlayer;
import app.consent.GdprConsent;
import app.library.model.LibraryListOps;
import app.music.actions.MediaFiles;
import app.music.util.RemoteConfig;
import app.sdk.billing.Billing;
import app.ui.actions.AppServices;
import app.ui.actions.AppSettings;
import app.ui.actions.PlaybackControls;
import app.util.CountryDetector;
import app.util.WavFixture;

import com.calrelio.amp_library.playback.MusicService;
import com.calrelio.amp_library.ui.fragments.FolderFragment;
import com.calrelio.amp_library.ui.fragments.LibraryController;
import com.calrelio.amp_library.ui.fragments.MainController;
import com.calrelio.amp_library.ui.fragments.NowPlayingFragment;
import com.calrelio.amp_library.ui.fragments.QueueListFragment;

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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
 * view), the now-playing and queue screens the mini player leads to, and the upgrade purchase,
 * which stays locked unless the test itself sets it bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMedia.ShadowScanner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File two;
    private LocalAppServer server;

    @Before
    public void device() throws Exception {
        // this test's device: no library, prefs or player left from an earlier test
        app.util.Analytics.stores.clear();
        app.audio.engine.PlaybackServices.preferenceStore = null;
        RemoteConfig.servicePrefs = null;
        AppServices.instance = null;
        CountryDetector.cachedCountry = null;
        CountryDetector.lookupCount = 0;
        GdprConsent.isRequestingConsent = false;
        GdprConsent.cachedNotEea = null;
        GdprConsent.locationChecked = false;
        GdprConsent.consentHelper.backdateOneYear();
        MusicService.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        WavFixture.wav(folder.newFile("one.wav"), "One", "Alpha", "First", 1);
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
        AppSettings.unlocked = false;
    }

    static void idle(long ms) throws InterruptedException {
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
        for (int i = 0; i < 200 && next == null; i++) {
            idle(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // a launch intent is handled on a 350 ms timer, which then clears the activity's intent
        // (or, for a file to play before the service is up, marks it pending)
        String action = String.valueOf(intent.getAction());
        for (int i = 0; i < 200 && !Intent.ACTION_MAIN.equals(action)
                && action.equals(main.getIntent().getAction()) && !main.intentPending; i++) {
            idle(50);
            Thread.sleep(20);
        }
        idle(1000);
        return main;
    }

    /** The drawer slides as frames are drawn. */
    static void settle(MainActivity main) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle(50);
            main.drawerLayout.computeScroll();
        }
    }

    static Fragment top(MainActivity main) {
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
        screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Hands the music service the commands the app started it with, as Android would. */
    void deliverCommands() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            player.get().onStartCommand(intent, 0, 1);
        }
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Minute-long songs, "One" with lyrics in its tag ("\r" line ends): the library, a tap on "One", a tap on the mini player. */
    NowPlayingFragment openNowPlaying() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        AudioFile one = AudioFileIO.read(new File(folder.getRoot(), "one.wav"));
        one.getTag().setField(FieldKey.LYRICS, "first line\rsecond line");
        one.commit();
        startPlayer();
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        row(main.getWindow().getDecorView(), "One").performClick();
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
        assertTrue(texts(view, new ArrayList<>()).containsAll(List.of("Now playing", "One", "Alpha", "First", "1 / 2", "1:00")));
        assertEquals(View.GONE, main.findViewById(R.id.miniPlayerContainer).getVisibility());
        await("the time runs", () -> screen.timeCurrent.getText().toString().compareTo("0:02") >= 0);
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
        next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(2000);
        next.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(100);
        assertEquals("Two", PlaybackControls.getCurrentTitle());
        assertTrue(PlaybackControls.getPlaybackPosition() - start > 10000);

        view.findViewById(R.id.shuffle_button).performClick();
        await("shuffle on", () -> "Shuffle on".contentEquals(screen.shuffleButton.getContentDescription()));
        assertEquals(1, RemoteConfig.getVariantAa());
        view.findViewById(R.id.repeat_button).performClick();
        await("repeat all", () -> "Repeat all".contentEquals(screen.repeatButton.getContentDescription()));
        assertEquals(2, RemoteConfig.getVariantAb());

        view.findViewById(R.id.favorite_button).performClick();
        await("a favourite", () -> screen.favorite);
        assertTrue(MediaFiles.isFavorite(PlaybackControls.getCurrentSong()));

        main.onBackPressed();
        idle(500);
        assertTrue(top(main) instanceof LibraryController);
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
        await("the queue shows", () -> queue.recyclerView.getChildCount() == 2);
        RecyclerView list = queue.recyclerView;
        assertEquals(List.of("Queue", "One", "Alpha", "0:00", "Two", "Beta", "0:00"), texts(queue.requireView(), new ArrayList<>()));
        assertTrue(list.getChildAt(0).isActivated());
        assertFalse(list.getChildAt(1).isActivated());

        list.getChildAt(1).performClick();
        await("Two plays, marked", () -> "Two".equals(PlaybackControls.getCurrentTitle()) && list.getChildAt(1).isActivated());
        assertFalse(list.getChildAt(0).isActivated());

        list.getChildAt(0).findViewById(R.id.btn_overflow).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((MenuAdapter) menu.getAdapter()).getAdapterMenu().performIdentifierAction(R.id.queue_remove, 0);
        await("One left the queue", () -> list.getChildCount() == 1);
        assertEquals(1, PlaybackControls.getPlaybackEngine().size());
        assertEquals("Two", PlaybackControls.getCurrentTitle());

        main.onBackPressed();
        idle(500);
        assertTrue(top(main) instanceof NowPlayingFragment);
    }

    @Test
    public void libraryDrawerAndBack() throws Exception {
        server = LocalAppServer.start("FR", "IDF");
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of("Music Player", "Songs", "Genres", "Playlists", "One", "Two")));
        // a user in the EEA is asked for consent
        assertNotNull(main.getFragmentManager().findFragmentByTag("gdprdialog"));

        // the toolbar's drawer button opens the drawer; back closes it and nothing else
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        ArrayList<View> button = new ArrayList<>();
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
        app.util.Analytics.getInstance(main).putInt("usage_days", 7);
        main.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(rating);
        assertFalse(main.isFinishing());
        rating.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void playlistShortcutOpensItsSongs() throws Exception {
        Intent intent = new Intent("com.calrelio.amp_library.shortcuts.PLAYLIST");
        intent.putExtra("playlist", LibraryListOps.firstBuiltIn);
        MainActivity main = launch(intent);
        Fragment songs = top(main);
        assertEquals(LibraryListOps.firstBuiltIn.name, songs.getArguments().getString("page_title"));
        List<String> shown = texts(songs.getView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(List.of(LibraryListOps.firstBuiltIn.name, "One", "Two")));
    }

    /** Keeps what the app hands the system's session: Robolectric's controllers don't read it back. */
    @Implements(MediaSession.class)
    public static class ShadowSession extends ShadowMediaSession {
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
        ShadowSession.metadata = null;
        row(main.getWindow().getDecorView(), "One").performClick();
        // the notification and the session are filled off the main thread
        Notification notification = null;
        for (int i = 0; i < 100 && (ShadowSession.metadata == null || notification == null
                || !"One".contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))); i++) {
            idle(100);
            notification = shadowOf(service).getLastForegroundNotification();
        }
        assertEquals(CastPlayer.PlayState.Playing, service.getPlayState());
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
        for (int i = 0; i < 40 && !PlaybackControls.isPlaying(); i++) {
            idle(100);
        }
        assertEquals("Two", PlaybackControls.getCurrentSong().title);
    }

    @Test
    public void viewedFilePlaysOnceTheServiceConnects() throws Exception {
        MainActivity main = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(two)));
        assertTrue("no service yet: the file waits", main.intentPending);
        assertNull(PlaybackControls.getCurrentSong());

        // the service comes up and the activity's connection hears of it
        MusicService service = startPlayer().get();
        for (ServiceConnection connection : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            connection.onServiceConnected(null, service.onBind(new Intent()));
        }
        for (int i = 0; i < 40 && !PlaybackControls.isPlaying(); i++) {
            idle(100);
        }
        assertFalse(main.intentPending);
        assertEquals("Two", PlaybackControls.getCurrentSong().title);
    }

    @Test
    public void purchaseStaysLockedUnlessTheTestBuysIt() throws Exception {
        server = LocalAppServer.start("JP", "13");
        MainActivity main = launch(new Intent(Intent.ACTION_MAIN));
        assertNull("no consent asked outside the EEA", main.getFragmentManager().findFragmentByTag("gdprdialog"));
        main.purchaseUpgrade();
        idle(200);
        assertFalse(AppSettings.isUnlocked());
        assertFalse(main.isFinishing());

        Billing.setPurchased("unlocker_1");
        main.purchaseUpgrade();
        idle(200);
        assertTrue(AppSettings.isUnlocked());
        // the "iupd" broadcast restarts the screen unlocked
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
