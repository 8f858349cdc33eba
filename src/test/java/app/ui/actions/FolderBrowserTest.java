/*
 * Builds a small music tree in a temporary folder and checks the entries that
 * FolderBrowser.loadEntries returns under two sets of folder_browser_* preferences. The second
 * load reuses the same browser after the preferences change, so the result shows the settings are
 * read at load time. The names helper reduces entries to their names so that whole lists can be
 * compared.
 */
package app.ui.actions;

import app.library.model.BaseFileObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static app.util.WavFixture.wav;
import static org.junit.Assert.assertEquals;

/**
 * The folder browser lists a folder's subfolders (those with something to show) and its audio
 * files, each group sorted as the folder_browser_* settings say, after a ".." entry.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderBrowserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Keeps the entries' order, including the leading "..", so the assertions check sorting as
     * well as content.
     */
    static List<String> names(List<BaseFileObject> entries) {
        List<String> names = new ArrayList<>();
        for (BaseFileObject entry : entries) {
            names.add(entry.name);
        }
        return names;
    }

    @Test
    public void listsSortedAsThePrefsSay() throws Exception {
        File root = tmp.newFolder("root");
        File alpha = new File(root, "Alpha");
        new File(alpha, "inner").mkdirs();
        wav(new File(alpha, "inner/s.wav"), "S", "A", "A", 1);
        wav(new File(alpha, "t.wav"), "T", "A", "A", 1);
        File beta = new File(root, "beta");
        new File(beta, "one").mkdirs();
        new File(beta, "two").mkdirs();
        wav(new File(beta, "one/u.wav"), "U", "A", "A", 1);
        wav(new File(beta, "two/v.wav"), "V", "A", "A", 1);
        new File(root, "empty").mkdirs();
        // A hidden folder that holds a song; the expected lists show it is left out like "empty"
        // and "notes.txt".
        new File(root, ".hidden").mkdirs();
        wav(new File(root, ".hidden/w.wav"), "W", "A", "A", 1);
        wav(new File(root, "x.wav"), "Xylo", "Bob", "Album", 2);
        wav(new File(root, "y.wav"), "Yak", "Ann", "Zoo", 1);
        wav(new File(root, "z.wav"), "Zed", "Bob", "Album", 1);
        new File(root, "notes.txt").createNewFile();

        // default: folders by name; files by artist, then album, then track
        AppSettings.getPrefs().putString("folder_browser_folders_sort_order", "default");
        AppSettings.getPrefs().putString("folder_browser_files_sort_order", "default");
        AppSettings.putBoolean("folder_browser_folders_ascending", true);
        AppSettings.putBoolean("folder_browser_files_ascending", true);
        FolderBrowser browser = new FolderBrowser();
        // Folders Alpha then beta; files y (artist Ann) first, then z and x (both Bob, Album),
        // with z's track 1 before x's track 2. Files show without their extension.
        assertEquals(Arrays.asList("..", "Alpha", "beta", "y", "z", "x"), names(browser.loadEntries(root)));

        // folders by their subfolder count; files by title, descending
        AppSettings.getPrefs().putString("folder_browser_folders_sort_order", "count");
        AppSettings.getPrefs().putString("folder_browser_files_sort_order", "track_name");
        AppSettings.putBoolean("folder_browser_files_ascending", false);
        // Folders ascending is still true, yet beta (two subfolders) comes before Alpha (one);
        // files by title descending give Zed, Yak, Xylo.
        assertEquals(Arrays.asList("..", "beta", "Alpha", "z", "y", "x"), names(browser.loadEntries(root)));
        // The browser remembers the folder it last loaded.
        assertEquals(root, browser.currentDir);
    }
}
