/*
 * Contract for a serializable, ordered list of ArtworkTrack songs with a current position, shuffle
 * and repeat, bookmark restore and persistence through save and load; most operations take a
 * Context.
 */
package app.audio.engine;

import android.content.Context;

import app.library.model.ArtworkTrack;

import com.valrezo.audio.Bookmark;

import java.io.Serializable;
import java.util.ArrayList;

public interface Playlist extends Serializable {
    ArrayList<ArtworkTrack> getSongs();

    String getName();

    boolean isShuffled();

    int getPosition();

    ArtworkTrack getSong(Context context, boolean fromHistory);

    void setPosition(Context context, int newPosition);

    void moveSong(Context context, int from, int to);

    void append(Context context, Playlist playlist);

    void restoreBookmark(Context context, Bookmark bookmark);

    boolean addSong(Context context, ArtworkTrack song, int associatedHistoryId);

    void save(Context context);

    boolean isSameAs(Context context, Playlist other);

    boolean setShuffle(Context context, boolean newShuffle);

    Bookmark getBookmark(Context context);

    void setRepeat(Context context, boolean newRepeat);

    void clearPlaylist(Context context);

    void load(Context context);

    boolean isDirty();

    ArtworkTrack getCurrentSong();

    /**
     * NullPlaylist returns itself here, so a copy is not always a distinct object.
     */
    Playlist copy();

    boolean isEmpty();

    int size();
}
