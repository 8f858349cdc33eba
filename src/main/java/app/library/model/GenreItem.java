package app.library.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.ui.actions.AppServices;
import app.util.AppContext;

import io.reactivex.Single;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A genre of the device's media store. Its songs are the library's songs listed in the genre's
 * member table.
 */
public class GenreItem implements Serializable {

    public static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Genres._ID,
            MediaStore.Audio.Genres.NAME
    };

    public long id;
    public String name;
    /** How many of the library's songs are in this genre; filled by AppServices.getGenres(). */
    public int numSongs;

    /**
     * Both columns are looked up by name, so the cursor must carry both PROJECTION columns or this
     * throws. numSongs stays 0 here.
     */
    public GenreItem(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID));
        name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME));
    }

    /**
     * All genres of the media store, by name.
     */
    public static MediaQuery query() {
        MediaQuery.Builder builder = new MediaQuery.Builder();
        builder.uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        builder.projection = PROJECTION;
        builder.sortOrder = MediaStore.Audio.Genres.NAME;
        return new MediaQuery(builder);
    }

    /**
     * The audio ids in this genre's member table.
     */
    public Set<Long> getMemberIds(Context context) {
        Set<Long> ids = new HashSet<>();
        // Reads the genre's member table on external storage. A null cursor gives an empty set
        // rather than an error.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Genres.Members.getContentUri("external", id),
                new String[]{MediaStore.Audio.Genres.Members.AUDIO_ID}, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getLong(0));
                }
            } finally {
                cursor.close();
            }
        }
        return ids;
    }

    /**
     * The library's current songs that belong to this genre.
     */
    public Single<List<ArtworkTrack>> getSongs() {
        // Member ids are read on each subscription. Only library songs whose id is among them are
        // kept, so members missing from the library drop out. Only the first song list the service
        // emits is used.
        return Single.fromCallable(() -> getMemberIds(AppContext.context))
                .flatMap(ids -> AppServices.getInstance().getSongs(song -> ids.contains(song.id)).firstOrError());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GenreItem that = (GenreItem) o;
        // numSongs is part of equality, so one genre with two different counts is two unequal
        // items.
        return id == that.id && numSongs == that.numSongs && (name != null ? name.equals(that.name) : that.name == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so the two stay consistent.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + numSongs;
        return result;
    }

    @Override
    public String toString() {
        return "GenreItem{id=" + id + ", name='" + name + "', numSongs=" + numSongs + '}';
    }
}
