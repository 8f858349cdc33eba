package app.library.model;

import android.database.Cursor;
import android.provider.MediaStore;

import app.playlists.PlaylistMember;
import app.playlists.PlaylistStore;
import app.ui.actions.AppServices;
import app.ui.actions.AppSettings;
import app.ui.actions.NaturalOrder;
import app.util.AppContext;

import io.reactivex.Single;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import music.musica.musicplayer.R;

/**
 * A playlist of the library: one of the built-in lists (podcasts, recently added, most played) or
 * a user playlist of the device's media store (type 5), with what the user may do with it.
 */
public class LibraryPlaylist implements Serializable {

    /**
     * Built-in lists carry negative ids: -1 podcasts, -2 recently added, -3 most played. The two
     * static built-ins read AppContext.context when the class loads, so the context must be set
     * before this class is first used.
     */
    public static final int TYPE_PODCASTS = 1;
    public static final int TYPE_RECENTLY_ADDED = 2;
    public static final int TYPE_MOST_PLAYED = 3;
    public static final int TYPE_USER = 5;

    /** Recently added: songs added within the last weeks (setting "aa", default 2). */
    public static final LibraryPlaylist recentlyAdded = new LibraryPlaylist(TYPE_RECENTLY_ADDED, -2L,
            AppContext.context.getString(R.string.recently_added), false, false, false, false, false);
    /** Most played: songs played at least once, the most played first. */
    public static final LibraryPlaylist mostPlayed = new LibraryPlaylist(TYPE_MOST_PLAYED, -3L,
            AppContext.context.getString(R.string.most_played), false, false, false, false, false);

    public int type;
    public long id;
    public String name;
    public boolean canEdit;
    public boolean canReorder;
    public boolean canDelete;
    public boolean canRename;
    public boolean canClear;
    /** Where the list sorts among the others: built-ins first, then favorites (4), then user lists. */
    public int order;

    public LibraryPlaylist(int type, long id, String name, boolean canEdit, boolean canReorder, boolean canDelete,
            boolean canRename, boolean canClear) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.canEdit = canEdit;
        this.canReorder = canReorder;
        this.canDelete = canDelete;
        this.canRename = canRename;
        this.canClear = canClear;
        // order starts equal to type, so built-ins sort as 1 to 3 and user lists as 5. That leaves
        // 4 for favorites.
        this.order = type;
    }

    /**
     * The podcasts list, present only when the media store holds podcasts; null otherwise.
     */
    public static LibraryPlaylist podcasts() {
        boolean hasPodcasts = false;
        // Only asks whether any podcast row exists, so the id column is enough and the first row
        // settles it.
        Cursor cursor = AppContext.context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.IS_PODCAST + "=?", new String[]{"1"}, null);
        if (cursor != null) {
            try {
                hasPodcasts = cursor.moveToFirst();
            } finally {
                cursor.close();
            }
        }
        // Gives null, not an empty list, when there are no podcasts or the query returned no
        // cursor. Callers must check for it.
        if (!hasPodcasts) {
            return null;
        }
        return new LibraryPlaylist(TYPE_PODCASTS, -1L, AppContext.context.getString(R.string.podcasts), false, false, false, false, false);
    }

    /**
     * The list's songs from the library: a user playlist in its play order, the built-ins as
     * described on them.
     */
    public Single<List<ArtworkTrack>> getSongs() {
        Single<List<ArtworkTrack>> songs;
        switch (type) {
            case TYPE_PODCASTS:
                songs = AppServices.getInstance().getSongs(song -> song.isPodcast).firstOrError();
                break;
            case TYPE_RECENTLY_ADDED: {
                // The setting counts weeks. It is read as long so the product below is computed in
                // long.
                long weeks = AppSettings.getInt("aa", 2);
                // dateAdded is in seconds, so the clock is divided by 1000. With the default 2
                // weeks, since is now minus 1,209,600 seconds.
                long since = System.currentTimeMillis() / 1000 - weeks * 7 * 24 * 60 * 60;
                // The emitted list is copied before sorting, so the list the service emitted keeps
                // its own order.
                songs = AppServices.getInstance().getSongs(song -> song.dateAdded > since).firstOrError()
                        .map(list -> sortByDateAdded(new ArrayList<>(list)));
                break;
            }
            case TYPE_MOST_PLAYED:
                // dropNeverPlayed removes entries in place, so it works on a copy of the emitted
                // list.
                songs = AppServices.getInstance().getSongs().firstOrError()
                        .map(list -> sortByPlayCount(dropNeverPlayed(new ArrayList<>(list))));
                break;
            // Every type not handled above, TYPE_USER included, is read as a media store playlist
            // by id.
            default:
                // Members keep playlist order. Members missing from the library are skipped, so
                // the result can be shorter than the playlist, and repeated members stay repeated.
                songs = Single.fromCallable(() -> PlaylistStore.getMembers(id))
                        .flatMap(members -> AppServices.getInstance().getSongs().firstOrError().map(all -> {
                            Map<Long, ArtworkTrack> byId = new HashMap<>();
                            for (ArtworkTrack song : all) {
                                byId.put(song.id, song);
                            }
                            List<ArtworkTrack> list = new ArrayList<>(members.size());
                            for (PlaylistMember member : members) {
                                ArtworkTrack song = byId.get(member.audioId);
                                if (song != null) {
                                    list.add(song);
                                }
                            }
                            return list;
                        }));
                break;
        }
        return songs;
    }

    /** Removes every song from a user playlist. */
    public void clear() {
        // Built-in lists ignore clear. Only user playlists are changed.
        if (type == TYPE_USER) {
            PlaylistStore.clearPlaylist(AppContext.context, id);
        }
    }

    /** Deletes a user playlist from the media store. */
    public void delete() {
        // Built-in lists ignore delete. Only user playlists are removed.
        if (type == TYPE_USER) {
            PlaylistStore.deletePlaylist(AppContext.context, id);
        }
    }

    /** Drops songs that were never played. */
    public static List<ArtworkTrack> dropNeverPlayed(List<ArtworkTrack> songs) {
        Iterator<ArtworkTrack> iterator = songs.iterator();
        while (iterator.hasNext()) {
            // A play count of zero or below counts as never played.
            if (iterator.next().playCount <= 0) {
                iterator.remove();
            }
        }
        return songs;
    }

    /** Orders the songs by play count, the most played first. */
    public static List<ArtworkTrack> sortByPlayCount(List<ArtworkTrack> songs) {
        // The arguments are swapped to get descending order, the highest count first.
        Collections.sort(songs, (first, second) -> NaturalOrder.compare(second.playCount, first.playCount));
        return songs;
    }

    /** Orders the songs by the time they were added, the newest first. */
    public static List<ArtworkTrack> sortByDateAdded(List<ArtworkTrack> songs) {
        // The arguments are swapped so the largest dateAdded, the newest song, comes first.
        Collections.sort(songs, (first, second) -> NaturalOrder.compare(second.dateAdded, first.dateAdded));
        return songs;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LibraryPlaylist that = (LibraryPlaylist) o;
        // Equality uses id, type and name. The can* flags and order do not count.
        return id == that.id && type == that.type && (name != null ? name.equals(that.name) : that.name == null);
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + type;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LibraryPlaylist{type=" + type + ", id=" + id + ", name='" + name + "'}";
    }
}
