/*
 * Holds one album's library metadata and serves it as a MediaSource. Tag and folder artwork are
 * looked up through MediaFiles from the first entry of paths, and media-store artwork from the
 * album id. getKey yields an "albumArtistName_name" key, compareTo sorts by a normalized name, and
 * equality rests on id and name alone.
 */
package app.library.model;

import app.ui.actions.NaturalOrder;
import app.ui.actions.AppServices;
import app.ui.actions.SortKeys;
import app.music.actions.MediaFiles;

import io.reactivex.Single;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Album implements Serializable, MediaSource, Comparable<Album> {
    public long                id;
    public String              name;
    public List<Artist>        artists       = new ArrayList<>();
    public String              albumArtistName;
    public int                 numSongs;
    public int                 discCount;
    public int                 year;
    public long                lastPlayed;
    public long                dateAdded;
    public int                 playCount;

    /**
     * Only the first entry is read, by getFirstPath, to locate artwork.
     */
    public List<String>        paths         = new ArrayList<>();

    public String              cacheKey;
    public String              sortKey;



    /**
     * artists and paths are stored as passed, replacing the field initializers' empty lists, so
     * the caller's lists are shared and either may be null.
     */
    public Album(long id, String name, List<Artist> artists, String albumArtistName, int numSongs, int discCount, int year,
          long lastPlayed, long dateAdded, List<String> paths, int playCount) {
        this.id = id;
        this.name = name;
        this.artists = artists;
        this.albumArtistName = albumArtistName;
        this.numSongs = numSongs;
        this.discCount = discCount;
        this.year = year;
        this.lastPlayed = lastPlayed;
        this.dateAdded = dateAdded;
        this.paths = paths;
        this.playCount = playCount;
        this.sortKey = SortKeys.normalizeForSort(name);

        computeCacheKey();
    }

    @Override
    public String getKey() {
        // A cleared key is rebuilt here; otherwise the constructor's value is reused, so changing
        // name or albumArtistName later needs an explicit computeCacheKey call.
        if (cacheKey == null) {
            computeCacheKey();
        }

        return cacheKey;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Album.class != o.getClass()) {
            return false;
        }

        Album album = (Album) o;

        if (id != album.id) {
            return false;
        }

        return name != null ? name.equals(album.name) : album.name == null;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its halves, then mixes in the name hash with
        // the usual 31 multiplier, covering the same fields equals compares.
        int result = (int) (id ^ (id >>> 32));

        result = 31 * result + (name != null ? name.hashCode() : 0);

        return result;
    }

    @Override
    public List<File> getFiles() {
        return MediaFiles.getFolderArtworkFiles(getFirstPath());
    }

    @Override
    public InputStream openTagArtwork() {
        return MediaFiles.getTagArtwork(getFirstPath());
    }

    @Override
    public InputStream openFolderArtwork() {
        return MediaFiles.getFolderArtwork(getFirstPath());
    }

    @Override
    public InputStream openMediaStoreArtwork() {
        return MediaFiles.getAlbumArt(id);
    }

    @Override
    public String toString() {
        return "Album{" +
               "id=" + id +
               ", name='" + name + '\'' +
               ", artists=" + artists +
               ", albumArtistName='" + albumArtistName + '\'' +
               ", year=" + year +
               ", numSongs=" + numSongs +
               ", lastPlayed=" + lastPlayed +
               ", dateAdded=" + dateAdded +
               ", paths=" + paths +
               '}';
    }

    public final String getFirstPath() {
        if (paths == null || paths.isEmpty()) {
            return null;
        }

        return paths.get(0);
    }

    /**
     * firstOrError takes the first list emitted, or signals an error if the stream completes
     * without one.
     */
    public Single<List<ArtworkTrack>> getSongs() {
        return AppServices.getInstance().getSongs(track -> track.albumId == id).firstOrError();
    }

    public final void computeCacheKey() {
        // String.format prints null as "null", so albumArtistName "A" with name "B" gives "A_B",
        // and with a null name gives "A_null".
        cacheKey = String.format("%s_%s", albumArtistName, name);
    }

    @Override
    public int compareTo(Album other) {
        // Both keys are filled on demand, mutating other too, so albums whose sortKey was set to
        // null still compare by normalized name.
        if (sortKey == null) { sortKey  = SortKeys.normalizeForSort(name); }
        String key = sortKey;

        if (other.sortKey == null) { other.sortKey = SortKeys.normalizeForSort(other.name); }
        String otherSortKey = other.sortKey;

        return NaturalOrder.compare(key, otherSortKey);
    }
}
