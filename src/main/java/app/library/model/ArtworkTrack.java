package app.library.model;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import app.data.plays.PlayCountTable;
import app.json.DefaultJsonObject;
import app.ui.actions.NaturalOrder;
import app.ui.actions.SortKeys;
import app.util.AppContext;

import com.valrezo.audio.Bookmark;

import io.reactivex.Single;

import org.json.JSONException;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A song of the device's media store: the library's track and the item the player queues and
 * plays. Built from a row of the audio media table; the play count comes from the app's own
 * play-count table.
 */
public class ArtworkTrack implements Serializable, MediaSource, Comparable<ArtworkTrack> {

    /** The media-table columns a song is built from, in the order the constructor reads them. */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            "album_artist",
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.BOOKMARK,
            MediaStore.Audio.Media.IS_PODCAST
    };

    /**
     * The media-store _ID. equals and hashCode use only this field, so two songs with the same id
     * are equal whatever else differs.
     */
    public long id;
    public String name;
    public String title;
    public long artistId;
    public String artistName;
    public long albumId;
    public String albumName;
    public String albumArtistName;
    public long duration;
    public int year;
    public int track;
    public int discNumber;
    public long dateAdded;
    public String path;
    public boolean isPodcast;
    public String description;
    /**
     * Filled by getPlayCount and 0 until then. getAlbum copies it.
     */
    public int playCount;
    public long lastPlayed;
    public Bookmark bookmark;

    /**
     * The normalized name, computed lazily by compareTo. It is not recomputed if name changes
     * afterwards.
     */
    public String sortKey;

    // Labels of the song-info dialog, filled on first show.
    public String trackNumberLabel;
    public String discNumberLabel;
    public String fileSizeLabel;
    public String formatLabel;
    public String bitrateLabel;
    public String sampleRateLabel;

    /**
     * Transient, so it is not serialized; a deserialized song reads the file's tags again on first
     * use.
     */
    public transient AudioFileInfo tagInfo;

    /**
     * All songs of the audio media table that are music (or podcasts), by title.
     */
    public static MediaQuery query() {
        MediaQuery.Builder builder = new MediaQuery.Builder();
        builder.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        builder.projection = PROJECTION;
        // Rows flagged as neither music nor podcast are left out.
        builder.selection = MediaStore.Audio.Media.IS_MUSIC + "=1 OR " + MediaStore.Audio.Media.IS_PODCAST + "=1";
        builder.sortOrder = MediaStore.Audio.Media.TITLE;
        return new MediaQuery(builder);
    }

    public ArtworkTrack(Cursor cursor) {
        // Required columns use getColumnIndexOrThrow. Optional ones (album_artist, bookmark,
        // podcast) use getColumnIndex and are checked for -1.
        id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
        title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
        name = title;
        artistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
        artistName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
        albumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
        albumName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
        int albumArtistIndex = cursor.getColumnIndex("album_artist");
        if (albumArtistIndex != -1) {
            albumArtistName = cursor.getString(albumArtistIndex);
        }
        // Songs without an album artist tag are grouped under their artist.
        if (albumArtistName == null || albumArtistName.isEmpty()) {
            albumArtistName = artistName;
        }
        duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
        year = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.YEAR));
        // The media store keeps disc * 1000 + track in one column; a missing value is -1 for
        // both, which makes the song-info dialog read the file's tags instead.
        int trackIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TRACK);
        if (cursor.isNull(trackIndex)) {
            track = -1;
            discNumber = -1;
        } else {
            int value = cursor.getInt(trackIndex);
            // For example, 2005 gives disc 2, track 5, and 12 gives disc 0, track 12.
            track = value % 1000;
            discNumber = value / 1000;
        }
        dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED));
        path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
        int bookmarkIndex = cursor.getColumnIndex(MediaStore.Audio.Media.BOOKMARK);
        // Without a stored bookmark, getBookmark creates one at position 0 when asked.
        if (bookmarkIndex != -1 && !cursor.isNull(bookmarkIndex)) {
            bookmark = new Bookmark(cursor.getLong(bookmarkIndex), path);
        }
        int podcastIndex = cursor.getColumnIndex(MediaStore.Audio.Media.IS_PODCAST);
        isPodcast = podcastIndex != -1 && cursor.getInt(podcastIndex) != 0;
        // The artist name doubles as the description.
        description = artistName;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artistName;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
    }

    /**
     * The song's album, holding only this song; the library merges these by album id.
     */
    public Album getAlbum() {
        // Each call builds a fresh one-song album, and each artwork method below builds its own.
        List<Artist> artists = new ArrayList<>();
        artists.add(new Artist(artistId, artistName));
        List<String> paths = new ArrayList<>();
        paths.add(path);
        return new Album(albumId, albumName, artists, albumArtistName, 1, discNumber, year, lastPlayed, dateAdded, paths, playCount);
    }

    /** The song's artwork is its album's: the same files, streams and chosen artwork. */
    @Override
    public List<File> getFiles() {
        return getAlbum().getFiles();
    }

    @Override
    public InputStream openTagArtwork() {
        return getAlbum().openTagArtwork();
    }

    @Override
    public InputStream openFolderArtwork() {
        return getAlbum().openFolderArtwork();
    }

    @Override
    public InputStream openMediaStoreArtwork() {
        return getAlbum().openMediaStoreArtwork();
    }

    @Override
    public String getKey() {
        return getAlbum().getKey();
    }

    public AlbumArtist getAlbumArtist() {
        return new AlbumArtist(albumArtistName, new ArrayList<>(Collections.singletonList(getAlbum())));
    }

    /**
     * The song's genre from the media store's genre table, or an error when it has none.
     */
    public Single<GenreItem> getGenre() {
        return Single.fromCallable(() -> {
            GenreItem genre = null;
            Uri uri = MediaStore.Audio.Genres.getContentUriForAudioId("external", (int) id);
            Cursor cursor = AppContext.context.getContentResolver().query(uri, GenreItem.PROJECTION, null, null, null);
            if (cursor != null) {
                try {
                    // Only the first genre row is used.
                    if (cursor.moveToFirst()) {
                        genre = new GenreItem(cursor);
                    }
                } finally {
                    cursor.close();
                }
            }
            if (genre == null) {
                // A song without a genre ends the Single with an error, not a null value, so
                // subscribers must handle onError.
                throw new IllegalStateException("No genre for song " + id);
            }
            return genre;
        });
    }

    /**
     * Reads the stored play count of this song; 0 when it was never played.
     */
    public int getPlayCount(Context context) {
        int count = 0;
        // COLUMN_ID holds the media-store id, so the song's id matches its row.
        Cursor cursor = context.getContentResolver().query(PlayCountTable.URI, new String[]{PlayCountTable.COLUMN_PLAY_COUNT},
                PlayCountTable.COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    count = cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
        }
        // The count is also kept in playCount, where getAlbum picks it up.
        playCount = count;
        return count;
    }

    public String getDurationLabel() {
        // Duration is in milliseconds and is formatted as seconds: 215000 ms becomes 215 s.
        return SortKeys.formatDuration(AppContext.context, duration / 1000);
    }

    /**
     * The file's own tag and stream details, read once.
     */
    public AudioFileInfo getTagInfo() {
        if (tagInfo == null) {
            // Read from the file on first call only and reused after that.
            tagInfo = new AudioFileInfo(path);
        }
        return tagInfo;
    }

    /** Podcasts remember where they were left; music starts from the beginning. */
    public Boolean isBookmarkable() {
        // Boxed, but never null here.
        return isPodcast;
    }

    public Bookmark getBookmark() {
        if (bookmark == null) {
            // Created at position 0 on first request and kept, so later updates to it stay with
            // the song.
            bookmark = new Bookmark(0, path);
        }
        return bookmark;
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    /** Music plays at normal speed; the playback-speed setting applies to podcasts. */
    public boolean usesNormalSpeed() {
        return !isPodcast;
    }

    public DefaultJsonObject toJsonObject() throws JSONException {
        DefaultJsonObject json = new DefaultJsonObject();
        json.put("id", id);
        json.put("title", title);
        json.put("artist", artistName);
        json.put("album", albumName);
        json.put("albumArtist", albumArtistName);
        json.put("duration", duration);
        // track and disc are -1 when the media store had no value.
        json.put("track", track);
        json.put("disc", discNumber);
        json.put("year", year);
        json.put("path", path);
        return json;
    }

    @Override
    public int compareTo(ArtworkTrack other) {
        // Sort keys are filled lazily on both sides, so compareTo also writes into other.
        if (sortKey == null) {
            sortKey = SortKeys.normalizeForSort(name);
        }
        if (other.sortKey == null) {
            other.sortKey = SortKeys.normalizeForSort(other.name);
        }
        // Ordering is by name, not by id, so it does not agree with equals.
        return NaturalOrder.compare(sortKey, other.sortKey);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((ArtworkTrack) o).id;
    }

    @Override
    public int hashCode() {
        // The same folding as Long.hashCode, which matches equals on id.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        return "ArtworkTrack{id=" + id + ", title='" + title + "', artist='" + artistName + "', album='" + albumName
               + "', path='" + path + "'}";
    }
}
