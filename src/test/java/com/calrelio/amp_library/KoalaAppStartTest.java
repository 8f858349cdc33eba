/*
 * Starts KoalaApp through Robolectric, fills the media store from two tagged WAV files and checks
 * that the app's song query sees both. It then inserts a genre with no songs and a playlist with
 * one real and one missing member, and runs the two start-up cleanup jobs to completion. The test
 * passes when the empty genre is gone and only the real song's playlist row remains.
 */
package com.calrelio.amp_library;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.TestMedia;
import app.library.model.ArtworkTrack;
import app.ui.actions.AppServices;
import app.util.AppContext;
import app.util.WavFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: KoalaApp comes up from the manifest, its queries see the songs of the music
 * folder, and its start-up jobs delete a genre with no songs and a playlist row of a missing song.
 */
@RunWith(RobolectricTestRunner.class)
public class KoalaAppStartTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startUpSeesTheSongsAndCleansTheStore() throws Exception {
        KoalaApp app = (KoalaApp) RuntimeEnvironment.getApplication();
        assertTrue(AppContext.isInitialized());
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WavFixture.wav(folder.newFile("a.wav"), "One", "Alpha", "First", 1);
        WavFixture.wav(folder.newFile("b.wav"), "Two", "Beta", "Second", 2);
        // fill returns the number of songs it added, here the two WAV files.
        assertEquals(2, TestMedia.fill(folder.getRoot()));

        List<ArtworkTrack> songs = AppServices.getInstance().getSongs().blockingFirst();
        assertEquals(2, songs.size());

        ContentResolver resolver = app.getContentResolver();
        ContentValues genre = new ContentValues();
        genre.put(MediaStore.Audio.Genres.NAME, "Empty");
        resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genre);
        ContentValues playlist = new ContentValues();
        playlist.put(MediaStore.Audio.Playlists.NAME, "Mix");
        // The insert returns the new playlist's URI, whose last path segment is its id; the
        // members URI below is built from that id.
        long playlistId = Long.parseLong(resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, playlist).getLastPathSegment());
        Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        // The first id belongs to a song in the store; 999 has no song row, so
        // cleanupOrphanedMedia should drop that member.
        for (long audioId : new long[]{songs.get(0).id, 999}) {
            ContentValues member = new ContentValues();
            member.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioId);
            member.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, (int) audioId);
            resolver.insert(members, member);
        }

        // blockingAwait runs each cleanup Completable to its end on the test thread, so the counts
        // below see the finished work.
        app.cleanupEmptyGenres().blockingAwait();
        app.cleanupOrphanedMedia().blockingAwait();

        assertEquals(0, count(resolver, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaStore.Audio.Genres.NAME + "=?", "Empty"));
        // One row remains, the member that points at the real song.
        assertEquals(1, count(resolver, members, null));
    }

    static int count(ContentResolver resolver, Uri uri, String where, String... args) {
        // An empty argument array becomes null selection args, matching a null where clause such
        // as the members count passes.
        try (Cursor c = resolver.query(uri, null, where, args.length == 0 ? null : args, null)) {
            return c.getCount();
        }
    }
}
