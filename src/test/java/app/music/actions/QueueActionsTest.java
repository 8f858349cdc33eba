/*
 * Tests check that menu playback actions change the music service's queue as read through
 * PlaybackControls. A service is created on a queue of Delta and Epsilon, with Delta current. Song
 * and album menu clicks, plus a direct album-artist menu call, then reshape that queue. Each
 * assertion depends on the queue left by the step before it.
 */
package app.music.actions;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.widget.PopupMenu;

import app.TestMedia;
import app.audio.engine.PlayerService;
import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.ui.actions.PlaybackControls;
import app.ui.model.SongQueue;

import com.calrelio.amp_library.playback.MusicService;

import music.musica.musicplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.music.actions.ItemMenus.album;
import static app.music.actions.ItemMenus.await;
import static app.music.actions.ItemMenus.click;
import static app.music.actions.ItemMenus.popup;
import static app.music.actions.ItemMenus.song;
import static app.music.actions.ItemMenus.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The menus' playback actions reach the music service's queue: "play next" puts the songs right
 * after the current one, "add to queue" at the end, "play" replaces the queue with the album in
 * track order, and "album shuffle" plays whole albums in a random album order.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = TestMedia.ShadowScanner.class)
public class QueueActionsTest {

    /**
     * Each test gets a fresh root for the WAV library that ItemMenus.library writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static List<String> queue() {
        // Gives the titles in queue order, with repeated songs listed each time they appear.
        return titles(PlaybackControls.getQueue().getSongs());
    }

    /**
     * Builds a song menu whose listener acts on the given song. The listener's other arguments are
     * null because the queue actions do not use them.
     */
    static PopupMenu songMenu(FragmentActivity activity, ArtworkTrack song) {
        PopupMenu menu = popup(activity, m -> MediaFiles.inflateSongMenu(m, true));
        menu.setOnMenuItemClickListener(MediaFiles.createSongMenuListener(activity, song, null, null, null, null, null));
        return menu;
    }

    @Test
    public void playNextAndAddToQueue() throws Exception {
        ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();
        // The static current queue is set to an empty queue at position 0 before the service is
        // created. That way the service starts from this queue rather than one left by earlier
        // code.
        PlayerService.currentQueue = new SongQueue(new ArrayList<>(), 0);
        // The service is only created, not started, and is destroyed at the end of the test.
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class).create();
        MusicService service = controller.get();
        // The queue becomes [Delta, Epsilon] with index 0, so Delta is current.
        PlaybackControls.startPlaylistAt(service, Arrays.asList(song("Delta"), song("Epsilon")), 0);

        // "Play next" for a single song takes effect before click returns: Alpha goes right after
        // Delta. "Add to queue" then appends Beta.
        assertTrue(click(songMenu(activity, song("Alpha")), R.id.playNext));
        assertEquals(Arrays.asList("Delta", "Alpha", "Epsilon"), queue());
        assertTrue(click(songMenu(activity, song("Beta")), R.id.addToQueue));
        assertEquals(Arrays.asList("Delta", "Alpha", "Epsilon", "Beta"), queue());
        // The toast appears later on the main looper, and its text gives the count of songs added,
        // here 1.
        await("its message shows", () -> "1 song added to the queue".equals(ShadowToast.getTextOfLatestToast()));

        // an album's songs, in track order
        PopupMenu albumMenu = popup(activity, MediaFiles::inflateAlbumMenu);
        albumMenu.setOnMenuItemClickListener(MediaFiles.createAlbumMenuListener(activity, album("Two"), null, null, null));
        // Album Two (Delta, Epsilon) goes after the current Delta, turning [Delta, Alpha, Epsilon,
        // Beta] into [Delta, Delta, Epsilon, Alpha, Epsilon, Beta]. This happens asynchronously,
        // so the test waits for a size of 6.
        click(albumMenu, R.id.playNext);
        await("the album is queued next", () -> queue().size() == 6);
        assertEquals(Arrays.asList("Delta", "Delta", "Epsilon", "Alpha", "Epsilon", "Beta"), queue());
        // "Play" replaces the whole queue with the album in track order and makes its first track
        // current.
        click(albumMenu, R.id.play);
        await("the album plays", () -> queue().equals(Arrays.asList("Delta", "Epsilon")));
        assertEquals("Delta", PlaybackControls.getCurrentSong().title);

        // album shuffle keeps each album whole and in track order
        AlbumArtist both = new AlbumArtist("Both", new ArrayList<>(Arrays.asList(album("One"), album("Two"))));
        // The album-artist action is called directly with a menu item that carries only the
        // album-shuffle id, so no popup is needed.
        MediaFiles.onAlbumArtistMenuItem(activity, both, null, null, null, new org.robolectric.fakes.RoboMenuItem(R.id.albumShuffle));
        await("the albums play", () -> queue().size() == 5);
        String joined = String.join(",", queue());
        // Album order is random, so either order of the two albums passes. Each album must stay
        // whole and in track order.
        assertTrue(joined, joined.equals("Alpha,Beta,Gamma,Delta,Epsilon") || joined.equals("Delta,Epsilon,Alpha,Beta,Gamma"));
        controller.destroy();
    }
}
