package app.media.browse;

import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import app.TestMedia;
import app.library.model.ArtworkTrack;
import app.ui.actions.PlaybackControls;
import app.util.WavFixture;

import com.calrelio.amp_library.playback.MusicService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * MEDIA_PLAY_FROM_SEARCH as an assistant sends it to the music service's session: an artist plays
 * that artist's songs, a title plays that song (a free-text title plays its album from that song),
 * and a query that names nothing, or no query at all, shuffles the whole library.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlayFromSearchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    MusicService service;

    /** Searches through the session's callback, then waits until the service plays a new queue. */
    String search(String query, Bundle extras) throws InterruptedException {
        // Compared by identity: the service playing a new queue object is the signal.
        Object before = PlaybackControls.getQueue();
        service.new SessionCallback().onPlayFromSearch(query, extras);
        // Up to 200 rounds of 50 ms looper time plus 20 ms real time, while the session callback's
        // work finishes.
        for (int i = 0; i < 200 && PlaybackControls.getQueue() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The empty block only waits until the lock is free.
        synchronized (service) {
            // playQueue holds the service's lock until the new queue's song is open
        }
        // Runs what opening the song posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("a new queue for '" + query + "'", before, PlaybackControls.getQueue());
        List<String> queue = new ArrayList<>();
        for (ArtworkTrack song : PlaybackControls.getQueue().getSongs()) {
            queue.add(song.title);
        }
        ArtworkTrack current = PlaybackControls.getCurrentSong();
        // For example, "[Alpha, Beta] Alpha playing": the queue's titles, the current title, and
        // whether it plays.
        return queue + " " + (current != null ? current.title : null) + (PlaybackControls.isPlaying() ? " playing" : "");
    }

    static Bundle focus(String type, String key, String value) {
        Bundle extras = new Bundle();
        extras.putString(MediaStore.EXTRA_MEDIA_FOCUS, type);
        extras.putString(key, value);
        return extras;
    }

    @Test
    public void playsWhatTheSearchNames() throws Exception {
        File music = tmp.newFolder("music");
        WavFixture.wav(new File(music, "1.wav"), "Alpha", "Ann", "First", 1);
        WavFixture.wav(new File(music, "2.wav"), "Beta", "Ann", "First", 2);
        WavFixture.wav(new File(music, "3.wav"), "Gamma", "Bob", "Second", 2);
        WavFixture.wav(new File(music, "4.wav"), "Delta", "Bob", "Second", 1);
        TestMedia.fill(music);
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();

        assertEquals("[Alpha, Beta] Alpha playing",
                search("play ann", focus(MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE, MediaStore.EXTRA_MEDIA_ARTIST, "Ann")));
        assertEquals("[Gamma] Gamma playing",
                search("play gamma", focus(MediaStore.Audio.Media.ENTRY_CONTENT_TYPE, MediaStore.EXTRA_MEDIA_TITLE, "Gamma")));
        // free text: an artist's name plays the artist; a title plays its album from that song
        assertEquals("[Delta, Gamma] Delta playing", search("bob", null));
        assertEquals("[Delta, Gamma] Gamma playing", search("Gamma", null));
        // an unknown artist falls back to the free-text search
        assertEquals("[Alpha, Beta] Beta playing",
                search("beta", focus(MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE, MediaStore.EXTRA_MEDIA_ARTIST, "Nobody")));

        // nothing matches, or nothing asked: shuffle everything
        for (String query : Arrays.asList("zzz", "")) {
            // A shuffled queue's order varies, so the titles are sorted before comparing.
            search(query, null);
            List<String> all = new ArrayList<>();
            for (ArtworkTrack song : PlaybackControls.getQueue().getSongs()) {
                all.add(song.title);
            }
            Collections.sort(all);
            assertEquals(query, Arrays.asList("Alpha", "Beta", "Delta", "Gamma"), all);
            assertEquals(query, 1, service.shuffleMode);
            assertEquals(query, true, PlaybackControls.isPlaying());
            // Shuffle is turned off so the next query starts from an unshuffled state.
            PlaybackControls.setShuffleMode(0);
        }
        controller.destroy();
    }
}
