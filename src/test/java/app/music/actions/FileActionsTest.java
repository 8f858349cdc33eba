/*
 * Drives the menu handlers for songs, files and folders against a small on-disk library, then
 * checks both the files and the library's song list. Helpers from ItemMenus build the library, a
 * host activity and popup menus, and they look songs up by title. dialog() picks the newest dialog
 * so that each step can press its buttons. Library changes finish off the main thread, so each
 * check polls a condition through ItemMenus.await. Inside a test the steps depend on their order:
 * the second rename starts from Bravo.wav, and the folder delete removes the song that the scan
 * added.
 */
package app.music.actions;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.PopupMenu;

import app.TestMedia;
import app.dialogs.DeleteDialog;
import app.library.model.BaseFileObject;
import app.library.model.FileItem;
import app.library.model.FolderEntry;
import app.music.util.RemoteConfig;
import app.ui.actions.FolderBrowser;

import com.calrelio.amp_library.KoalaApp;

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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static app.music.actions.ItemMenus.await;
import static app.music.actions.ItemMenus.popup;
import static app.music.actions.ItemMenus.song;
import static app.music.actions.ItemMenus.songs;
import static app.music.actions.ItemMenus.titles;
import static app.util.WavFixture.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menus' file actions: deleting a song, renaming and deleting files and folders, scanning a
 * folder, and the blacklist and whitelist that take songs out of the library and give them back.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = TestMedia.ShadowScanner.class)
public class FileActionsTest {

    /**
     * A fresh directory for each test, so the two library tests never share files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Robolectric keeps the latest dialog shown, so right after an action that opens one, this
     * returns that action's dialog.
     */
    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Builds an entry as a file list would hold it: b.wav gives the name "b" and the extension
     * "wav" without its dot.
     */
    static FileItem fileItem(File file) {
        FileItem item = new FileItem();
        item.path = file.getPath();
        item.name = file.getName().replace(".wav", "");
        item.extension = "wav";
        return item;
    }

    /**
     * Only the path and the name are filled in, which is all that the folder handlers here are
     * given.
     */
    static FolderEntry folder(File file) {
        FolderEntry entry = new FolderEntry();
        entry.path = file.getPath();
        entry.name = file.getName();
        return entry;
    }

    @Test
    public void deletesRenamesAndScans() throws Exception {
        // The library starts with five songs; the counts of 4 and 5 later on depend on that.
        File music = ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();

        // a song's delete asks first, then removes the file and its row
        DeleteDialog[] asked = new DeleteDialog[1];
        PopupMenu songMenu = popup(activity, m -> MediaFiles.inflateSongMenu(m, true));
        // The fourth argument takes the DeleteDialog instead of showing it, so the test can show
        // it and press its button.
        songMenu.setOnMenuItemClickListener(MediaFiles.createSongMenuListener(activity, song("Gamma"), null, d -> asked[0] = d, null, null, null));
        ItemMenus.click(songMenu, R.id.delete);
        asked[0].show(activity.getSupportFragmentManager(), "DeleteDialog");
        // Idling commits the fragment transaction, so getDialog is not null on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) asked[0].getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The delete finishes in the background, so the check polls instead of asserting at once.
        await("the song is gone", () -> !titles(songs()).contains("Gamma"));
        assertFalse(new File(music, "c.wav").exists());

        // a file renamed keeps its extension and its song
        boolean[] renamed = new boolean[1];
        FileItem beta = fileItem(new File(music, "b.wav"));
        MediaFiles.onFileMenuItem(beta, activity, null, null, () -> renamed[0] = true, null, new RoboMenuItem(R.id.rename));
        ((EditText) dialog().findViewById(R.id.editText)).setText("Bravo");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(renamed[0]);
        // The name is typed without an extension, and the file still ends in .wav.
        assertTrue(new File(music, "Bravo.wav").exists());
        await("the song has its new path", () -> song("Beta").path.equals(new File(music, "Bravo.wav").getPath()));
        // Five songs minus the deleted Gamma leave 4; a rename neither adds a song nor drops one.
        assertEquals(4, songs().size());
        // and renamed again from the entry that the folder's reload gives
        BaseFileObject bravo = new FolderBrowser().loadEntries(music).stream().filter(e -> e.name.equals("Bravo")).findFirst().get();
        MediaFiles.onFileMenuItem((FileItem) bravo, activity, null, null, () -> renamed[0] = true, null, new RoboMenuItem(R.id.rename));
        ((EditText) dialog().findViewById(R.id.editText)).setText("Bravissimo");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(new File(music, "Bravissimo.wav").exists());
        await("the song has its newest path", () -> song("Beta").path.equals(new File(music, "Bravissimo.wav").getPath()));

        // a folder's scan adds its new files, while the progress dialog counts them
        wav(new File(music, "two/f.wav"), "Zeta", "Bob", "Two", 3);
        // The scan runs only after f.wav is on disk, so the folder has a new file to find.
        MediaFiles.onFolderMenuItem(folder(new File(music, "two")), activity, null, null, null, new RoboMenuItem(R.id.scan));
        MaterialDialog progress = dialog();
        // The progress dialog closes when the scan ends, which marks the point at which to read
        // its bar.
        await("the folder is scanned", () -> !progress.isShowing());
        // 3 counts the folder's files: its two songs and the new f.wav.
        assertEquals(3, ((me.zhanghai.android.materialprogressbar.MaterialProgressBar) progress.findViewById(R.id.horizontalProgress)).getProgress());
        await("the new song is in the library", () -> titles(songs()).contains("Zeta"));

        // a deleted folder takes its songs along
        boolean[] deleted = new boolean[1];
        // The fifth argument runs after the delete and sets the flag.
        MediaFiles.onFolderMenuItem(folder(new File(music, "two")), activity, null, null, () -> deleted[0] = true, new RoboMenuItem(R.id.delete));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(deleted[0]);
        assertFalse(new File(music, "two").exists());
        // Gamma went earlier, and the folder took its songs and Zeta with it, so only Alpha and
        // Beta remain.
        await("the folder's songs are gone", () -> titles(songs()).equals(Arrays.asList("Alpha", "Beta")));
    }

    @Test
    public void clearsThumbnailCaches() throws Exception {
        // Without the storage permission, the external cache directory cannot be used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File thumbs = KoalaApp.getExternalCacheFile("thumbs");
        assertTrue(new File(thumbs, "x").mkdirs());
        assertTrue(new File(thumbs, "x/a.jpg").createNewFile());
        // blockingAwait holds the test thread until the Completable finishes, so no polling is
        // needed.
        MediaFiles.clearThumbnailCache().blockingAwait();
        // The whole directory goes, not only its files.
        assertFalse(thumbs.exists());
    }

    @Test
    public void blacklistAndWhitelist() throws Exception {
        File music = ItemMenus.library(tmp.getRoot());
        FragmentActivity activity = ItemMenus.activity();

        // a blacklisted folder's songs leave the library
        MediaFiles.onFolderMenuItem(folder(new File(music, "two")), activity, null, null, null, new RoboMenuItem(R.id.blacklist));
        // Folder two holds two of the five songs, so three remain.
        await("the folder's songs leave", () -> titles(songs()).equals(Arrays.asList("Alpha", "Beta", "Gamma")));
        PopupMenu songMenu = popup(activity, m -> MediaFiles.inflateSongMenu(m, true));
        songMenu.setOnMenuItemClickListener(MediaFiles.createSongMenuListener(activity, song("Alpha"), null, null, null, null, null));
        ItemMenus.click(songMenu, R.id.blacklist);
        await("the song leaves", () -> titles(songs()).equals(Arrays.asList("Beta", "Gamma")));

        // the blacklist dialog lists the paths; removing one gives its song back
        MaterialDialog list = RemoteConfig.createInclExclDialog(activity, 1);
        // Argument 1 opens the blacklist and argument 0 the whitelist, as the steps below use
        // them.
        list.show();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows appear only after the list loads, so the check waits for the three expected rows.
        await("the blacklist is shown", () -> rows.getChildCount() == 3);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // The rows show full paths, so the match is made on the path's end.
            if (((TextView) row.findViewById(R.id.inclExclPath)).getText().toString().endsWith("a.wav")) {
                row.findViewById(R.id.inclExclRemove).performClick();
            }
        }
        // Only the a.wav entry went, so Alpha comes back while the folder stays out.
        await("the song comes back", () -> titles(songs()).equals(Arrays.asList("Alpha", "Beta", "Gamma")));
        // clearing the list gives every song back
        list.getActionButton(DialogAction.NEGATIVE).performClick();
        // All five songs return, including the folder's.
        await("every song comes back", () -> songs().size() == 5);

        // a whitelisted file is all the library shows, until the whitelist is cleared
        MediaFiles.onFileMenuItem(fileItem(new File(music, "b.wav")), activity, null, null, null, null, new RoboMenuItem(R.id.whitelist));
        // A single whitelisted file limits the library to its song.
        await("only the whitelisted song stays", () -> titles(songs()).equals(Arrays.asList("Beta")));
        // The dialog is never shown; pressing its negative button still clears the whitelist.
        RemoteConfig.createInclExclDialog(activity, 0).getActionButton(DialogAction.NEGATIVE).performClick();
        await("every song comes back", () -> songs().size() == 5);
    }
}
