package app.ui;

import android.app.Activity;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.audio.engine.CastPlayer;
import app.library.model.ArtworkTrack;
import app.music.core.ui.items.QueueSongItem;
import app.music.core.ui.views.NowPlayingView;
import app.music.core.ui.views.QueueView;
import app.player.presenter.NowPlayingPresenter;
import app.player.presenter.QueuePresenter;
import app.ui.actions.PlaybackControls;
import app.ui.actions.SleepTimer;
import app.ui.actions.TypefaceCache;
import app.ui.lyrics.LyricsViewImpl;
import app.ui.model.SongQueue;
import app.util.WavFixture;

import com.calrelio.amp_library.playback.MusicService;

import io.reactivex.disposables.Disposable;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Library pieces on their own: the lyrics screen, the queue and now-playing presenters against a
 * playing service, the sleep timer's countdown and the typeface cache.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LibraryPiecesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ServiceController<MusicService> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    static ArtworkTrack song(long id, String title, String path) {
        MatrixCursor c = new MatrixCursor(ArtworkTrack.PROJECTION);
        c.addRow(new Object[]{id, title, 1L, "Artist", 2L, "Album", "Album Artist", 10000L, 2000, 1, 0L,
                path, null, 0});
        c.moveToFirst();
        ArtworkTrack song = new ArtworkTrack(c);
        c.close();
        return song;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (background jobs post back to it) until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private MusicService play(ArtworkTrack... songs) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        CastPlayer.EMPTY_PLAYLIST = new SongQueue(new ArrayList<>(), 0);
        controller = Robolectric.buildService(MusicService.class).create();
        PlaybackControls.startPlaylistAt(controller.get(), Arrays.asList(songs), 0);
        return controller.get();
    }

    /** Lyrics come from the playing song's tag, "\r" line ends turned into "\n"; a song without shows the placeholder. */
    @Test
    public void lyricsShowTheCurrentSongsTag() throws Exception {
        File tagged = WavFixture.wav(folder.newFile("a.wav"), "A", "Artist", "Album", 1);
        AudioFile af = AudioFileIO.read(tagged);
        af.getTagOrCreateAndSetDefault().setField(FieldKey.LYRICS, "first line\rsecond line");
        af.commit();
        File plain = WavFixture.wav(folder.newFile("b.wav"), "B", "Artist", "Album", 2);
        play(song(1, "A", tagged.getPath()), song(2, "B", plain.getPath()));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        LyricsViewImpl lyricsView = new LyricsViewImpl();
        lyricsView.lyricsText = new TextView(activity);
        lyricsView.placeholder = new View(activity);
        lyricsView.lyricsText.setVisibility(View.GONE);
        lyricsView.placeholder.setVisibility(View.GONE);
        screen.addView(lyricsView.lyricsText);
        screen.addView(lyricsView.placeholder);
        activity.setContentView(screen);
        idle(100);
        lyricsView.presenter.bind(lyricsView);
        waitFor(() -> "first line\nsecond line".contentEquals(lyricsView.lyricsText.getText()));
        screen.requestLayout(); // the views switch after the next layout pass
        idle(500);
        assertEquals(View.VISIBLE, lyricsView.lyricsText.getVisibility());

        // the next song has no lyrics: the text empties and the placeholder shows
        PlaybackControls.skipToNext();
        waitFor(() -> lyricsView.lyricsText.getText().length() == 0);
        screen.requestLayout();
        idle(500);
        assertEquals(View.VISIBLE, lyricsView.placeholder.getVisibility());
        lyricsView.presenter.unbind(lyricsView);
    }

    /** Attaching shows the queue and the current song; a track change moves the mark. */
    @Test
    public void presentersShowTheQueueAndTheCurrentSong() throws Exception {
        ArtworkTrack a = song(1, "A", "/music/A.mp3"), b = song(2, "B", "/music/B.mp3");
        play(a, b);
        idle(100);

        List<List<QueueSongItem>> lists = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        QueueView queueView = new QueueView() {
            @Override
            public void setItems(List<QueueSongItem> items, int currentPosition) {
                lists.add(items);
                positions.add(currentPosition);
            }

            @Override
            public void updatePosition(int currentPosition) {
                positions.add(currentPosition);
            }
        };
        QueuePresenter queue = new QueuePresenter();
        queue.bind(queueView);
        waitFor(() -> !lists.isEmpty());
        List<QueueSongItem> items = lists.get(lists.size() - 1);
        assertEquals(2, items.size());
        assertSame(a, items.get(0).song);
        assertSame(b, items.get(1).song);
        assertEquals(0, (int) positions.get(positions.size() - 1));

        ArtworkTrack[] shown = new ArtworkTrack[1];
        int[] track = new int[2];
        boolean[] playing = new boolean[1];
        NowPlayingPresenter nowPlaying = new NowPlayingPresenter();
        nowPlaying.bind(new NowPlayingAdapter() {
            @Override
            public void setSong(ArtworkTrack song) {
                shown[0] = song;
            }

            @Override
            public void setTrackPosition(int position, int count) {
                track[0] = position;
                track[1] = count;
            }

            @Override
            public void setPlaying(boolean isPlaying) {
                playing[0] = isPlaying;
            }
        });
        assertSame(a, shown[0]);
        assertEquals(1, track[0]);
        assertEquals(2, track[1]);
        assertTrue(playing[0]);

        PlaybackControls.skipToNext();
        waitFor(() -> shown[0] == b && positions.get(positions.size() - 1) == 1);
        assertEquals(2, track[0]);
        queue.unbind(queueView);
        nowPlaying.unbind(nowPlaying.view);
    }

    /** The countdown counts the seconds down; one second after 0 the timer turns itself off. */
    @Test
    public void sleepTimerCountsDownAndTurnsOff() throws Exception {
        SleepTimer timer = new SleepTimer();
        List<Long> left = new ArrayList<>();
        List<Boolean> states = new ArrayList<>();
        Disposable stateWatch = timer.timerSubject.subscribe(states::add);
        Disposable countdownWatch = timer.countdown.subscribe(left::add);
        boolean[] ran = new boolean[1];
        timer.onOptionSelected(() -> ran[0] = true, null, null, null, 0, null);
        assertTrue(ran[0]);
        assertEquals(300, timer.minutes);
        assertTrue(timer.timerActive);

        timer.start(2, false);
        for (int i = 0; i < 100 && timer.timerActive; i++) {
            Thread.sleep(100);
        }
        assertFalse(timer.timerActive);
        // the -1 tick publishes "off", which replaces the countdown before -1 is passed on
        assertEquals(Arrays.asList(1L, 0L), left.subList(left.size() - 2, left.size()));
        assertEquals(Boolean.FALSE, states.get(states.size() - 1));
        countdownWatch.dispose();
        stateWatch.dispose();
    }

    /** Each name is made once and then served from the cache. */
    @Test
    public void typefacesAreCachedByName() {
        TypefaceCache cache = new TypefaceCache();
        Typeface light = cache.getTypeface("sans-serif-light");
        assertNotNull(light);
        assertSame(light, cache.getTypeface("sans-serif-light"));
        assertNotSame(light, cache.getTypeface("sans-serif-medium"));
    }

    /** A now-playing view that ignores what a test doesn't check. */
    abstract static class NowPlayingAdapter implements NowPlayingView {
        public void setProgressMillis(int progress) {
        }

        public void setProgressSeconds(long seconds) {
        }

        public void setElapsedTime(long seconds) {
        }

        public void setActive(boolean active) {
        }

        public void setFavorite(boolean favorite) {
        }

        public void setVariantAb(int repeatMode) {
        }

        public void setVariantAa(int shuffleMode) {
        }
    }
}
