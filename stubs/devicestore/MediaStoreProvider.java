// Stands in for the device's media provider (authority "media", android.provider.MediaStore), which
// Robolectric does not have. Working replacement: a SQLite-backed content provider with the audio
// media, albums, artists, genres (+ members) and playlists (+ members) tables and the columns the
// app queries, filled by fill(Context, File), which scans a folder of audio files and reads their
// tags with jaudiotagger as the device's media scanner would, and by scanPath(Context, String) for
// one path (what MediaScannerConnection.scanFile hands the device's scanner). Tests and the start
// runner register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package devicestore;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreProvider extends ContentProvider {

    public static final String AUTHORITY = "media";

    /** Every song entry of every playlist; its _id is the song's audio id (see PlaylistStore). */
    public static final Uri ALL_PLAYLIST_MEMBERS_URI = Uri.parse("content://media/external/audio/playlists/members");

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int AUDIO_ID_GENRES = 3;
    private static final int ALBUMS = 4;
    private static final int ALBUM_ID = 5;
    private static final int ARTISTS = 6;
    private static final int ARTIST_ID = 7;
    private static final int GENRES = 8;
    private static final int GENRE_ID = 9;
    private static final int GENRE_MEMBERS = 10;
    private static final int PLAYLISTS = 11;
    private static final int PLAYLIST_ID = 12;
    private static final int PLAYLIST_MEMBERS = 13;
    private static final int PLAYLIST_MEMBER_ID = 14;
    private static final int ALL_PLAYLIST_MEMBERS = 15;
    private static final int FILES = 16;
    private static final int FILE_ID = 17;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    // Held so the level set on it stays: the tag library logs every chunk it reads.
    private static final Logger TAG_LIBRARY_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        // Only the device's own volumes exist; any other volume name is unknown, as on a device.
        for (String volume : new String[]{"external", "external_primary"}) {
            // The device's provider also serves the internal volume, for example
            // MediaStore.Audio.Media.INTERNAL_CONTENT_URI; no internal path is matched here, so
            // such URIs give IllegalArgumentException.
            MATCHER.addURI(AUTHORITY, volume + "/audio/media", AUDIO);
            MATCHER.addURI(AUTHORITY, volume + "/audio/media/#", AUDIO_ID);
            MATCHER.addURI(AUTHORITY, volume + "/audio/media/#/genres", AUDIO_ID_GENRES);
            MATCHER.addURI(AUTHORITY, volume + "/audio/albums", ALBUMS);
            MATCHER.addURI(AUTHORITY, volume + "/audio/albums/#", ALBUM_ID);
            MATCHER.addURI(AUTHORITY, volume + "/audio/artists", ARTISTS);
            MATCHER.addURI(AUTHORITY, volume + "/audio/artists/#", ARTIST_ID);
            MATCHER.addURI(AUTHORITY, volume + "/audio/genres", GENRES);
            MATCHER.addURI(AUTHORITY, volume + "/audio/genres/#", GENRE_ID);
            MATCHER.addURI(AUTHORITY, volume + "/audio/genres/#/members", GENRE_MEMBERS);
            MATCHER.addURI(AUTHORITY, volume + "/audio/playlists", PLAYLISTS);
            MATCHER.addURI(AUTHORITY, volume + "/audio/playlists/members", ALL_PLAYLIST_MEMBERS);
            MATCHER.addURI(AUTHORITY, volume + "/audio/playlists/#", PLAYLIST_ID);
            MATCHER.addURI(AUTHORITY, volume + "/audio/playlists/#/members", PLAYLIST_MEMBERS);
            MATCHER.addURI(AUTHORITY, volume + "/audio/playlists/#/members/#", PLAYLIST_MEMBER_ID);
            MATCHER.addURI(AUTHORITY, volume + "/file", FILES);
            MATCHER.addURI(AUTHORITY, volume + "/file/#", FILE_ID);
        }
    }

    private static final String AUDIO_COLUMNS = "a._id AS _id, a._data AS _data, a._display_name AS _display_name, "
            + "a._size AS _size, a.mime_type AS mime_type, a.title AS title, a.artist_id AS artist_id, a.artist AS artist, "
            + "a.album_id AS album_id, a.album AS album, a.album_artist AS album_artist, a.composer AS composer, "
            + "a.genre AS genre, a.duration AS duration, a.year AS year, a.track AS track, a.date_added AS date_added, "
            + "a.date_modified AS date_modified, a.bookmark AS bookmark, a.is_music AS is_music, a.is_podcast AS is_podcast";

    private DatabaseHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    // ---------------------------------------------------------------------------------------
    // Queries

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        List<String> whereArgs = new ArrayList<>();
        String defaultSort = null;
        switch (match(uri)) {
            case AUDIO:
            case FILES:
                builder.setTables("audio");
                break;
            case AUDIO_ID:
            case FILE_ID:
                builder.setTables("audio");
                builder.appendWhere("_id=?");
                whereArgs.add(uri.getPathSegments().get(uri.getPathSegments().size() - 1));
                break;
            case AUDIO_ID_GENRES:
                builder.setTables("audio_genres");
                builder.appendWhere("audio_id=?");
                whereArgs.add(uri.getPathSegments().get(3));
                break;
            case ALBUMS:
                builder.setTables("album_info");
                break;
            case ALBUM_ID:
                builder.setTables("album_info");
                builder.appendWhere("_id=?");
                whereArgs.add(uri.getLastPathSegment());
                break;
            case ARTISTS:
                builder.setTables("artist_info");
                break;
            case ARTIST_ID:
                builder.setTables("artist_info");
                builder.appendWhere("_id=?");
                whereArgs.add(uri.getLastPathSegment());
                break;
            case GENRES:
                builder.setTables("genres");
                break;
            case GENRE_ID:
                builder.setTables("genres");
                builder.appendWhere("_id=?");
                whereArgs.add(uri.getLastPathSegment());
                break;
            case GENRE_MEMBERS:
                builder.setTables("genre_members");
                builder.appendWhere("genre_id=?");
                whereArgs.add(uri.getPathSegments().get(3));
                defaultSort = "title";
                break;
            case PLAYLISTS:
                builder.setTables("playlists");
                break;
            case PLAYLIST_ID:
                builder.setTables("playlists");
                builder.appendWhere("_id=?");
                whereArgs.add(uri.getLastPathSegment());
                break;
            case PLAYLIST_MEMBERS:
                builder.setTables("playlist_members");
                builder.appendWhere("playlist_id=?");
                whereArgs.add(uri.getPathSegments().get(3));
                defaultSort = "play_order";
                break;
            case PLAYLIST_MEMBER_ID:
                builder.setTables("playlist_members");
                builder.appendWhere("playlist_id=? AND _id=?");
                whereArgs.add(uri.getPathSegments().get(3));
                whereArgs.add(uri.getLastPathSegment());
                break;
            case ALL_PLAYLIST_MEMBERS:
                builder.setTables("playlist_songs");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // The projection goes to SQLite unchecked. A MediaStore column that these tables and views
        // lack, such as title_key, fails with an SQLiteException, where the device's provider
        // would return it.
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection, concat(whereArgs, selectionArgs),
                null, null, sortOrder != null ? sortOrder : defaultSort);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case AUDIO:
            case GENRE_MEMBERS:
            case PLAYLIST_MEMBERS:
                return "vnd.android.cursor.dir/audio";
            case AUDIO_ID:
                return "vnd.android.cursor.item/audio";
            case ALBUMS:
                return "vnd.android.cursor.dir/albums";
            case ARTISTS:
                return "vnd.android.cursor.dir/artists";
            case GENRES:
                return "vnd.android.cursor.dir/genre";
            case PLAYLISTS:
                return "vnd.android.cursor.dir/playlist";
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // Changes

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        long id;
        switch (match(uri)) {
            case AUDIO:
            case FILES:
                fillAudioIds(db, row);
                id = db.insert("audio", null, row);
                notifyAudioChanged();
                break;
            case GENRES: {
                String name = row.getAsString(MediaStore.Audio.Genres.NAME);
                id = findId(db, "SELECT _id FROM genres WHERE name=?", name);
                if (id == -1) {
                    id = db.insert("genres", null, row);
                }
                notifyUris(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI);
                break;
            }
            case GENRE_MEMBERS: {
                long genreId = Long.parseLong(uri.getPathSegments().get(3));
                row.put("genre_id", genreId);
                id = db.insertWithOnConflict("audio_genres_map", null, row, SQLiteDatabase.CONFLICT_IGNORE);
                notifyUris(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaStore.Audio.Genres.Members.getContentUri("external", genreId));
                break;
            }
            case PLAYLISTS:
                id = db.insert("playlists", null, row);
                notifyUris(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
                break;
            case PLAYLIST_MEMBERS: {
                long playlistId = Long.parseLong(uri.getPathSegments().get(3));
                row.put("playlist_id", playlistId);
                id = db.insert("audio_playlists_map", null, row);
                notifyPlaylistChanged(playlistId);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return id == -1 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (match(uri)) {
            case AUDIO:
            case FILES: {
                // as the device's provider does, a delete through the files table also removes the files
                List<File> filesToDelete = match(uri) == FILES ? dataFiles(db, selection, selectionArgs) : Collections.emptyList();
                count = db.delete("audio", selection, selectionArgs);
                for (File file : filesToDelete) {
                    file.delete();
                }
                db.execSQL("DELETE FROM audio_genres_map WHERE audio_id NOT IN (SELECT _id FROM audio)");
                notifyAudioChanged();
                break;
            }
            case AUDIO_ID:
            case FILE_ID: {
                List<File> filesToDelete = match(uri) == FILE_ID
                        ? dataFiles(db, where("_id=?", selection), concat(Collections.singletonList(uri.getLastPathSegment()), selectionArgs))
                        : Collections.emptyList();
                count = db.delete("audio", where("_id=?", selection), concat(Collections.singletonList(uri.getLastPathSegment()), selectionArgs));
                for (File file : filesToDelete) {
                    file.delete();
                }
                db.execSQL("DELETE FROM audio_genres_map WHERE audio_id NOT IN (SELECT _id FROM audio)");
                notifyAudioChanged();
                break;
            }
            case GENRES:
                count = db.delete("genres", selection, selectionArgs);
                db.execSQL("DELETE FROM audio_genres_map WHERE genre_id NOT IN (SELECT _id FROM genres)");
                notifyUris(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI);
                break;
            case GENRE_ID:
                count = db.delete("genres", where("_id=?", selection), concat(Collections.singletonList(uri.getLastPathSegment()), selectionArgs));
                db.execSQL("DELETE FROM audio_genres_map WHERE genre_id NOT IN (SELECT _id FROM genres)");
                notifyUris(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI);
                break;
            case GENRE_MEMBERS: {
                String genreId = uri.getPathSegments().get(3);
                count = db.delete("audio_genres_map", where("genre_id=?", selection), concat(Collections.singletonList(genreId), selectionArgs));
                notifyUris(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                        MediaStore.Audio.Genres.Members.getContentUri("external", Long.parseLong(genreId)));
                break;
            }
            case PLAYLISTS:
                count = db.delete("playlists", selection, selectionArgs);
                db.execSQL("DELETE FROM audio_playlists_map WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
                notifyUris(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, ALL_PLAYLIST_MEMBERS_URI);
                break;
            case PLAYLIST_ID: {
                String playlistId = uri.getLastPathSegment();
                count = db.delete("playlists", where("_id=?", selection), concat(Collections.singletonList(playlistId), selectionArgs));
                db.execSQL("DELETE FROM audio_playlists_map WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
                notifyPlaylistChanged(Long.parseLong(playlistId));
                break;
            }
            case PLAYLIST_MEMBERS: {
                String playlistId = uri.getPathSegments().get(3);
                count = db.delete("audio_playlists_map", where("playlist_id=?", selection),
                        concat(Collections.singletonList(playlistId), selectionArgs));
                notifyPlaylistChanged(Long.parseLong(playlistId));
                break;
            }
            case PLAYLIST_MEMBER_ID: {
                String playlistId = uri.getPathSegments().get(3);
                count = db.delete("audio_playlists_map", where("playlist_id=? AND _id=?", selection),
                        concat(Arrays.asList(playlistId, uri.getLastPathSegment()), selectionArgs));
                notifyPlaylistChanged(Long.parseLong(playlistId));
                break;
            }
            case ALL_PLAYLIST_MEMBERS: {
                String inner = "SELECT member_id FROM playlist_songs" + (selection != null && !selection.isEmpty() ? " WHERE " + selection : "");
                count = db.delete("audio_playlists_map", "_id IN (" + inner + ")", selectionArgs);
                notifyUris(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, ALL_PLAYLIST_MEMBERS_URI);
                notifyAllPlaylistMembers(db);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (match(uri)) {
            case AUDIO:
            case FILES:
                // Only the given columns change. When artist, album or album_artist are updated,
                // artist_id and album_id are not recomputed, and a new genre value does not touch
                // audio_genres_map. The device's provider moves the row to the ids of its new
                // artist and album.
                count = db.update("audio", values, selection, selectionArgs);
                notifyAudioChanged();
                break;
            case AUDIO_ID:
            case FILE_ID:
                count = db.update("audio", values, where("_id=?", selection), concat(Collections.singletonList(uri.getLastPathSegment()), selectionArgs));
                notifyAudioChanged();
                break;
            case GENRES:
                count = db.update("genres", values, selection, selectionArgs);
                notifyUris(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI);
                break;
            case GENRE_ID:
                count = db.update("genres", values, where("_id=?", selection), concat(Collections.singletonList(uri.getLastPathSegment()), selectionArgs));
                notifyUris(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI);
                break;
            case PLAYLISTS:
                count = db.update("playlists", values, selection, selectionArgs);
                notifyUris(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
                break;
            case PLAYLIST_ID:
                count = db.update("playlists", values, where("_id=?", selection), concat(Collections.singletonList(uri.getLastPathSegment()), selectionArgs));
                notifyUris(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI);
                break;
            case PLAYLIST_MEMBERS: {
                String playlistId = uri.getPathSegments().get(3);
                count = db.update("audio_playlists_map", values, where("playlist_id=?", selection),
                        concat(Collections.singletonList(playlistId), selectionArgs));
                notifyPlaylistChanged(Long.parseLong(playlistId));
                break;
            }
            case PLAYLIST_MEMBER_ID: {
                String playlistId = uri.getPathSegments().get(3);
                count = db.update("audio_playlists_map", values, where("playlist_id=? AND _id=?", selection),
                        concat(Arrays.asList(playlistId, uri.getLastPathSegment()), selectionArgs));
                notifyPlaylistChanged(Long.parseLong(playlistId));
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return count;
    }

    // ---------------------------------------------------------------------------------------
    // The device's media scanner

    /**
     * Scans the folder and its subfolders (skipping hidden ones and those holding ".nomedia") and
     * adds every audio file not yet in the media table, with its tags read by jaudiotagger: title,
     * artist, album, album artist, track and disc, year, genre, composer, duration. Returns the
     * number of files added.
     */
    public static int fill(Context context, File folder) {
        TAG_LIBRARY_LOG.setLevel(Level.OFF);
        ContentResolver resolver = context.getContentResolver();
        List<File> files = new ArrayList<>();
        collectAudioFiles(folder, files);
        Collections.sort(files);
        int added = 0;
        for (File file : files) {
            if (scanFile(resolver, file) != null) {
                added++;
            }
        }
        return added;
    }

    /**
     * What the device's scanner does for one path handed to MediaScannerConnection.scanFile: an
     * audio file not yet known is added, a known one has its row re-read from its tags; the row of a
     * file that no longer exists is removed, and so are the rows of every file below a folder that
     * no longer exists.
     * Returns the song's uri, or null when there is none.
     */
    public static Uri scanPath(Context context, String path) {
        ContentResolver resolver = context.getContentResolver();
        File file = new File(path);
        if (!file.exists()) {
            // paths below the folder sort between "folder/" and "folder0" ('0' follows '/')
            String gone = file.getAbsolutePath();
            resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=? OR ("
                    + MediaStore.Audio.Media.DATA + ">? AND " + MediaStore.Audio.Media.DATA + "<?)", new String[]{gone, gone + "/", gone + "0"});
            return null;
        }
        if (file.isDirectory() || !MIME_TYPES.containsKey(extensionOf(file.getName()))) {
            return null;
        }
        TAG_LIBRARY_LOG.setLevel(Level.OFF);
        Uri uri = scanFile(resolver, file, true);
        if (uri == null) {
            Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                    MediaStore.Audio.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri;
    }

    /**
     * Adds one audio file to the media table (and its genre), as the scanner does for a new file.
     * Returns the new row's uri, or null when the file is already there.
     */
    public static Uri scanFile(ContentResolver resolver, File file) {
        return scanFile(resolver, file, false);
    }

    /** With rescan, a file already in the table has its row re-read from its tags (same _id). */
    private static Uri scanFile(ContentResolver resolver, File file, boolean rescan) {
        String path = file.getAbsolutePath();
        long existingId = -1;
        Cursor existing = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null);
        if (existing != null) {
            try {
                if (existing.moveToFirst()) {
                    if (!rescan) {
                        return null;
                    }
                    existingId = existing.getLong(0);
                }
            } finally {
                existing.close();
            }
        }

        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String baseName = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";

        String title = null;
        String artist = null;
        String album = null;
        String albumArtist = null;
        String genre = null;
        String composer = null;
        Integer trackNumber = null;
        Integer discNumber = null;
        Integer year = null;
        long durationMs = 0;
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            AudioHeader header = audioFile.getAudioHeader();
            if (header != null) {
                durationMs = Math.round(header.getPreciseTrackLength() * 1000);
            }
            Tag tag = audioFile.getTag();
            if (tag != null) {
                title = text(tag, FieldKey.TITLE);
                artist = text(tag, FieldKey.ARTIST);
                album = text(tag, FieldKey.ALBUM);
                albumArtist = text(tag, FieldKey.ALBUM_ARTIST);
                genre = text(tag, FieldKey.GENRE);
                composer = text(tag, FieldKey.COMPOSER);
                trackNumber = leadingNumber(text(tag, FieldKey.TRACK));
                discNumber = leadingNumber(text(tag, FieldKey.DISC_NO));
                year = leadingNumber(text(tag, FieldKey.YEAR));
            }
        } catch (Exception | LinkageError e) {
            // Files whose tags cannot be read are still added, under their file name, as the
            // device's scanner does.
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, path);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.SIZE, file.length());
        values.put(MediaStore.Audio.Media.MIME_TYPE, mimeType(extension));
        values.put(MediaStore.Audio.Media.TITLE, title != null ? title : baseName);
        values.put(MediaStore.Audio.Media.ARTIST, artist != null ? artist : MediaStore.UNKNOWN_STRING);
        File parent = file.getParentFile();
        values.put(MediaStore.Audio.Media.ALBUM, album != null ? album : (parent != null ? parent.getName() : MediaStore.UNKNOWN_STRING));
        if (albumArtist != null) {
            values.put("album_artist", albumArtist);
        }
        if (composer != null) {
            values.put(MediaStore.Audio.Media.COMPOSER, composer);
        }
        if (genre != null) {
            values.put("genre", genre);
        }
        if (trackNumber != null) {
            values.put(MediaStore.Audio.Media.TRACK, (discNumber != null ? discNumber * 1000 : 0) + trackNumber);
        }
        if (year != null) {
            values.put(MediaStore.Audio.Media.YEAR, year);
        }
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, file.lastModified() / 1000);
        // Every scanned file is marked as music. The device's scanner sets is_music, is_podcast,
        // is_ringtone, is_alarm and is_notification from the file's folder.
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri;
        if (existingId >= 0) {
            values.remove(MediaStore.Audio.Media.DATE_ADDED);
            uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, existingId);
            resolver.update(uri, values, null, null);
        } else {
            uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }

        if (uri != null && genre != null) {
            ContentValues genreValues = new ContentValues();
            genreValues.put(MediaStore.Audio.Genres.NAME, genre);
            Uri genreUri = resolver.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, genreValues);
            if (genreUri != null) {
                ContentValues member = new ContentValues();
                member.put(MediaStore.Audio.Genres.Members.AUDIO_ID, ContentUris.parseId(uri));
                resolver.insert(MediaStore.Audio.Genres.Members.getContentUri("external", ContentUris.parseId(genreUri)), member);
            }
        }
        return uri;
    }

    private static void collectAudioFiles(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collectAudioFiles(child, out);
            } else if (MIME_TYPES.containsKey(extensionOf(child.getName()))) {
                out.add(child);
            }
        }
    }

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("m4a", "audio/mp4");
        MIME_TYPES.put("m4b", "audio/mp4");
        MIME_TYPES.put("mp4", "audio/mp4");
        MIME_TYPES.put("aac", "audio/aac");
        MIME_TYPES.put("flac", "audio/flac");
        MIME_TYPES.put("ogg", "audio/ogg");
        MIME_TYPES.put("oga", "audio/ogg");
        MIME_TYPES.put("opus", "audio/ogg");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("wma", "audio/x-ms-wma");
        MIME_TYPES.put("aif", "audio/x-aiff");
        MIME_TYPES.put("aiff", "audio/x-aiff");
        MIME_TYPES.put("dsf", "audio/x-dsf");
    }

    private static String extensionOf(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    private static String mimeType(String extension) {
        String type = MIME_TYPES.get(extension);
        return type != null ? type : "audio/*";
    }

    private static String text(Tag tag, FieldKey key) {
        try {
            String value = tag.getFirst(key);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** "3/12" gives 3, "1999-05-01" gives 1999; null when the text does not start with a digit. */
    private static Integer leadingNumber(String text) {
        if (text == null) {
            return null;
        }
        int end = 0;
        while (end < text.length() && end < 9 && Character.isDigit(text.charAt(end))) {
            end++;
        }
        return end == 0 ? null : Integer.valueOf(text.substring(0, end));
    }

    // ---------------------------------------------------------------------------------------
    // Helpers

    /** The files (_data) of the audio rows that the selection picks. */
    private static List<File> dataFiles(SQLiteDatabase db, String selection, String[] selectionArgs) {
        List<File> files = new ArrayList<>();
        try (Cursor c = db.query("audio", new String[]{MediaStore.Audio.Media.DATA}, selection, selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                if (c.getString(0) != null) {
                    files.add(new File(c.getString(0)));
                }
            }
        }
        return files;
    }

    private static int match(Uri uri) {
        return MATCHER.match(uri);
    }

    /**
     * Songs of one album share an album id (same album name and album artist or artist), and
     * songs of one artist share an artist id, as the device's provider assigns them.
     */
    private static void fillAudioIds(SQLiteDatabase db, ContentValues row) {
        String artist = row.getAsString(MediaStore.Audio.Media.ARTIST);
        if (artist == null) {
            artist = MediaStore.UNKNOWN_STRING;
            row.put(MediaStore.Audio.Media.ARTIST, artist);
        }
        String album = row.getAsString(MediaStore.Audio.Media.ALBUM);
        if (album == null) {
            album = MediaStore.UNKNOWN_STRING;
            row.put(MediaStore.Audio.Media.ALBUM, album);
        }
        String albumArtist = row.getAsString("album_artist");
        String albumOwner = albumArtist != null ? albumArtist : artist;
        if (!row.containsKey(MediaStore.Audio.Media.ARTIST_ID)) {
            long artistId = findId(db, "SELECT artist_id FROM audio WHERE artist=?", artist);
            if (artistId == -1) {
                artistId = nextId(db, "artist_id");
            }
            row.put(MediaStore.Audio.Media.ARTIST_ID, artistId);
        }
        if (!row.containsKey(MediaStore.Audio.Media.ALBUM_ID)) {
            long albumId = findId(db, "SELECT album_id FROM audio WHERE album=? AND ifnull(album_artist, artist)=?", album, albumOwner);
            if (albumId == -1) {
                albumId = nextId(db, "album_id");
            }
            row.put(MediaStore.Audio.Media.ALBUM_ID, albumId);
        }
        if (!row.containsKey(MediaStore.Audio.Media.DATE_ADDED)) {
            row.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
    }

    private static long findId(SQLiteDatabase db, String sql, String... args) {
        Cursor cursor = db.rawQuery(sql + " LIMIT 1", args);
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private static long nextId(SQLiteDatabase db, String column) {
        return DatabaseUtils.longForQuery(db, "SELECT ifnull(max(" + column + "), 0) + 1 FROM audio", null);
    }

    private static String where(String own, String selection) {
        if (selection == null || selection.isEmpty()) {
            return own;
        }
        return "(" + own + ") AND (" + selection + ")";
    }

    private static String[] concat(List<String> first, String[] second) {
        List<String> all = new ArrayList<>(first);
        if (second != null) {
            all.addAll(Arrays.asList(second));
        }
        return all.isEmpty() ? null : all.toArray(new String[0]);
    }

    private void notifyUris(Uri... uris) {
        ContentResolver resolver = getContext().getContentResolver();
        for (Uri uri : uris) {
            resolver.notifyChange(uri, null);
        }
    }

    private void notifyAudioChanged() {
        notifyUris(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                MediaStore.Files.getContentUri("external"));
    }

    private void notifyPlaylistChanged(long playlistId) {
        notifyUris(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId), ALL_PLAYLIST_MEMBERS_URI);
    }

    private void notifyAllPlaylistMembers(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT _id FROM playlists", null);
        try {
            while (cursor.moveToNext()) {
                notifyUris(MediaStore.Audio.Playlists.Members.getContentUri("external", cursor.getLong(0)));
            }
        } finally {
            cursor.close();
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // In memory: the store lives as long as the provider, like a freshly scanned device.
            super(context, null, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE audio ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, _size INTEGER, "
                    + "mime_type TEXT, title TEXT, artist_id INTEGER, artist TEXT, album_id INTEGER, album TEXT, "
                    + "album_artist TEXT, composer TEXT, genre TEXT, duration INTEGER, year INTEGER, track INTEGER, "
                    + "date_added INTEGER, date_modified INTEGER, bookmark INTEGER, is_music INTEGER DEFAULT 1, "
                    + "is_podcast INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, "
                    + "is_notification INTEGER DEFAULT 0, media_type INTEGER DEFAULT 2)");
            db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
            db.execSQL("CREATE TABLE audio_genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER NOT NULL, "
                    + "genre_id INTEGER NOT NULL, UNIQUE(audio_id, genre_id))");
            db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT, "
                    + "date_added INTEGER, date_modified INTEGER)");
            db.execSQL("CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER NOT NULL, "
                    + "playlist_id INTEGER NOT NULL, play_order INTEGER NOT NULL DEFAULT 0)");
            // album_key here is the plain album name, and album_art is always NULL. On the device,
            // album_key is the collation key from MediaStore.Audio.keyFor, so sorting or matching
            // on it behaves differently.
            db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album_id, album, album AS album_key, "
                    + "ifnull(album_artist, artist) AS artist, ifnull(album_artist, artist) AS album_artist, "
                    + "count(*) AS numsongs, min(year) AS minyear, max(year) AS maxyear, NULL AS album_art "
                    + "FROM audio GROUP BY album_id");
            // artist_key is the plain artist name here, not the collation key that
            // MediaStore.Audio.keyFor gives on the device.
            db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist_id, artist, artist AS artist_key, "
                    + "count(DISTINCT album_id) AS number_of_albums, count(*) AS number_of_tracks FROM audio GROUP BY artist_id");
            db.execSQL("CREATE VIEW audio_genres AS SELECT g._id AS _id, g.name AS name, m.audio_id AS audio_id "
                    + "FROM genres g JOIN audio_genres_map m ON m.genre_id = g._id");
            db.execSQL("CREATE VIEW genre_members AS SELECT " + AUDIO_COLUMNS + ", m.audio_id AS audio_id, m.genre_id AS genre_id "
                    + "FROM audio_genres_map m JOIN audio a ON a._id = m.audio_id");
            db.execSQL("CREATE VIEW playlist_members AS SELECT m._id AS _id, m.audio_id AS audio_id, m.playlist_id AS playlist_id, "
                    + "m.play_order AS play_order, a._data AS _data, a.title AS title, a.artist_id AS artist_id, a.artist AS artist, "
                    + "a.album_id AS album_id, a.album AS album, a.album_artist AS album_artist, a.duration AS duration, "
                    + "a.year AS year, a.track AS track, a.date_added AS date_added, a.bookmark AS bookmark, "
                    + "a.is_music AS is_music, a.is_podcast AS is_podcast "
                    + "FROM audio_playlists_map m LEFT JOIN audio a ON a._id = m.audio_id");
            db.execSQL("CREATE VIEW playlist_songs AS SELECT audio_id AS _id, _id AS member_id, playlist_id, play_order "
                    + "FROM audio_playlists_map");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
