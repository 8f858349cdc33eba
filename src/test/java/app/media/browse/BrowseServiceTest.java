/*
 * Writes three tagged silent WAV files into a temporary folder, loads them into a content provider
 * registered under the "media" authority, and then creates the music service and the browse
 * service. A MediaBrowserCompat client is bound to the browse service through Robolectric's shadow
 * application, which hands back the service's own binder for the bind intent. The client
 * subscribes to one parent id at a time, and each result is compared as media ids with titles. The
 * test then gives a track's media id to the music service's session callback and waits for that
 * song to play. Each wait pumps the paused main looper in 50 ms steps and sleeps briefly so that
 * background work can finish.
 */
package app.media.browse;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;

import androidx.media.MediaBrowserServiceCompat;

import app.audio.engine.BrowseService;
import app.library.model.ArtworkTrack;
import app.ui.actions.PlaybackControls;

import com.calrelio.amp_library.playback.MusicService;

import devicestore.MediaStoreProvider;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A media browser client (as a car head unit) connected to the browse service gets the root's
 * categories and the items of a category from a small library, and playing a track's media id
 * plays that song in the music service.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowseServiceTest {

    /**
     * TemporaryFolder makes a fresh directory before each test and deletes it afterwards, so the
     * WAV files never outlive the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A one-second silent WAV file with the given tags. */
    static void wav(File f, String title, String artist, String album) throws Exception {
        // 44 header bytes and then 16000 sample bytes; ByteBuffer.allocate zero-fills, so the
        // samples are silence, and WAV stores its integers little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + 16000).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 header bytes plus 16000 data
        // bytes.
        b.put("RIFF".getBytes()).putInt(36 + 16000).put("WAVE".getBytes());
        // A 16-byte fmt chunk: PCM (1), one channel, 8000 Hz, a byte rate of 16000 (8000 samples ×
        // 2 bytes), a block align of 2 and 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        // 16000 data bytes at 16000 bytes per second make exactly one second of audio.
        b.put("data".getBytes()).putInt(16000);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        // jaudiotagger reads an existing file, so the bare WAV is written first; commit then
        // rewrites it with the tags.
        AudioFile af = AudioFileIO.read(f);
        Tag t = af.getTagOrCreateAndSetDefault();
        t.setField(FieldKey.TITLE, title);
        t.setField(FieldKey.ARTIST, artist);
        t.setField(FieldKey.ALBUM, album);
        af.commit();
    }

    /** Runs the main looper (and lets the query threads work) until the value is there. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // At most 200 rounds of 50 ms looper time plus 20 ms of real sleep; if the value never
        // comes, the last get returns null for the caller to assert on.
        for (int i = 0; i < 200; i++) {
            T v = value.get();
            if (v != null) {
                return v;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return value.get();
    }

    static List<String> titles(MediaBrowserCompat browser, String parentId) throws InterruptedException {
        // A one-element array lets the anonymous callback store the children, since a captured
        // local must be effectively final.
        List<MediaBrowserCompat.MediaItem>[] loaded = new List[1];
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> children) {
                loaded[0] = children;
            }
        });
        // This stays null until onChildrenLoaded runs, so await keeps running the looper until the
        // subscription delivers.
        List<MediaBrowserCompat.MediaItem> items = await(() -> loaded[0]);
        browser.unsubscribe(parentId);
        assertNotNull("children of " + parentId, items);
        List<String> titles = new ArrayList<>();
        for (MediaBrowserCompat.MediaItem item : items) {
            // Each entry reads "mediaId title", e.g. "TRACK_0 Alpha", so a single list check
            // covers both ids and display titles.
            titles.add(item.getMediaId() + " " + item.getDescription().getTitle());
        }
        return titles;
    }

    @Test
    public void browsesAndPlays() throws Exception {
        // Every data source is reported as 10000 ms long with no preparation delay, so the shadow
        // MediaPlayer can play the files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // "media" is the MediaStore authority, so MediaStore queries reach this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File music = tmp.newFolder("music");
        wav(new File(music, "a.wav"), "Alpha", "Ann", "First");
        wav(new File(music, "b.wav"), "Beta", "Ann", "First");
        wav(new File(music, "c.wav"), "Gamma", "Bob", "Second");
        MediaStoreProvider.fill(app, music);

        // The music service must exist before browsing, since the client's session token is
        // expected to be that service's session token.
        ServiceController<MusicService> player = Robolectric.buildService(MusicService.class).create();
        BrowseService service = Robolectric.buildService(BrowseService.class).create().get();
        ComponentName name = new ComponentName(app, BrowseService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        // Robolectric does not start services on bind; this mapping makes a bind with this intent
        // connect to the binder of the service already created.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, name, service.onBind(bind));

        MediaBrowserCompat browser = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // The supplier gives null until the client is connected, because await stops only on a
        // non-null value.
        await(() -> browser.isConnected() ? true : null);
        assertEquals("__ROOT__", browser.getRoot());

        assertEquals(Arrays.asList("__BY_TRACKS__ Tracks", "__BY_ARTISTS__ Artists", "__BY_ALBUMS__ Albums", "__BY_GENRES__ Genre"),
                titles(browser, "__ROOT__"));
        List<String> tracks = titles(browser, "__BY_TRACKS__");
        assertEquals(Arrays.asList("TRACK_SHUFFLE_ALL \uD83D\uDD00 Shuffle", "TRACK_0 Alpha", "TRACK_1 Beta", "TRACK_2 Gamma"), tracks);
        assertEquals(Arrays.asList("ARTIST_0 Ann", "ARTIST_1 Bob"), titles(browser, "__BY_ARTISTS__"));
        assertEquals(Arrays.asList("ARTIST_TRACK_1_&!&_0 Gamma"), titles(browser, "ARTIST_1"));

        // The client controls the music service's session. Robolectric's media sessions do not pass
        // a controller's commands on, so the session's callback gets the media id directly.
        assertEquals(player.get().mediaSession.getSessionToken(), browser.getSessionToken());
        // SessionCallback is an inner class, so it is created on the music service's instance.
        player.get().new SessionCallback().onPlayFromMediaId("TRACK_1", null);
        // Null while nothing plays, so await waits until playback starts and then returns the
        // current song.
        ArtworkTrack playing = await(() -> PlaybackControls.isPlaying() ? PlaybackControls.getCurrentSong() : null);
        assertNotNull(playing);
        assertEquals("Beta", playing.title);

        // Both the client and the music service are shut down so that neither stays open after the
        // test.
        browser.disconnect();
        player.destroy();
    }
}
