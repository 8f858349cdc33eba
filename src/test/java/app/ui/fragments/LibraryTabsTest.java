package app.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.TestMedia;
import app.audio.engine.PlayerService;
import app.dialogs.DeleteDialog;
import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.music.artwork.ArtworkItem;
import app.music.core.glide.loader.MediaSourceLoader;
import app.music.core.sql.database.LibraryDatabaseHelper;
import app.playlists.PlaylistStore;
import app.tagwrite.TagEditorDialog;
import app.ui.actions.AppServices;
import app.ui.actions.PlaybackControls;
import app.ui.model.SongQueue;
import app.util.AppContext;
import app.util.WavFixture;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calrelio.amp_library.KoalaApp;
import com.calrelio.amp_library.playback.MusicService;
import com.calrelio.amp_library.ui.activities.MainActivity;
import com.calrelio.amp_library.ui.fragments.LibraryController;
import com.calrelio.amp_library.ui.modelviews.AlbumView;

import music.musica.musicplayer.R;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.images.ArtworkFactory;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import recycler.adapter.ItemAdapter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library's genre, playlist and album tabs on the main screen, over a music folder of tagged
 * files: genres by name with their song counts, a genre click opens its songs, the playlists tab
 * lists the built-in lists and the user's playlists (and reloads when one is added), overflow menus
 * open with their items, albums open their songs and their menu acts on them, and an empty library
 * shows the empty-state text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestMedia.ShadowScanner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LibraryTabsTest {
    /**
     * Each test gets a new, empty music folder, removed again after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so that closeTheScreen can shut down whatever a test started. Either stays null in a
     * test that never starts it.
     */
    ActivityController<MainActivity> main;
    ServiceController<MusicService> player;

    @Before
    public void freshLibrary() {
        // the repository and its database helper are app-wide singletons; each test has a new app
        AppServices.instance = null;
        LibraryDatabaseHelper.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void closeTheScreen() {
        // the screen's lists stay subscribed to the repository until it is closed
        if (main != null) {
            // The controller takes the activity back through its lifecycle in order, which
            // detaches the screen's fragments and their lists.
            main.pause().stop().destroy();
        }
        if (player != null) {
            player.destroy();
        }
        // Cleared again on the way out so that singletons bound to this test's application don't
        // reach the next test.
        AppServices.instance = null;
        LibraryDatabaseHelper.instance = null;
    }

    MainActivity start() {
        // setup() runs create, start, resume and makes the activity visible, so the pager's
        // fragments exist on return.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    @Test
    public void genreAndPlaylistTabsShowTheLibrary() throws Exception {
        song("a.wav", "One", "Rock");
        song("b.wav", "Two", "Rock");
        song("c.wav", "Three", "Jazz");
        // fill returns how many songs it found. Three means all three files were read before the
        // screen starts.
        assertEquals(3, TestMedia.fill(folder.getRoot()));
        ArrayList<Long> ids = new ArrayList<>();
        // Playlists hold song ids, so the ids come from the repository, not from the files.
        for (ArtworkTrack track : AppServices.getInstance().getSongs().blockingFirst()) {
            ids.add(track.id);
        }
        assertTrue(PlaylistStore.addSongs(RuntimeEnvironment.getApplication(), ids, PlaylistStore.getOrCreatePlaylistId("Mix")));

        MainActivity activity = start();
        LibraryController library = find(activity, LibraryController.class);
        // Pager positions, as every test here uses them: 0 songs, 1 genres, 2 playlists, 3 albums.
        Fragment genres = library.pagerAdapter.fragments.get(1);
        Fragment playlists = library.pagerAdapter.fragments.get(2);

        // A genre row has two texts, its name and its count. Four texts means both genres are
        // shown, sorted by name, so Jazz comes before Rock.
        List<String> genreRows = waitForRows(genres, 4);
        assertEquals(Arrays.asList("Jazz", "1 song", "Rock", "2 songs"), genreRows);
        // Six texts means three playlist rows. Every second text, starting at the first, is a
        // playlist's name.
        List<String> playlistNames = lines(waitForRows(playlists, 6), 2);
        // the built-in lists first, in their fixed order, then the user's playlists by name
        assertEquals(Arrays.asList("Recently added", "Most played", "Mix"), playlistNames);

        // the overflow of a genre opens menu_genre, with the playlists under "add to playlist"
        RecyclerView genreList = (RecyclerView) genres.getView();
        // Child 1 is the Rock row, because Jazz sorts first.
        genreList.getChildAt(1).findViewById(R.id.btn_overflow).performClick();
        // The main looper is paused, so the popup only appears once the looper runs.
        idle();
        assertEquals(Arrays.asList("Play", "Play next", "Add to queue", "Add to playlist"), latestPopupItems());
        SubMenu addTo = latestPopupMenu().getItem(3).getSubMenu();
        // The playlists under the submenu arrive after the popup opens. Wait until there is more
        // than the first item, which puts Mix at index 1.
        waitFor(() -> addTo.size() > 1 ? addTo : null);
        assertEquals("Mix", addTo.getItem(1).getTitle().toString());
        // the overflow of a user playlist offers its edit actions
        RecyclerView playlistList = (RecyclerView) playlists.getView();
        // Each row gives one name, so a name's index among the names is also its row's child
        // position.
        playlistList.getChildAt(playlistNames.indexOf("Mix")).findViewById(R.id.btn_overflow).performClick();
        idle();
        assertEquals(Arrays.asList("Play", "Play next", "Rename", "Export", "Clear", "Delete playlist"), latestPopupItems());
        // a new playlist is announced, and the tab reloads
        PlaylistStore.getOrCreatePlaylistId("Road");
        // Eight texts means a fourth row. The tab reloaded without any action on the screen.
        assertTrue(lines(waitForRows(playlists, 8), 2).contains("Road"));

        // a playlist the device's scanner found shows once the scan's end is broadcast with its file: URI
        ContentValues found = new ContentValues();
        found.put(MediaStore.Audio.Playlists.NAME, "Found");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, found);
        // Uri.fromFile gives a file: URI of the music folder.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.fromFile(folder.getRoot())));
        // Ten texts means a fifth playlist row.
        assertTrue(lines(waitForRows(playlists, 10), 2).contains("Found"));

        // a click on "Rock" opens its songs
        genreList.getChildAt(1).performClick();
        // The genre's song list is found by its ARG_GENRE argument. The fragment transaction only
        // runs on the looper, hence the wait.
        SongListFragment rock = waitFor(() -> find(activity, SongListFragment.class, SongListFragment.ARG_GENRE));
        // Song rows have three texts each. Six texts means Rock's two songs, One and Two.
        assertEquals(Arrays.asList("One", "Two"), lines(waitForRows(rock, 6), 3));
    }

    @Test
    public void theSongsTabFollowsTagEditsBlacklistAndDeletes() throws Exception {
        song("a.wav", "Salt Road", "Rock");
        song("b.wav", "Two", "Rock");
        song("c.wav", "Three", "Jazz");
        TestMedia.fill(folder.getRoot());
        MainActivity activity = start();
        SongListFragment songs = (SongListFragment) find(activity, LibraryController.class).pagerAdapter.fragments.get(0);
        // Nine texts means all three song rows, three texts each.
        waitForRows(songs, 9);

        // Edit tags: the row shows the new title at once
        songMenu(songs, "Salt Road", R.id.editTags);
        TagEditorDialog editor = waitFor(() -> (TagEditorDialog) songs.getChildFragmentManager().findFragmentByTag("TagEditor"));
        // Wait until the field shows the current title, so the new title is typed after the dialog
        // has filled it.
        waitFor(() -> editor.title.getText().toString().equals("Salt Road") ? editor : null);
        editor.title.setText("Salt Road (Live)");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> titles(songs).contains("Salt Road (Live)") ? songs : null);

        // a blacklisted song and a deleted one leave the list
        songMenu(songs, "Two", R.id.blacklist);
        // Returns non-null only once "Two" is gone, so the wait ends when the row leaves.
        waitFor(() -> titles(songs).contains("Two") ? null : songs);
        songMenu(songs, "Three", R.id.delete);
        DeleteDialog delete = waitFor(() -> (DeleteDialog) songs.getChildFragmentManager().findFragmentByTag("DeleteDialog"));
        ((MaterialDialog) delete.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The list has shrunk to one row after the delete.
        waitFor(() -> titles(songs).size() == 1 ? songs : null);
        assertEquals(Arrays.asList("Salt Road (Live)"), titles(songs));
    }

    /** The titles of the song rows on screen. */
    static List<String> titles(SongListFragment songs) {
        // Only the rows currently laid out are read. A song row has three texts and its title
        // comes first.
        List<String> texts = new ArrayList<>();
        texts(songs.recyclerView, texts);
        return lines(texts, 3);
    }

    /** Taps the item of the overflow menu of the song row with that title. */
    static void songMenu(SongListFragment songs, String title, int item) throws InterruptedException {
        // Only rows laid out on screen are searched, so the title must be visible. If no row
        // matches, the menu used below is whatever popup opened last.
        RecyclerView list = songs.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.line1)).getText().toString().equals(title)) {
                list.getChildAt(i).findViewById(R.id.btn_overflow).performClick();
            }
        }
        idle();
        latestPopupMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void anEmptyLibraryShowsTheEmptyText() throws Exception {
        assertEquals(0, TestMedia.fill(folder.getRoot()));
        MainActivity activity = start();
        LibraryController library = find(activity, LibraryController.class);
        // With no genres, the empty-state text is the only text under the list.
        assertEquals(Arrays.asList("No genres"), waitForRows(library.pagerAdapter.fragments.get(1), 1));
    }

    /**
     * Three albums, their songs written out of track order: the Albums tab shows each with its
     * artist and song count, a tap lists the album's songs in track order, back returns.
     */
    @Test
    public void albumsTabListsAlbumsAndOpensTheirSongs() throws Exception {
        albums();
        // Six files across three albums, all found.
        assertEquals(6, TestMedia.fill(folder.getRoot()));
        MainActivity activity = start();
        LibraryController library = find(activity, LibraryController.class);
        Fragment albums = library.pagerAdapter.fragments.get(3);
        assertEquals("Albums", library.pagerAdapter.getPageTitle(3).toString());
        // An album row is name, artist, song count. Nine texts means three albums, sorted by name:
        // Blue, Green, Red.
        assertEquals(Arrays.asList("Blue", "Ann", "2 songs", "Green", "Bob", "1 song", "Red", "Cy", "3 songs"),
                waitForRows(albums, 9));

        ((RecyclerView) albums.getView().findViewById(R.id.recyclerView)).getChildAt(2).performClick();
        SongListFragment red = waitFor(() -> find(activity, SongListFragment.class, SongListFragment.ARG_ALBUM));
        // Red's files were written Three, One, Two. The list shows them by track number.
        assertEquals(Arrays.asList("One", "Two", "Three"), lines(waitForRows(red, 9), 3));
        activity.onBackPressed();
        // The album's song list is no longer resumed once back has popped it.
        waitFor(() -> find(activity, SongListFragment.class, SongListFragment.ARG_ALBUM) == null ? library : null);
        assertTrue(library.isResumed() && albums.isResumed());
        // the albums' view is made again and lists them again
        assertEquals(Arrays.asList("Blue", "Ann", "2 songs", "Green", "Bob", "1 song", "Red", "Cy", "3 songs"),
                waitForRows(albums, 9));
    }

    /**
     * An album row's menu: play and add to queue put the album in the service's queue in track
     * order; the artwork chooser offers the picture in the files' tags (not the folder image) and
     * saves it as the album's artwork; a tag edit rewrites each file and the tab follows.
     */
    @Test
    public void albumMenuPlaysQueuesSetsArtworkAndEditsTags() throws Exception {
        File[] red = albums();
        // 64 pixels wide, unlike the 300-pixel folder image, so the width tells the two apart
        // below.
        byte[] picture = picture(64, 32);
        File tagPicture = write(picture, "tag.png");
        for (File file : red) {
            AudioFile audio = AudioFileIO.read(file);
            audio.getTag().setField(ArtworkFactory.createArtworkFromFile(tagPicture));
            audio.commit();
        }
        write(picture(300, 300), "red/cover.png");
        assertEquals(6, TestMedia.fill(folder.getRoot()));
        // The queue starts empty and no earlier service instance is left, so the service created
        // below is the one that plays.
        PlayerService.currentQueue = new SongQueue(new ArrayList<>(), 0);
        MusicService.instance = null;
        MainActivity activity = start();
        player = Robolectric.buildService(MusicService.class).create();
        Fragment albums = find(activity, LibraryController.class).pagerAdapter.fragments.get(3);
        waitForRows(albums, 9);
        RecyclerView rows = (RecyclerView) albums.getView().findViewById(R.id.recyclerView);
        Supplier<List<String>> queue = () -> {
            List<String> titles = new ArrayList<>();
            for (ArtworkTrack song : PlaybackControls.getQueue().getSongs()) {
                titles.add(song.title);
            }
            return titles;
        };

        // Row 2 is Red. Play sets the queue to its three songs in track order.
        albumMenu(rows, 2, R.id.play);
        List<String> played = Arrays.asList("One", "Two", "Three");
        waitFor(() -> queue.get().equals(played) ? played : null);
        // Row 0 is Blue. Its Sky and Sea go after Red's songs.
        albumMenu(rows, 0, R.id.addToQueue);
        List<String> queued = Arrays.asList("One", "Two", "Three", "Sky", "Sea");
        waitFor(() -> queue.get().equals(queued) ? queued : null);

        albumMenu(rows, 2, R.id.artwork);
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        ItemAdapter choices = (ItemAdapter) ((RecyclerView) chooser.findViewById(R.id.recyclerView)).getAdapter();
        // Waits for a choice whose bitmap has loaded, of the same type the saved artwork is
        // checked for below.
        ArtworkItem tag = waitFor(() -> {
            for (Object item : choices.getItems()) {
                if (item instanceof ArtworkItem && ((ArtworkItem) item).type == 1 && ((ArtworkItem) item).bitmap != null) {
                    return (ArtworkItem) item;
                }
            }
            return null;
        });
        // Width 64 shows this is the tag picture, not the folder image.
        assertEquals(64, tag.bitmap.getWidth());
        RecyclerView choiceRows = chooser.findViewById(R.id.recyclerView);
        // Selects the row whose label is the tag-artwork string.
        for (int i = 0; i < choiceRows.getChildCount(); i++) {
            if (chooser.getContext().getString(R.string.artwork_type_tag).equals(
                    ((TextView) choiceRows.getChildAt(i).findViewById(R.id.artworkLabel)).getText().toString())) {
                choiceRows.getChildAt(i).performClick();
            }
        }
        chooser.getActionButton(DialogAction.POSITIVE).performClick();
        Album album = ((AlbumView) ((AlbumListFragment) albums).adapter.getItem(2)).album;
        assertEquals(1, ((KoalaApp) AppContext.app).mediaItems.get(album.getKey()).type);
        // The stored artwork is the PNG written into the tags, byte for byte.
        assertArrayEquals(picture, readAll(new MediaSourceLoader.Fetcher(album).loadData(null)));

        albumMenu(rows, 2, R.id.editTags);
        TagEditorDialog editor = waitFor(() -> (TagEditorDialog) albums.getChildFragmentManager().findFragmentByTag("TagEditor"));
        // Three paths means the editor holds all three Red files before the album is renamed.
        waitFor(() -> editor.paths.size() == 3 ? editor : null);
        editor.album.setText("Rose");
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowsNow(albums).contains("Rose") ? editor : null);
        for (File file : red) {
            // Each file is re-read from disk, so this checks what was written, not cached values.
            assertEquals("Rose", WavFixture.read(file).getFirst(FieldKey.ALBUM));
        }
    }

    /** Albums Blue (Ann: Sky 1, Sea 2), Green (Bob: Leaf 1), Red (Cy: Three 3, One 1, Two 2; folder red). */
    File[] albums() throws Exception {
        WavFixture.wav(folder.newFile("sky.wav"), "Sky", "Ann", "Blue", 1);
        WavFixture.wav(folder.newFile("sea.wav"), "Sea", "Ann", "Blue", 2);
        WavFixture.wav(folder.newFile("leaf.wav"), "Leaf", "Bob", "Green", 1);
        File red = folder.newFolder("red");
        // Red's files go in their own folder and are written out of track order: 3, 1, 2.
        return new File[]{WavFixture.wav(new File(red, "c.wav"), "Three", "Cy", "Red", 3),
                WavFixture.wav(new File(red, "a.wav"), "One", "Cy", "Red", 1),
                WavFixture.wav(new File(red, "b.wav"), "Two", "Cy", "Red", 2)};
    }

    /** Opens the overflow menu of the row at that position and picks the item. */
    static void albumMenu(RecyclerView rows, int position, int item) throws InterruptedException {
        rows.getChildAt(position).findViewById(R.id.btn_overflow).performClick();
        idle();
        assertTrue(latestPopupMenu().performIdentifierAction(item, 0));
        idle();
    }

    /** A PNG of random pixels (so it does not compress below the folder image's minimum size). */
    static byte[] picture(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded with the width, so a given size always gives the same bytes.
        Random random = new Random(width);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    File write(byte[] bytes, String name) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    static byte[] readAll(InputStream stream) throws Exception {
        try (InputStream in = stream) {
            return in.readAllBytes();
        }
    }

    static List<String> rowsNow(Fragment fragment) {
        List<String> texts = new ArrayList<>();
        texts(fragment.getView().findViewById(R.id.recyclerView), texts);
        return texts;
    }

    File song(String file, String title, String genre) throws Exception {
        File wav = WavFixture.wav(folder.newFile(file), title, "Artist", "Album", 1);
        AudioFile audio = AudioFileIO.read(wav);
        audio.getTag().setField(FieldKey.GENRE, genre);
        audio.commit();
        return wav;
    }

    static void idle() throws InterruptedException {
        // Runs everything due on the paused main looper within 100 ms of simulated time. The real
        // sleep then lets background work post its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(20);
    }

    static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        // At most 100 tries, each with at least 20 ms of real sleep. If the value never appears,
        // the test fails with "not shown".
        for (int i = 0; i < 100; i++) {
            T value = found.get();
            if (value != null) {
                return value;
            }
            idle();
        }
        throw new AssertionError("not shown");
    }

    /** The texts of the fragment's list rows once there are at least that many. */
    static List<String> waitForRows(Fragment fragment, int atLeast) throws InterruptedException {
        return waitFor(() -> {
            List<String> texts = new ArrayList<>();
            // The fragment's view is null before it is created and after it is destroyed. That
            // counts as no rows.
            if (fragment.getView() != null) {
                texts(fragment.getView().findViewById(R.id.recyclerView), texts);
            }
            return texts.size() >= atLeast ? texts : null;
        });
    }

    static void texts(View view, List<String> out) {
        // Depth-first in child order. Hidden TextViews are skipped so they don't shift the
        // positions that lines() relies on.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Every n-th text, from the first: the titles of rows of n texts. */
    static List<String> lines(List<String> texts, int n) {
        List<String> out = new ArrayList<>();
        // For example, texts [a, b, c, d] with n = 2 give [a, c].
        for (int i = 0; i < texts.size(); i += n) {
            out.add(texts.get(i));
        }
        return out;
    }

    /** The titles of the items in the popup menu on screen. */
    static List<String> latestPopupItems() {
        List<String> titles = new ArrayList<>();
        // The popup's content is a ListView whose items are the menu's items.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((MenuItem) adapter.getItem(i)).getTitle().toString());
        }
        return titles;
    }

    static Menu latestPopupMenu() {
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The adapter's backing menu gives access to submenus and performIdentifierAction.
        return ((MenuAdapter) list.getAdapter()).getAdapterMenu();
    }

    static <T extends Fragment> T find(Activity activity, Class<T> type) {
        return find(activity, type, null);
    }

    /** The shown fragment of that type (with that argument, when one is named). */
    static <T extends Fragment> T find(Activity activity, Class<T> type, String argument) {
        return find(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), type, argument);
    }

    static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type, String argument) {
        for (Fragment fragment : fragments) {
            // Only resumed fragments count, so a list left behind on the back stack isn't found. A
            // parent is checked before its children.
            if (type.isInstance(fragment) && fragment.isResumed()
                    && (argument == null || fragment.getArguments() != null && fragment.getArguments().containsKey(argument))) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type, argument);
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
