package app.audio.engine;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.library.model.ArtworkTrack;
import app.ui.actions.PlaybackControls;
import app.ui.model.SongQueue;
import app.ui.widget.WidgetConfigActivity4x1;
import app.widget.MusicWidgetProvider4x1;

import audio.player.PlaybackEngine;

import com.calrelio.amp_library.playback.MusicService;
import com.valrezo.audio.Bookmark;

import core.util.reason.PlaybackReason;

import music.musica.musicplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playback through the music service: a queue plays, pauses and resumes at its position, skips,
 * moves on when a song ends, shuffles and repeats, shows the song in the notification and the
 * widget, and an empty queue plays nothing. Every file "plays" 10 s in Robolectric's MediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaybackServiceTest {

    /**
     * Builds one track through ArtworkTrack.PROJECTION. The 10000 ms duration matches the media
     * info provider, and Robolectric's MediaPlayer takes its duration from that provider rather
     * than from the path.
     */
    static ArtworkTrack song(long id, String title) {
        MatrixCursor c = new MatrixCursor(ArtworkTrack.PROJECTION);
        c.addRow(new Object[]{id, title, 1L, "Artist " + id, 2L, "Album", "Album Artist", 10000L, 2000, 1, 0L,
                "/music/" + title + ".mp3", null, 0});
        c.moveToFirst();
        ArtworkTrack song = new ArtworkTrack(c);
        c.close();
        return song;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsTheQueue() throws Exception {
        // Every song lasts 10000 ms, which fixes when a song ends below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // One 4x1 widget, so its view can be read at the end.
        int[] widgetIds = shadowOf(widgets).createWidgets(MusicWidgetProvider4x1.class, R.layout.widget_4x1, 1);
        // currentQueue is static, so a queue from an earlier test would leak in.
        PlayerService.currentQueue = new SongQueue(new ArrayList<>(), 0);

        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        // PlaybackControls reaches the service through this static instance.
        assertSame(service, MusicService.instance);
        ArtworkTrack a = song(1, "A"), b = song(2, "B"), c = song(3, "C");

        // an empty queue plays nothing
        service.playQueue(new SongQueue(new ArrayList<>(), 0), 0, true);
        PlaybackControls.togglePlayback();
        assertEquals(PlayerService.PlayState.Paused, service.getPlayState());

        PlaybackControls.startPlaylistAt(service, Arrays.asList(a, b, c), 0);
        assertTrue(PlaybackControls.isPlaying());
        assertSame(a, PlaybackControls.getCurrentSong());
        idle(2000);
        long position = PlaybackControls.getPlaybackPosition();
        // 2000 ms of idling gives about 2000 ms of position, within 100 ms.
        assertEquals(2000, position, 100);
        assertEquals(10000, PlaybackControls.getSongDuration());

        // pause and resume keep the position
        PlaybackControls.togglePlayback();
        assertEquals(PlayerService.PlayState.Paused, service.getPlayState());
        // Paused for 3000 ms, the position must not move.
        idle(3000);
        assertEquals(position, PlaybackControls.getPlaybackPosition(), 100);
        PlaybackControls.togglePlayback();
        idle(1000);
        // After resuming, 1000 ms more gives position + 1000.
        assertEquals(position + 1000, PlaybackControls.getPlaybackPosition(), 100);

        // next, as the widget and media buttons send it
        service.onStartCommand(new Intent(MusicService.CMD_NEXT2), 0, 1);
        assertSame(b, PlaybackControls.getCurrentSong());
        assertEquals(1, PlaybackControls.getQueuePosition());

        // a song that ends moves to the next
        idle(10500);
        assertSame(c, PlaybackControls.getCurrentSong());
        assertTrue(PlaybackControls.isPlaying());

        // previous more than 2 s in starts the song over, then goes back a song
        idle(3000);
        PlayerService.dispatchReason(PlaybackReason.USER_PREVIOUS);
        assertSame(b, PlaybackControls.getCurrentSong());

        // shuffle keeps the current song; repeat cycles none -> all -> one -> none
        PlaybackControls.setShuffleMode(1);
        // Shuffling moves the current song to the front, position 0.
        assertSame(b, PlaybackControls.getCurrentSong());
        assertEquals(0, PlaybackControls.getQueuePosition());
        PlaybackControls.setShuffleMode(0);
        // Turning shuffle off restores the original order.
        assertEquals(Arrays.asList(a, b, c), PlaybackControls.getQueue().getSongs());
        // repeatMode goes 0 → 2 → 1 → 0 over three commands.
        service.onStartCommand(new Intent(MusicService.CMD_REPEAT), 0, 2);
        assertEquals(2, service.repeatMode);
        service.onStartCommand(new Intent(MusicService.CMD_REPEAT), 0, 3);
        assertEquals(1, service.repeatMode);
        service.onStartCommand(new Intent(MusicService.CMD_REPEAT), 0, 4);
        assertEquals(0, service.repeatMode);

        // seeking
        PlaybackControls.playBookmark(new Bookmark(5000, ""));
        // Lets the seek land before the position is read.
        idle(10);
        assertEquals(5000, PlaybackControls.getPlaybackPosition(), 100);

        // the notification and the widget show the song (both are filled off the main thread)
        Notification notification = null;
        // Up to 200 rounds of 50 ms on the looper and 20 ms of real time, giving the background
        // thread time to fill the notification.
        for (int i = 0; i < 200 && (notification == null
                || !"B".contentEquals(notification.extras.getCharSequence(Notification.EXTRA_TITLE))); i++) {
            idle(50);
            Thread.sleep(20);
            // the first show starts the foreground; later songs update it under the same id
            notification = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1911);
        }
        assertNotNull(notification);
        assertEquals("B", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Artist 2", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        TextView title = null;
        // The widget is filled off the main thread too, so it is polled the same way.
        for (int i = 0; i < 100; i++) {
            idle(50);
            Thread.sleep(20);
            title = shadowOf(widgets).getViewFor(widgetIds[0]).findViewById(R.id.text1);
            if ("B".contentEquals(title.getText())) {
                break;
            }
        }
        assertEquals("B", title.getText().toString());

        controller.destroy();
    }

    /**
     * The widget's configuration screen (closed by back before it is set up) opens with a song
     * current and previews it with its artist; the 3-line layout chosen there shows title, album
     * and artist; after quick "next" presses the widget shows the song that plays.
     */
    @Test
    public void widgetFollowsItsLayoutAndTheSong() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        AppWidgetManager widgets = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int widgetId = shadowOf(widgets).createWidgets(MusicWidgetProvider4x1.class, R.layout.widget_4x1, 1)[0];
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        PlaybackControls.startPlaylistAt(service, Arrays.asList(song(1, "A"), song(2, "B"), song(3, "C"), song(4, "D")), 0);

        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // back before the stored choices are read closes the screen
        WidgetConfigActivity4x1 early = Robolectric.buildActivity(WidgetConfigActivity4x1.class, configure).create().get();
        early.onBackPressed();
        assertTrue(early.isFinishing());
        ActivityController<WidgetConfigActivity4x1> screen = Robolectric.buildActivity(WidgetConfigActivity4x1.class, configure).setup();
        WidgetConfigActivity4x1 activity = screen.get();
        // viewPager is set only once the screen has finished loading, which is polled here.
        for (int i = 0; i < 100 && activity.viewPager == null; i++) {
            idle(50);
            Thread.sleep(20);
        }
        idle(50);
        View preview = activity.pagerAdapter.getFragment(0).getView();
        assertEquals("A", ((TextView) preview.findViewById(R.id.text1)).getText().toString());
        // The preview's second line is the artist, then " | ", then the album.
        assertEquals("Artist 1 | Album", ((TextView) preview.findViewById(R.id.text2)).getText().toString());
        // Page 1 is the layout that fills text3, which is checked on the widget below.
        activity.viewPager.setCurrentItem(1);
        idle(50);
        activity.findViewById(R.id.btn_done).performClick();
        assertTrue(activity.isFinishing());

        // Three quick skips from A land on D, index 3.
        for (int i = 0; i < 3; i++) {
            service.onStartCommand(new Intent(MusicService.CMD_NEXT2), 0, i);
        }
        // An empty task queued after the skips; waiting for it gives the widget refreshes
        // submitted before it time to run.
        Future<?> refreshed = service.widgetUpdates.submit(() -> { });
        for (int i = 0; i < 200 && !refreshed.isDone(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        View widget = shadowOf(widgets).getViewFor(widgetId);
        assertEquals("D", ((TextView) widget.findViewById(R.id.text1)).getText().toString());
        assertEquals("Album", ((TextView) widget.findViewById(R.id.text2)).getText().toString());
        assertEquals("Artist 4", ((TextView) widget.findViewById(R.id.text3)).getText().toString());
        screen.destroy();
        controller.destroy();
    }

    /**
     * The background task that resets the playback engine and then throws: the song stops, and
     * the next play opens it again on a new engine.
     */
    @Test
    public void resetTaskReleasesTheEngine() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        PlaybackControls.startPlaylistAt(service, Arrays.asList(song(1, "A")), 0);
        idle(1000);
        assertTrue(service.backend.isPlaying());
        // Kept so the test can check that this engine is released and a different one is used
        // afterwards.
        PlaybackEngine engine = service.backend.engineSet.audio.player;
        try {
            // The task resets and then throws; only a NullPointerException is expected here.
            EngineResetTask.INSTANCE.execute();
            fail("the task throws after the reset");
        } catch (NullPointerException expected) {
        }
        assertFalse(service.backend.loaded);
        // the engine is released (a position poll may already have built the next one)
        assertEquals(null, engine.player);
        service.play();
        assertTrue(service.backend.isPlaying());
        // The next play opens the song on a new engine, not the released one.
        assertNotSame(engine, service.backend.engineSet.audio.player);
        controller.destroy();
    }
}
