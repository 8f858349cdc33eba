package app.audio.engine;

import android.database.MatrixCursor;
import android.os.Looper;

import app.library.model.ArtworkTrack;
import app.ui.model.SongQueue;

import cast.media.channel.MediaControlChannel;
import cast.media.channel.RequestCallback;

import com.calrelio.amp_library.playback.MusicService;
import com.google.android.gms.cast.LocalCastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.valrezo.audio.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Casting through the local Cast device stand-in: the playing song moves to the device, which
 * fetches it from the app's local proxy and plays; pause and seek reach the device; disconnecting
 * gives the song back to the phone at the position reached.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CastPlaybackTest {

    /**
     * Moves only Robolectric's clock; in PAUSED mode the main looper runs whatever falls due in
     * that window.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets time pass on both clocks: the device and the media channel count Android's clock, which
     * Robolectric moves on idle; the app's cast position (Stopwatch) counts System.nanoTime.
     */
    static void pass(long ms) throws InterruptedException {
        // Both clocks must move. Idling alone leaves the app's cast position behind, and sleeping
        // alone leaves the device behind.
        idle(ms);
        Thread.sleep(ms);
    }

    /** Runs the main looper until the device's answers (real threads) have arrived. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms of real time, about 5 s, for the device's threads to
        // answer.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle delivers anything that arrived after the final sleep; the assertion then
        // fails the test on a timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** The cast manager's estimate of the device's position (the media channel's). */
    static long castPosition() {
        // BooleanSupplier cannot throw checked exceptions, so this wraps them to make the call
        // usable inside await's lambdas.
        try {
            return CastManager.getCastContext().getCurrentMediaPosition();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void castsTheSongAndGivesItBack() throws Exception {
        // Every source reports 300000 ms, so the positions reached here (up to about 61.5 s) stay
        // inside the song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        // A fixed seed gives the same bytes on every run; the device's copy is compared byte for
        // byte below.
        byte[] audio = new byte[200000];
        new Random(9).nextBytes(audio);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
        Files.write(file.toPath(), audio);
        MatrixCursor c = new MatrixCursor(ArtworkTrack.PROJECTION);
        // The values follow ArtworkTrack.PROJECTION's column order; 300000 matches the duration
        // the media player reports.
        c.addRow(new Object[]{1L, "A", 1L, "Artist", 2L, "Album", "Album Artist", 300000L, 2000, 1, 0L,
                file.getPath(), null, 0});
        c.moveToFirst();
        ArtworkTrack song = new ArtworkTrack(c);
        c.close();

        // currentQueue is static and outlives a test, so it starts empty here.
        PlayerService.currentQueue = new SongQueue(new ArrayList<>(), 0);
        // no cast instance kept by an earlier test's services (with the listeners of their players)
        CastManager.castContext = null;
        CastManager.refCount = 0;
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        service.playQueue(new SongQueue(new ArrayList<>(Collections.singletonList(song)), 0), 0, true);
        // The phone plays 1 s before the device connects, so the device should start near 1000 ms.
        idle(1000);

        // the device is connected: the song moves to it at the position reached, and plays there
        LocalCastDevice device = new LocalCastDevice("Living room");
        CastManager.getCastContext().selectDevice(device.castDevice);
        // Waits for both sides: the device's own state and the app's view of it through the media
        // status.
        await(() -> "PLAYING".equals(device.getPlayerState()) && CastManager.getMediaStatus() == MediaStatus.PLAYER_STATE_PLAYING);
        assertEquals(OutputType.ChromeCast, service.backend.outputType);
        assertEquals(PlayerService.PlayState.Playing, service.getPlayState());
        assertArrayEquals(audio, device.getMediaBytes());
        assertEquals(service.castPlayback.proxyServer.getUrl(), device.getContentId());
        // The device fetches from the loopback proxy, not from the file path.
        assertTrue(device.getContentId().startsWith("http://127.0.0.1:"));
        assertEquals(1000, device.getPosition(), 100);
        // Idling is enough here, because the device and the media channel both count Android's
        // clock: 1000 + 2000 = 3000.
        idle(2000);
        assertEquals(3000, device.getPosition(), 100);
        assertEquals(3000, castPosition(), 100);

        // pause reaches the device
        service.pause(PlayerService.PlayState.Paused);
        await(() -> "PAUSED".equals(device.getPlayerState()) && CastManager.getMediaStatus() == MediaStatus.PLAYER_STATE_PAUSED);
        // While paused, 2 s pass and the device stays at 3000.
        idle(2000);
        assertEquals(3000, device.getPosition(), 100);

        // seek reaches the device
        service.restoreBookmark(new Bookmark(60000, ""));
        // The seek reaches the device as a second load; the exact 60000 holds because it is
        // paused.
        await(() -> device.getLoadCount() == 2 && castPosition() == 60000);
        assertEquals(60000, device.getPosition());
        assertEquals(60000, service.getBookmark().position);

        // play resumes on the device, then it pauses again
        long started = System.nanoTime();
        service.play();
        await(() -> "PLAYING".equals(device.getPlayerState()) && CastManager.getMediaStatus() == MediaStatus.PLAYER_STATE_PLAYING);
        // pass, not idle: the app's position counts real time. 60000 + 1500 = 61500.
        pass(1500);
        assertEquals(61500, device.getPosition(), 100);
        service.pause(PlayerService.PlayState.Paused);
        await(() -> "PAUSED".equals(device.getPlayerState()) && CastManager.getMediaStatus() == MediaStatus.PLAYER_STATE_PAUSED);
        long reached = service.getBookmark().position;
        // The bookmark lies between 61500 and 60000 plus the real milliseconds since started. For
        // example, with 1.8 s elapsed it is at most 61800.
        assertTrue(reached >= 61500 && reached <= 60000 + (System.nanoTime() - started) / 1000000);

        // disconnecting gives the song back to the phone at the position reached
        CastManager.getCastContext().disconnect();
        // Lets the disconnect's callbacks run on the main looper.
        idle(10);
        assertEquals(OutputType.Local, service.backend.outputType);
        assertEquals(PlayerService.PlayState.Paused, service.getPlayState());
        // The phone takes over at exactly the position the device reached.
        assertEquals(reached, service.getBookmark().position);

        controller.destroy();
        device.remove();
    }

    @Test
    public void resetFailsAPendingCustomDataRequest() {
        // a disconnect resets the media channel, which fails every pending request with 2002
        MediaControlChannel channel = new MediaControlChannel();
        // Starts at 0, so a reset that never calls the callback fails the assertion.
        AtomicInteger status = new AtomicInteger();
        // 7 is just a request id for the tracker.
        channel.customDataTracker.startRequest(7, new RequestCallback() {
            @Override
            public void onPreviousRequestReplaced(long requestId) {
            }

            @Override
            public void onRequestFinished(long requestId, int statusCode, Object data) {
                status.set(statusCode);
            }
        });
        channel.reset();
        assertEquals(2002, status.get());
    }
}
