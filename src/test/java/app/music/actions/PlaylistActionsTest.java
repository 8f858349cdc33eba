/*
 * Tests open the song, album and playlist popup menus, click their items through the listeners set
 * on them, and then poll the playlist store until the background work shows up in a playlist's
 * contents. Each test first builds the five-song library in a fresh folder and an activity that
 * hosts the menus and their dialogs. The dialog checks read whichever dialog was shown last. The
 * steps within a test depend on their order: later steps expect the playlist contents and
 * preferences left by earlier ones, so "Mix" grows through 1, 3, 4 and 5 songs.
 */
package app.music.actions;

import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.widget.PopupMenu;

import app.TestMedia;
import app.library.model.ArtworkTrack;
import app.library.model.LibraryPlaylist;
import app.playlists.PlaylistInfo;
import app.playlists.PlaylistStore;
import app.ui.actions.AppSettings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import music.musica.musicplayer.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static app.music.actions.ItemMenus.album;
import static app.music.actions.ItemMenus.await;
import static app.music.actions.ItemMenus.popup;
import static app.music.actions.ItemMenus.song;
import static app.music.actions.ItemMenus.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The menus' playlist actions: adding songs to an existing playlist asks about the songs it
 * already holds, a new playlist needs a name, and a playlist's own menu renames, exports, clears
 * and deletes it; favourites toggle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = TestMedia.ShadowScanner.class)
public class PlaylistActionsTest {

    /**
     * Gives each test a fresh root, so ItemMenus.library writes its WAV files into a different
     * folder every time.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Looks the name up in the store's list and wraps the first exact match as a user playlist. It
     * returns null when no playlist has the name, which the rename and delete checks rely on.
     */
    static LibraryPlaylist playlist(String name) {
        for (PlaylistInfo info : PlaylistStore.getPlaylists(RuntimeEnvironment.getApplication())) {
            if (info.name.equals(name)) {
                return new LibraryPlaylist(LibraryPlaylist.TYPE_USER, info.id, info.name, true, true, true, true, true);
            }
        }
        return null;
    }

    static List<String> members(String name) {
        // Lists titles in playlist order, duplicates included. It throws if the playlist does not
        // exist, so the new-playlist check makes sure the playlist exists before calling it.
        return titles(playlist(name).getSongs().blockingGet());
    }

    /** The submenu entry of the playlist, once the menu has listed the playlists. */
    static MenuItem entry(PopupMenu menu, String name) throws InterruptedException {
        // The submenu's playlist entries are added after inflation, so the loop below is polled
        // until the named entry appears.
        SubMenu sub = menu.getMenu().findItem(R.id.addToPlaylist).getSubMenu();
        // A one-element array lets the polling lambda hand out the item, since the lambda can only
        // capture effectively final locals.
        MenuItem[] found = new MenuItem[1];
        await("the menu lists " + name, () -> {
            for (int i = 0; i < sub.size(); i++) {
                // Matches the entry's exact title. If two entries have the same title, the later
                // one is kept.
                if (sub.getItem(i).getTitle().toString().equals(name)) {
                    found[0] = sub.getItem(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static MaterialDialog dialog() {
        // This is the last dialog shown anywhere, or null if none has been shown since the last
        // reset. The cast fails if that dialog is not a MaterialDialog.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void addsToPlaylistsAskingAboutDuplicates() throws Exception {
        ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();
        // The playlist is created before any menu is inflated, so every submenu below can list
        // "Mix".
        PlaylistStore.getOrCreatePlaylistId("Mix");

        PopupMenu songMenu = popup(activity, m -> MediaFiles.inflateSongMenu(m, true));
        // The song menu's listener is built for Alpha. Its remaining arguments are left null
        // because no step here uses them.
        songMenu.setOnMenuItemClickListener(MediaFiles.createSongMenuListener(activity, song("Alpha"), null, null, null, null, null));
        ItemMenus.click(songMenu, entry(songMenu, "Mix"));
        // Adding to a playlist finishes in the background, so the test polls until Mix holds
        // exactly [Alpha].
        await("the song is added", () -> members("Mix").equals(Arrays.asList("Alpha")));

        // the album holds Alpha already: skipping it adds the others
        PopupMenu albumMenu = popup(activity, MediaFiles::inflateAlbumMenu);
        albumMenu.setOnMenuItemClickListener(MediaFiles.createAlbumMenuListener(activity, album("One"), null, null, null));
        ItemMenus.click(albumMenu, entry(albumMenu, "Mix"));
        // Album One is Alpha, Beta and Gamma, and Alpha is already in Mix, so adding the album
        // must first raise the duplicates question.
        await("the duplicates are asked about", () -> dialog() != null && dialog().isShowing());
        // The negative button skips Alpha only. Beta and Gamma are added, so Mix becomes [Alpha,
        // Beta, Gamma].
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        await("the others are added", () -> members("Mix").size() == 3);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), members("Mix"));

        // three duplicates: add the first, skip the rest
        ShadowDialog.reset();
        ItemMenus.click(albumMenu, entry(albumMenu, "Mix"));
        await("the duplicates are asked about", () -> dialog() != null && dialog().isShowing());
        // All three songs are now duplicates. The positive button adds Alpha, and the same dialog
        // stays open to ask about Beta.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(dialog().isShowing());
        ((CheckBox) dialog().findViewById(R.id.applyToAll)).setChecked(true);
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        await("the first is added again", () -> members("Mix").size() == 4);
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Alpha"), members("Mix"));

        // once duplicates are to be ignored, nothing is asked
        AppSettings.putBoolean("pref_ignore_duplicates", true);
        // After this reset, a null latest dialog at the end of the step proves that no question
        // was shown at all.
        ShadowDialog.reset();
        ItemMenus.click(songMenu, entry(songMenu, "Mix"));
        await("the song is added without asking", () -> members("Mix").size() == 5);
        assertEquals(null, ShadowDialog.getLatestDialog());

        // a new playlist needs a name
        ItemMenus.click(songMenu, songMenu.getMenu().findItem(R.id.addToPlaylist).getSubMenu().findItem(2));
        EditText name = dialog().findViewById(R.id.editText);
        // The name field is filled in after the dialog opens, so the test waits for the offered
        // name "Playlist 1".
        await("a free name is offered", () -> name.getText().toString().equals("Playlist 1"));
        name.setText("");
        // An empty name disables OK. A name with punctuation such as "Road Trip!" enables it
        // again.
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        name.setText("Road Trip!");
        assertTrue(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The playlist must exist before members() can be called, so both conditions are polled
        // together.
        await("the new playlist holds the song", () -> playlist("Road Trip!") != null
                && members("Road Trip!").equals(Arrays.asList("Alpha")));
    }

    @Test
    public void playlistMenuAndFavourites() throws Exception {
        ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();
        // Creates the playlist, or returns the id of an existing one, before songs are added to it
        // by id.
        long id = PlaylistStore.getOrCreatePlaylistId("Road Trip!");
        // Delta goes in before Alpha, the reverse of library order, so the export below shows that
        // the file follows playlist order.
        PlaylistStore.addSongs(activity, new java.util.ArrayList<>(Arrays.asList(song("Delta").id, song("Alpha").id)), id);
        // This one playlist object backs the menu and its listener for every later action,
        // including the actions after the rename.
        LibraryPlaylist list = playlist("Road Trip!");
        PopupMenu menu = popup(activity, m -> MediaFiles.inflatePlaylistMenu(m, list));
        menu.setOnMenuItemClickListener(item -> MediaFiles.onPlaylistMenu(activity, item, list, null));

        // export: an M3U file listing the songs in playlist order
        ItemMenus.click(menu, R.id.exportPlaylist);
        // The expected file lives in Playlists/Export under external storage, with the space and
        // "!" of "Road Trip!" appearing as underscores.
        java.io.File m3u = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Playlists/Export/Road_Trip_.m3u");
        await("the playlist is exported", m3u::exists);
        String text = new String(java.nio.file.Files.readAllBytes(m3u.toPath()));
        // The expected text starts with the M3U header, then has two lines per song: an EXTINF
        // line with a length of 10 and "title - artist", followed by the song's path.
        assertEquals("#EXTM3U\n#EXTINF:10,Delta - Bob\n" + song("Delta").path + "\n#EXTINF:10,Alpha - Ann\n" + song("Alpha").path + "\n",
                text);

        // rename: an empty name keeps OK disabled
        ItemMenus.click(menu, R.id.renamePlaylist);
        EditText name = dialog().findViewById(R.id.editText);
        // A single space keeps OK disabled, so a blank name counts as empty.
        name.setText(" ");
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        name.setText("Holiday");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        await("the playlist is renamed", () -> playlist("Holiday") != null);

        // Clear and delete run after the rename, so the lookups use the new name "Holiday". Delete
        // is checked through playlist() returning null.
        ItemMenus.click(menu, R.id.clearPlaylist);
        await("the playlist is cleared", () -> playlist("Holiday").getSongs().blockingGet().isEmpty());
        ItemMenus.click(menu, R.id.deletePlaylist);
        await("the playlist is deleted", () -> playlist("Holiday") == null);

        // favourites: the first favourite makes the favourites playlist
        ArtworkTrack beta = song("Beta");
        // In this fresh library, Beta starts out not being a favourite.
        assertFalse(MediaFiles.isFavorite(beta));
        boolean[] changed = new boolean[1];
        // The callback sets the flag. The wait needs both the callback and the new state, because
        // the toggle finishes in the background.
        MediaFiles.toggleFavorite(beta, done -> changed[0] = true);
        await("the song is a favourite", () -> changed[0] && MediaFiles.isFavorite(beta));
        // The first favourite creates the "Favorites" playlist, which then holds just Beta.
        assertEquals(Arrays.asList("Beta"), members("Favorites"));
        changed[0] = false;
        // Toggling a second time removes Beta again, and the flag is cleared first so that this
        // wait sees the second callback.
        MediaFiles.toggleFavorite(beta, done -> changed[0] = true);
        await("the song is no favourite", () -> changed[0] && !MediaFiles.isFavorite(beta));

        // play counts
        MediaFiles.incrementPlayCount(activity, beta);
        MediaFiles.incrementPlayCount(activity, beta);
        // Two increments give a count of 2, which shows that a fresh library starts the count at
        // 0.
        assertEquals(2, beta.getPlayCount(activity));
    }
}
