/*
 * Static wrappers over the media store's playlist tables. Reads return lists built from cursors,
 * and the playlist-row writes set DATE_MODIFIED in seconds. Writes end with an
 * ACTION_PLAYLISTS_UPDATED broadcast unless they fail. Every resolver call catches
 * RuntimeException, logs it and falls back to an empty or partial list, -1, false or nothing.
 * Member positions come from PLAY_ORDER: addSongs and changeMember read the current members with
 * getMembers before writing new orders. A shared-preferences flag records whether playlist syncing
 * is on.
 */
package app.playlists;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.util.AppContext;
import app.util.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's playlists, kept in the device's media store: listing, creating, renaming and
 * changing members. Every change is announced with the "OUR_PLAYLISTS_UPDATED" broadcast that the
 * playlist tab listens for.
 */
public class PlaylistStore {

    /**
     * Every song entry of every playlist; its _id column is the song's audio id, so entries of
     * songs that left the media table can be found and deleted by id.
     */
    public static final Uri PLAYLIST_SONGS_URI = Uri.parse("content://media/external/audio/playlists/members");

    /**
     * Sent with no extras, so a receiver learns only that some playlist changed, not which one.
     */
    public static final String ACTION_PLAYLISTS_UPDATED = "OUR_PLAYLISTS_UPDATED";

    private static final String PREFS_NAME = "playlists";
    private static final String KEY_SYNC_ENABLED = "sync_enabled";

    /**
     * The media store sorts the rows by name. A null cursor yields an empty list, and a
     * RuntimeException yields the rows gathered before it.
     */
    public static ArrayList<PlaylistInfo> getPlaylists(Context context) {
        ArrayList<PlaylistInfo> playlists = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME}, null, null,
                    MediaStore.Audio.Playlists.NAME);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection: 0 is _ID and 1 is NAME.
                    playlists.add(new PlaylistInfo(cursor.getLong(0), cursor.getString(1)));
                }
            }
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return playlists;
    }

    /**
     * Rows come sorted by PLAY_ORDER. This uses AppContext.context, not a caller's context, and
     * returns whatever was read before a failure.
     */
    public static List<PlaylistMember> getMembers(long playlistId) {
        List<PlaylistMember> members = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = AppContext.context.getContentResolver().query(
                    MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId),
                    new String[]{MediaStore.Audio.Playlists.Members._ID, MediaStore.Audio.Playlists.Members.AUDIO_ID,
                            MediaStore.Audio.Playlists.Members.PLAY_ORDER}, null, null,
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    members.add(new PlaylistMember(cursor.getLong(0), cursor.getLong(1), cursor.getInt(2)));
                }
            }
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return members;
    }

    /**
     * The id of the playlist with this exact name, created when there is none; -1 when it could
     * not be created.
     */
    public static long getOrCreatePlaylistId(String name) {
        ContentResolver resolver = AppContext.context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID},
                    MediaStore.Audio.Playlists.NAME + "=?", new String[]{name}, null);
            // When several playlists share the name, the first row the query returns wins.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
            // A failed lookup returns -1 at once; no insert is tried.
            return -1L;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues(3);
        // Media-store dates are seconds since the epoch, hence the division of the millisecond
        // clock.
        long now = System.currentTimeMillis() / 1000;
        values.put(MediaStore.Audio.Playlists.NAME, name);
        values.put(MediaStore.Audio.Playlists.DATE_ADDED, now);
        values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, now);
        try {
            Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                // No uri means the insert did not happen, so -1 is returned and no broadcast is
                // sent.
                return -1L;
            }
            notifyUpdated(AppContext.context);
            // parseId reads the new row's id from the last path segment of the returned uri.
            return ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
            return -1L;
        }
    }

    public static void renamePlaylist(long playlistId, String name) {
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Audio.Playlists.NAME, name);
        values.put(MediaStore.Audio.Playlists.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        try {
            // The number of rows updated is not checked, so an unknown id still broadcasts.
            AppContext.context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                    MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
            notifyUpdated(AppContext.context);
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
        }
    }

    /**
     * Appends the songs to the end of the playlist. True when every song was added.
     */
    public static boolean addSongs(Context context, ArrayList<Long> ids, long playlistId) {
        // A null or empty id list returns false before any query or broadcast.
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        // base is one past the highest PLAY_ORDER, not the member count. For orders 0, 1 and 4 it
        // becomes 5, so three new songs get 5, 6 and 7; an empty playlist starts at 0.
        int base = 0;
        for (PlaylistMember member : getMembers(playlistId)) {
            base = Math.max(base, member.playOrder + 1);
        }
        ContentValues[] rows = new ContentValues[ids.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new ContentValues(2);
            rows[i].put(MediaStore.Audio.Playlists.Members.AUDIO_ID, ids.get(i));
            rows[i].put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
        }
        try {
            // bulkInsert returns how many rows went in. The broadcast goes out even when only some
            // did, and the result is then false.
            int added = context.getContentResolver().bulkInsert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), rows);
            notifyUpdated(context);
            return added == rows.length;
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
            return false;
        }
    }

    /**
     * A position of -1 removes the song from the playlist; any other position inserts it there,
     * moving the entries at and after that position one place down. True when a row changed.
     */
    public static boolean changeMember(Context context, long playlistId, long songId, int position) {
        ContentResolver resolver = context.getContentResolver();
        Uri membersUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
        try {
            boolean changed;
            // Removal matches on AUDIO_ID, so every entry of that song in the playlist is deleted,
            // not just one.
            if (position == -1) {
                changed = resolver.delete(membersUri, MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?",
                        new String[]{String.valueOf(songId)}) > 0;
            } else {
                // Before the insert, every member at or after the position moves down one, with
                // one update per row. For example, orders 0, 1 and 2 with position 1 become 0, 2
                // and 3, and the song takes 1.
                for (PlaylistMember member : getMembers(playlistId)) {
                    if (member.playOrder >= position) {
                        ContentValues moved = new ContentValues(1);
                        moved.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, member.playOrder + 1);
                        resolver.update(membersUri, moved, MediaStore.Audio.Playlists.Members._ID + "=?",
                                new String[]{String.valueOf(member.id)});
                    }
                }
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
                values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, position);
                // changed reflects only the insert; the shifts above are not counted.
                changed = resolver.insert(membersUri, values) != null;
            }
            // Broadcast whether or not anything changed.
            notifyUpdated(context);
            return changed;
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
            return false;
        }
    }

    /** Removes every song from the playlist; the playlist stays. */
    public static void clearPlaylist(Context context, long playlistId) {
        try {
            // A null selection matches every row under this playlist's members uri.
            context.getContentResolver().delete(MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), null, null);
            notifyUpdated(context);
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
        }
    }

    public static void deletePlaylist(Context context, long playlistId) {
        try {
            // Deletes the playlist row itself by id, while clearPlaylist leaves that row in place.
            context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
            notifyUpdated(context);
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
        }
    }

    /**
     * Switches the sending of playlist changes on or off; the playlist tab turns it off while it
     * is created and on again when it resumes.
     */
    public static void setSyncEnabled(Context context, boolean enabled) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an isSyncEnabled call right after already sees the new value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_SYNC_ENABLED, enabled).apply();
    }

    public static boolean isSyncEnabled(Context context) {
        // Defaults to false, so syncing counts as off until setSyncEnabled has stored true.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_SYNC_ENABLED, false);
    }

    public static void notifyUpdated(Context context) {
        context.sendBroadcast(new Intent(ACTION_PLAYLISTS_UPDATED));
    }
}
