/*
 * Checks that MediaFileRemover.deleteFile removes a song's file and its media store row while a
 * second song in the same folder keeps both, and that deleting an already missing path still
 * reports success. The store is MediaStoreProvider, registered under the "media" authority and
 * filled from a temporary music folder.
 */
package app.util;

import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import devicestore.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static app.util.WavFixture.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deleting a song's file through MediaFileRemover removes the file and its media store row. */
@RunWith(RobolectricTestRunner.class)
public class MediaFileRemoverTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Counts media store audio rows whose DATA column equals the file's absolute path; the
     * try-with-resources closes the cursor.
     */
    static int rows(Application app, File file) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void deletesTheFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider has to be registered before fill and the queries below, or the resolver has
        // nothing to answer for the "media" authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File music = tmp.newFolder("music");
        File a = wav(new File(music, "a.wav"), "Alpha", "Ann", "First", 1);
        File b = wav(new File(music, "b.wav"), "Beta", "Ann", "First", 2);
        MediaStoreProvider.fill(app, music);
        // One row before deleting shows that the zero after it comes from deleteFile.
        assertEquals(1, rows(app, a));

        assertTrue(new MediaFileRemover(app.getContentResolver(), a).deleteFile(app));
        assertFalse(a.exists());
        assertEquals(0, rows(app, a));
        assertTrue(b.exists());
        assertEquals(1, rows(app, b));
        // a path that is already gone counts as deleted
        assertTrue(new MediaFileRemover(app.getContentResolver(), a).deleteFile(app));
    }
}
