/*
 * Tests open the tag editor dialog for a song or an album, edit its fields, and press OK. Each
 * then reads the WAV files back to check the written tags. The media store provider is registered
 * and filled from the music folder first, so songs and albums can be built from its rows. A helper
 * polls the main looper until the editor has closed, which marks the writes as finished. The song
 * test then rescans the file to show that its media store row changes only after a scan.
 */
package app.tagwrite;

import android.app.AlertDialog;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.ui.actions.AppServices;

import devicestore.MediaStoreProvider;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static app.util.WavFixture.read;
import static app.util.WavFixture.wav;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tag editor MediaFiles opens: a song's new title, artist, album and track number land in its
 * file and, once the device's scanner has seen it, in its media store row; an album's new name
 * lands in every file of the album.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TagEditorTest {

    /**
     * Each test writes its WAV files into a fresh root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs the main looper (and lets the background threads work) until the condition holds. */
    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, each time advancing the main looper by 50 ms and sleeping 10 ms
        // so background threads can run. The final assert reports the condition if it still fails.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    static Cursor row(Application app, File file) {
        // Looks up the media store row whose DATA column equals the file's absolute path, using
        // the projection ArtworkTrack reads.
        Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ArtworkTrack.PROJECTION,
                MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
        // Moves to the first row so the cursor can be read right away. Callers close it with
        // try-with-resources.
        c.moveToFirst();
        return c;
    }

    static TagEditorDialog open(TagEditorDialog editor) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Shows the editor as a fragment of a new activity. Idling the looper then commits the
        // fragment and creates its dialog and views.
        editor.show(activity.getSupportFragmentManager(), "TagEditor");
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    static void save(TagEditorDialog editor) throws InterruptedException {
        ((AlertDialog) editor.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the editor closes when the files are written", () -> !editor.isAdded());
    }

    @Test
    public void editsASong() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under the "media" authority, so MediaStore Uris resolve to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File music = tmp.newFolder("music");
        File file = wav(new File(music, "a.wav"), "Alpha", "Ann", "First", 1);
        // Inserts rows for the WAV files of the music folder.
        MediaStoreProvider.fill(app, music);
        ArtworkTrack song;
        try (Cursor c = row(app, file)) {
            song = new ArtworkTrack(c);
        }

        TagEditorDialog editor = open(TagEditorDialog.newInstance(song));
        // The fields are filled from the file in the background, so the test waits for the title
        // first.
        await("the file's tags are shown", () -> editor.title.getText().toString().equals("Alpha"));
        assertEquals("1", editor.trackNumber.getText().toString());
        editor.title.setText("Omega");
        editor.artist.setText("Otto");
        editor.album.setText("Last");
        editor.trackNumber.setText("7");
        save(editor);

        Tag tag = read(file);
        assertEquals("Omega", tag.getFirst(FieldKey.TITLE));
        assertEquals("Otto", tag.getFirst(FieldKey.ARTIST));
        assertEquals("Last", tag.getFirst(FieldKey.ALBUM));
        assertEquals("7", tag.getFirst(FieldKey.TRACK));

        // the app hands the file to the media scanner; the device's scanner (the stand-in) reads it
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getAbsolutePath()));
        // Until this scan, the row still holds the old tags. Scanning the path reads the rewritten
        // file into the row.
        MediaStoreProvider.scanPath(app, file.getAbsolutePath());
        try (Cursor c = row(app, file)) {
            ArtworkTrack scanned = new ArtworkTrack(c);
            assertEquals("Omega", scanned.title);
            assertEquals("Otto", scanned.artistName);
            assertEquals("Last", scanned.albumName);
        }
    }

    @Test
    public void writesLyrics() throws Exception {
        File file = wav(tmp.newFile("a.wav"), "Alpha", "Ann", "First", 1);
        // Only the lyrics are given, along with the file's path.
        TagWriteTask task = new TagWriteTask(true, true, Collections.singletonList(file.getPath()), null, null, null, null,
                null, null, null, null, null, null, "La la la", null, null, null);
        // Running the task synchronously shows the write succeeded, and then the file's lyrics
        // field is read back.
        assertTrue(task.doInBackground());
        assertEquals("La la la", read(file).getFirst(FieldKey.LYRICS));
    }

    @Test
    public void editsEverySongOfAnAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File music = tmp.newFolder("music");
        File a = wav(new File(music, "a.wav"), "Alpha", "Ann", "First", 1);
        File b = wav(new File(music, "b.wav"), "Beta", "Ann", "First", 2);
        File c = wav(new File(music, "c.wav"), "Gamma", "Bob", "Second", 1);
        MediaStoreProvider.fill(app, music);
        Album album = null;
        // The loop keeps the last album named "First". If none matched, album would stay null.
        for (Album candidate : (List<Album>) AppServices.getInstance().getAlbums().blockingFirst()) {
            if ("First".equals(candidate.name)) {
                album = candidate;
            }
        }

        TagEditorDialog editor = open(TagEditorDialog.newInstance(album));
        // The album's file paths are gathered in the background, and only a and b belong to
        // "First".
        await("the album's songs are found", () -> editor.paths.size() == 2);
        assertEquals("First", editor.album.getText().toString());
        editor.album.setText("Renamed");
        save(editor);

        assertEquals("Renamed", read(a).getFirst(FieldKey.ALBUM));
        assertEquals("Renamed", read(b).getFirst(FieldKey.ALBUM));
        // Fields that were not edited keep their values, and file c of album "Second" is left
        // untouched.
        assertEquals("Alpha", read(a).getFirst(FieldKey.TITLE));
        assertEquals("2", read(b).getFirst(FieldKey.TRACK));
        assertEquals("Second", read(c).getFirst(FieldKey.ALBUM));
    }
}
