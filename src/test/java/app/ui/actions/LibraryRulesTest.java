package app.ui.actions;

import app.TestMedia;
import app.library.model.Album;
import app.library.model.ArtworkTrack;
import app.library.model.InclExclItem;
import app.library.model.LibraryPlaylist;
import app.music.actions.MediaFiles;
import app.music.core.sql.database.LibraryDatabaseHelper;
import app.music.util.RemoteConfig;
import app.util.WavFixture;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rules the library rests on: the black- and whitelist of the app's own table leave songs out
 * of every list, play counts come from the play-count provider and make the "most played" list,
 * and the sort orders order by natural order on the sort key, by disc and track, by year.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // the repository and its database helper are app-wide singletons; each test has a new app
    @Before
    @After
    public void freshLibrary() {
        AppServices.instance = null;
        LibraryDatabaseHelper.instance = null;
    }

    @Test
    public void blackAndWhitelistLeaveSongsOut() throws Exception {
        File root = folder.getRoot();
        song(new File(root, "keep/a.wav"), "A", 1, 1, 2000);
        File b = song(new File(root, "keep/b.wav"), "B", 1, 2, 2000);
        // "keeper" starts with "keep", so it tests that a whitelist matches whole folders, not
        // name prefixes.
        song(new File(root, "keeper/c.wav"), "C", 1, 1, 2000);
        song(new File(root, "d.wav"), "D", 1, 1, 2000);
        TestMedia.fill(root);
        // songs() sorts by name, so every expected list is in alphabetical order.
        assertEquals(Arrays.asList("A", "B", "C", "D"), titles(songs()));

        // Mode 1 leaves out this one file; mode 0 (below) whitelists a folder.
        RemoteConfig.addInclExcl(new InclExclItem(b.getAbsolutePath(), 1));
        assertEquals(Arrays.asList("A", "C", "D"), titles(songs()));

        // a whitelisted folder keeps only its own songs, not those of a folder whose name it begins
        InclExclItem keep = new InclExclItem(new File(root, "keep").getAbsolutePath(), 0);
        RemoteConfig.addInclExcl(keep);
        // B stays blacklisted, C is in "keeper", and D is outside the folder, so only A is left.
        assertEquals(Arrays.asList("A"), titles(songs()));

        RemoteConfig.removeInclExcl(keep);
        // Removing the whitelist brings back C and D, but the blacklist still leaves out B.
        assertEquals(Arrays.asList("A", "C", "D"), titles(songs()));
    }

    @Test
    public void playCountsMakeTheMostPlayedList() throws Exception {
        song(new File(folder.getRoot(), "a.wav"), "A", 1, 1, 2000);
        song(new File(folder.getRoot(), "b.wav"), "B", 1, 2, 2000);
        song(new File(folder.getRoot(), "c.wav"), "C", 1, 3, 2000);
        TestMedia.fill(folder.getRoot());
        List<ArtworkTrack> songs = songs();
        // songs() is sorted by name, so index 2 is C (one play) and index 1 is B (two plays).
        MediaFiles.incrementPlayCount(RuntimeEnvironment.getApplication(), songs.get(2));
        MediaFiles.incrementPlayCount(RuntimeEnvironment.getApplication(), songs.get(1));
        MediaFiles.incrementPlayCount(RuntimeEnvironment.getApplication(), songs.get(1));

        // A new query, so the count comes from the provider and not from the object updated above.
        assertEquals(2, songs().get(1).playCount);
        // A has no plays and is left out. B (2) comes before C (1).
        assertEquals(Arrays.asList("B", "C"), titles(LibraryPlaylist.mostPlayed.getSongs().blockingGet()));
    }

    @Test
    public void sortOrders() throws Exception {
        song(new File(folder.getRoot(), "a.wav"), "Track 10", 1, 2, 2001);
        song(new File(folder.getRoot(), "b.wav"), "track 2", 2, 1, 1999);
        song(new File(folder.getRoot(), "c.wav"), "The Alpha", 1, 1, 2005);
        TestMedia.fill(folder.getRoot());
        SortSettings settings = SortSettings.getInstance();
        List<ArtworkTrack> songs = songs();

        // by name: "The" left out of the key, numbers by value, case ignored
        settings.sortSongs(songs, 0);
        // Keys: "Alpha", "track 2", "Track 10". The 2 sorts before the 10 by value.
        assertEquals(Arrays.asList("The Alpha", "track 2", "Track 10"), titles(songs));
        // by disc, then track
        settings.sortSongs(songs, 2);
        // The Alpha is disc 1 track 1, Track 10 is disc 1 track 2, and track 2 is disc 2 track 1.
        assertEquals(Arrays.asList("The Alpha", "Track 10", "track 2"), titles(songs));
        // albums by year, the newest first
        List<Album> albums = new ArrayList<>(AppServices.getInstance().getAlbums().blockingFirst());
        // Each song is its own album, so there are three albums with the years 2005, 2001 and
        // 1999.
        settings.sortAlbums(albums, 2);
        List<Integer> years = new ArrayList<>();
        for (Album album : albums) {
            years.add(album.year);
        }
        assertEquals(Arrays.asList(2005, 2001, 1999), years);
    }

    /** A tagged file; each song on its own album, named after the title. */
    static File song(File file, String title, int disc, int track, int year) throws Exception {
        file.getParentFile().mkdirs();
        WavFixture.wav(file, title, "Artist", "Album " + title, track);
        // WavFixture.wav takes no disc or year, so the tag is read back, given them and committed.
        AudioFile audio = AudioFileIO.read(file);
        audio.getTag().setField(FieldKey.DISC_NO, String.valueOf(disc));
        audio.getTag().setField(FieldKey.YEAR, String.valueOf(year));
        audio.commit();
        return file;
    }

    static List<ArtworkTrack> songs() {
        List<ArtworkTrack> songs = new ArrayList<>(AppServices.getInstance().getSongs().blockingFirst());
        // Sorting by name fixes the list positions, which the tests index into.
        songs.sort((x, y) -> x.name.compareTo(y.name));
        return songs;
    }

    static List<String> titles(List<ArtworkTrack> songs) {
        List<String> titles = new ArrayList<>();
        for (ArtworkTrack song : songs) {
            titles.add(song.name);
        }
        return titles;
    }
}
