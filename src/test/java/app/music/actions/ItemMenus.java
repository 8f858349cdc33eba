package app.music.actions;

import android.app.Activity;
import android.os.Looper;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.PopupMenu;

import app.TestMedia;
import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.music.core.sql.database.LibraryDatabaseHelper;
import app.ui.actions.AppServices;

import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static app.util.WavFixture.wav;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library around the item menus: a folder of tagged WAV files in the media store stand-in, the
 * library read from it, an activity to open the menus on, and the menus' own items.
 */
final class ItemMenus {

    /**
     * Static helpers only.
     */
    private ItemMenus() {
    }

    /**
     * Album "One" by Ann (tracks 1-3: a, b, c), album "Two" by Bob (tracks 1-2: d, e) in the folder
     * "two", each in the media store; the library's singletons start afresh for this application.
     */
    static File library(File root) throws Exception {
        // Both singletons are cleared before the files exist, so the app builds them afresh
        // instead of reusing ones left by an earlier test.
        AppServices.instance = null;
        LibraryDatabaseHelper.instance = null;
        File music = new File(root, "music");
        File two = new File(music, "two");
        two.mkdirs();
        wav(new File(music, "a.wav"), "Alpha", "Ann", "One", 1);
        wav(new File(music, "b.wav"), "Beta", "Ann", "One", 2);
        wav(new File(music, "c.wav"), "Gamma", "Ann", "One", 3);
        wav(new File(two, "d.wav"), "Delta", "Bob", "Two", 1);
        wav(new File(two, "e.wav"), "Epsilon", "Bob", "Two", 2);
        // Registers every file under music, including those in "two", in the media store the
        // library reads.
        TestMedia.fill(music);
        return music;
    }

    static FragmentActivity activity() {
        // setup() creates, starts and resumes the activity, so menus and dialogs can attach to it.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** The library's songs as the app sees them now. */
    static List<ArtworkTrack> songs() {
        // blockingFirst blocks until the library's observable emits a list and returns that list.
        return (List<ArtworkTrack>) AppServices.getInstance().getSongs().blockingFirst();
    }

    static ArtworkTrack song(String title) {
        for (ArtworkTrack song : songs()) {
            if (song.title.equals(title)) {
                return song;
            }
        }
        // A missing title fails the test instead of returning null.
        throw new AssertionError("no song " + title);
    }

    static Album album(String name) {
        for (Album album : (List<Album>) AppServices.getInstance().getAlbums().blockingFirst()) {
            if (album.name.equals(name)) {
                return album;
            }
        }
        throw new AssertionError("no album " + name);
    }

    static List<String> titles(List<ArtworkTrack> songs) {
        List<String> titles = new ArrayList<>();
        for (ArtworkTrack song : songs) {
            titles.add(song.title);
        }
        return titles;
    }

    /** A popup menu filled by the given MediaFiles inflater (e.g. MediaFiles::inflateSongMenu). */
    static PopupMenu popup(Activity activity, java.util.function.Consumer<PopupMenu> inflater) {
        // The anchor view is never attached. The popup is only filled, never shown.
        PopupMenu menu = new PopupMenu(activity, new android.view.View(activity));
        inflater.accept(menu);
        return menu;
    }

    /** Clicks the menu's item as the popup does: through the listener set on it. */
    static boolean click(PopupMenu menu, int id) {
        MenuItem item = menu.getMenu().findItem(id);
        return click(menu, item);
    }

    /** Clicks the item (of the menu or one of its submenus) as the popup does. */
    static boolean click(PopupMenu menu, MenuItem item) {
        // invoke() runs the item's click handling, which reaches the listener set on the popup,
        // and returns whether the click was handled.
        return ((MenuItemImpl) item).invoke();
    }

    /** Runs the main looper (and lets the background threads work) until the condition holds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds. That is 300 × 50 ms = 15 s of looper time and about 3 s of real
        // sleep, which lets background threads run.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that never held fails with its message.
        assertTrue(what, condition.getAsBoolean());
    }
}
