/*
 * Groups albums under one album-artist name and offers them as a MediaSource with no artwork of
 * its own: the file list is empty, every artwork stream is null and the key is the name itself.
 * getSongs keeps tracks whose album id belongs to any of the albums, and compareTo sorts by a
 * normalized name filled in lazily.
 */
package app.library.model;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import app.ui.actions.NaturalOrder;
import app.ui.actions.AppServices;
import app.ui.actions.SortKeys;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import io.reactivex.Single;

public class AlbumArtist implements Serializable, Comparable<AlbumArtist>, MediaSource {
    public String       name;
    public List<Album>  albums    = new ArrayList<>();
    /**
     * Unset until the first compareTo involving this object; the constructor does not compute it.
     */
    public String sortKey;

    public AlbumArtist(String name, List<Album> albums) {
        this.name = name;
        this.albums = albums;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || AlbumArtist.class != o.getClass()) {
            return false;
        }

        AlbumArtist album = (AlbumArtist) o;

        if (name != null ? !name.equals(album.name) : album.name != null) {
            return false;
        }

        // List.equals is order-sensitive and compares elements by Album.equals, so the same albums
        // in a different order make two artists unequal.
        return albums != null ? albums.equals(album.albums) : album.albums == null;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (albums != null ? albums.hashCode() : 0);
        return result;
    }

    @Override
    public List<File> getFiles() {
        return Collections.emptyList();
    }

    @Override
    public InputStream openTagArtwork() {
        return null;
    }

    @Override
    public InputStream openFolderArtwork() {
        return null;
    }

    @Override
    public InputStream openMediaStoreArtwork() {
        return null;
    }

    @Override
    public String toString() {
        return "AlbumArtist{" +
               "name='" + name + '\'' +
               ", albums=" + albums +
               '}';
    }

    public Single<List<ArtworkTrack>> getSongs() {
        // For each track the album ids are streamed again until one matches, so the cost per track
        // grows with the number of albums; first supplies an empty list if the stream completes
        // without emitting.
        return AppServices.getInstance()
                          .getSongs(track -> Stream.of(albums)
                          .map((Function<Album, Long>) album -> album.id)
                          .anyMatch((Predicate<Long>) albumId -> albumId.longValue() == track.albumId))
                          .first(Collections.emptyList());
    }

    @Override
    public int compareTo(AlbumArtist other) {
        if (sortKey  == null) { sortKey = SortKeys.normalizeForSort(name);}

        String key = sortKey;

        if (other.sortKey == null) {
            other.sortKey  = SortKeys.normalizeForSort(other.name);
        }

        String otherSortKey = other.sortKey;

        return NaturalOrder.compare(key, otherSortKey);
    }
}
