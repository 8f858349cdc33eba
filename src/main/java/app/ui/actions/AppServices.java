/*
 * Serves the library as shared RxJava streams built on one SqlBrite wrapper around the library
 * database helper. A process-wide instance is created lazily; the songs, whitelist and blacklist
 * streams are each built once on first request and then cached, so every caller shares one
 * underlying query. The songs stream joins four sources: media store songs, play count rows,
 * whitelist and blacklist. Albums, album artists, filtered songs and genre counts are derived from
 * it per emission, while playlists are queried separately on each call.
 */
package app.ui.actions;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.annimon.stream.function.Predicate;
import com.squareup.sqlbrite2.BriteDatabase;
import com.squareup.sqlbrite2.SqlBrite;

import app.data.plays.PlayCountTable;
import app.library.model.Album;
import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.library.model.GenreItem;
import app.library.model.InclExclItem;
import app.library.model.LibraryPlaylist;
import app.library.model.MediaQuery;
import app.music.actions.MediaFiles;
import app.music.core.sql.database.LibraryDatabaseHelper;
import app.music.util.RemoteConfig;
import app.util.AppContext;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The library repository. Songs, genres and playlists come from the device's media store, play
 * counts and the whitelist/blacklist from the app's own tables; each getter is a stream that
 * emits the current list and again whenever its tables change. Songs outside the whitelisted
 * folders (when there are any) or inside blacklisted ones are left out.
 */
public class AppServices {

    /**
     * Created by getInstance from AppContext.context; the constructor can also be called directly,
     * which does not set this field.
     */
    public static AppServices instance;

    public final Context context;
    public final BriteDatabase briteDatabase;
    public final c.v.b.d_2 database;

    /**
     * Each cached stream stays null until its getter first runs; the getters are synchronized so
     * two threads cannot build two copies.
     */
    private Observable<List<ArtworkTrack>> songs;
    private Observable<List<InclExclItem>> whitelist;
    private Observable<List<InclExclItem>> blacklist;

    public static synchronized AppServices getInstance() {
        if (instance == null) {
            instance = new AppServices(AppContext.context);
        }
        return instance;
    }

    public AppServices(Context context) {
        this.context = context;
        // Queries made through briteDatabase run on the io scheduler and re-run whenever a table
        // they name is changed through the same wrapper.
        briteDatabase = new SqlBrite.Builder().build().wrapDatabaseHelper(LibraryDatabaseHelper.getInstance(context), Schedulers.io());
        database = new c.v.b.d_2(briteDatabase);
    }

    /** The app's library database (the "inclexcl" table). */
    public c.v.b.d_2 getDatabase() {
        return database;
    }

    public synchronized Observable<List<InclExclItem>> getWhitelist() {
        if (whitelist == null) {
            // The type column tells the lists apart: 0 selects whitelist rows here and 1 blacklist
            // rows below.
            whitelist = inclExcl(0);
        }
        return whitelist;
    }

    public synchronized Observable<List<InclExclItem>> getBlacklist() {
        if (blacklist == null) {
            blacklist = inclExcl(1);
        }
        return blacklist;
    }

    private Observable<List<InclExclItem>> inclExcl(int type) {
        // replay(1).refCount() lets all subscribers share one query and hands a late subscriber
        // the latest list at once; the query stops when the last subscriber leaves and restarts on
        // the next.
        return briteDatabase.createQuery(LibraryDatabaseHelper.TABLE_INCL_EXCL,
                        "SELECT path, type FROM " + LibraryDatabaseHelper.TABLE_INCL_EXCL + " WHERE type = ? ORDER BY path",
                        String.valueOf(type))
                .mapToList(cursor -> new InclExclItem(cursor.getString(0), cursor.getInt(1)))
                .replay(1)
                .refCount();
    }

    /** The library's songs, with their play counts, by title. */
    public synchronized Observable<List<ArtworkTrack>> getSongs() {
        if (songs == null) {
            MediaQuery.Builder playCounts = new MediaQuery.Builder();
            playCounts.uri = PlayCountTable.URI;
            playCounts.projection = new String[]{PlayCountTable.COLUMN_ID, PlayCountTable.COLUMN_PLAY_COUNT, PlayCountTable.COLUMN_TIME_PLAYED};
            // combineLatest emits nothing until all four sources have emitted once, then a fresh
            // list whenever any of them changes. Play count rows become long[3] as id, count, time
            // played, the order assemble reads them in.
            songs = Observable.combineLatest(
                            RemoteConfig.queryMapped(context, ArtworkTrack::new, ArtworkTrack.query()),
                            RemoteConfig.queryMapped(context, cursor -> new long[]{cursor.getLong(0), cursor.getLong(1), cursor.getLong(2)},
                                    new MediaQuery(playCounts)),
                            getWhitelist(),
                            getBlacklist(),
                            AppServices::assemble)
                    .replay(1)
                    .refCount();
        }
        return songs;
    }

    /** The library's songs that match the predicate. */
    public Observable<List<ArtworkTrack>> getSongs(Predicate<ArtworkTrack> predicate) {
        // The base list is left untouched; a new matching list is built on every emission of the
        // songs stream.
        return getSongs().map(list -> {
            List<ArtworkTrack> matching = new ArrayList<>();
            for (ArtworkTrack song : list) {
                if (predicate.test(song)) {
                    matching.add(song);
                }
            }
            return matching;
        });
    }

    /** The library's albums, merged from its songs. */
    public Observable<List<Album>> getAlbums() {
        // Not cached: albums are merged again for each subscriber on each songs emission.
        return getSongs().map(MediaFiles::mergeAlbums);
    }

    /** The library's album artists, grouped from its albums. */
    public Observable<List<AlbumArtist>> getAlbumArtists() {
        return getAlbums().map(MediaFiles::groupByAlbumArtist);
    }

    /** The media store's genres, each with the number of library songs in it. */
    public Observable<List<GenreItem>> getGenres() {
        // Each genre's count is the number of its members still in the library after the folder
        // filters. For example, members 5, 7 and 9 with library ids 5 and 9 give numSongs 2. The
        // genre objects are changed in place.
        return Observable.combineLatest(
                RemoteConfig.queryMapped(context, GenreItem::new, GenreItem.query()),
                getSongs(),
                (genres, songs) -> {
                    // A set of ids makes each membership test constant time instead of a scan of
                    // the song list.
                    Set<Long> songIds = new java.util.HashSet<>();
                    for (ArtworkTrack song : songs) {
                        songIds.add(song.id);
                    }
                    for (GenreItem genre : genres) {
                        int count = 0;
                        for (Long id : genre.getMemberIds(context)) {
                            if (songIds.contains(id)) {
                                count++;
                            }
                        }
                        genre.numSongs = count;
                    }
                    return genres;
                });
    }

    /** The user's playlists of the media store, by name. */
    public Observable<List<LibraryPlaylist>> getPlaylists() {
        // Unlike songs, this stream is built anew on every call and not shared.
        MediaQuery.Builder builder = new MediaQuery.Builder();
        builder.uri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
        builder.projection = new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME};
        builder.sortOrder = MediaStore.Audio.Playlists.NAME;
        return RemoteConfig.queryMapped(context,
                (Cursor cursor) -> new LibraryPlaylist(LibraryPlaylist.TYPE_USER, cursor.getLong(0), cursor.getString(1), true, true, true, true, true),
                new MediaQuery(builder));
    }

    /**
     * Applies the play counts and the whitelist/blacklist to the media store's songs.
     */
    private static List<ArtworkTrack> assemble(List<ArtworkTrack> all, List<long[]> playCounts, List<InclExclItem> white,
            List<InclExclItem> black) {
        // Rows are keyed by song id; if an id appears twice, the later row wins.
        Map<Long, long[]> counts = new HashMap<>();
        for (long[] row : playCounts) {
            counts.put(row[0], row);
        }
        List<ArtworkTrack> result = new ArrayList<>(all.size());
        for (ArtworkTrack song : all) {
            // An empty whitelist admits every path. The blacklist is checked afterwards, so a path
            // covered by both lists is dropped.
            if (!white.isEmpty() && !isInAny(song.path, white)) {
                continue;
            }
            if (isInAny(song.path, black)) {
                continue;
            }
            long[] count = counts.get(song.id);
            if (count != null) {
                // The media store's song objects are updated in place; the count is narrowed from
                // long to int.
                song.playCount = (int) count[1];
                song.lastPlayed = count[2];
            }
            result.add(song);
        }
        return result;
    }

    /** True when the path is one of the listed files or lies in one of the listed folders. */
    private static boolean isInAny(String path, List<InclExclItem> items) {
        // A null path matches no list, so such a song is dropped when a whitelist exists and never
        // dropped by the blacklist.
        if (path == null) {
            return false;
        }
        for (InclExclItem item : items) {
            if (item.path == null) {
                continue;
            }
            // Appending the separator keeps "/music/a" from matching "/music/ab/x.mp3", while
            // "/music/a/x.mp3" still matches.
            String folder = item.path.endsWith(File.separator) ? item.path : item.path + File.separator;
            if (path.equals(item.path) || path.startsWith(folder)) {
                return true;
            }
        }
        return false;
    }
}
