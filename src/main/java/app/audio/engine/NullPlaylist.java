/*
 * Empty Playlist with no state: every query reports an empty list, size 0, position 0, not
 * shuffled and not dirty, and every mutator does nothing or returns false.
 */
package app.audio.engine;

import android.content.Context;

import app.library.model.ArtworkTrack;

import com.valrezo.audio.Bookmark;

import java.util.ArrayList;

public class NullPlaylist implements Playlist {

    @Override
    public ArrayList<ArtworkTrack> getSongs() {
        // A new list on each call, so a caller that changes it affects nothing here.
        return new ArrayList<>();
    }

    @Override
    public boolean isSameAs(Context context, Playlist other) {
        // Any two NullPlaylist objects count as the same playlist.
        return other instanceof NullPlaylist;
    }

    @Override
    public String getName() {
        // Name, song, bookmark and current-song lookups all return null here, so callers must
        // handle null.
        return null;
    }

    @Override
    public boolean isShuffled() {
        return false;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public ArtworkTrack getSong(Context context, boolean fromHistory) {
        return null;
    }

    @Override
    public void setPosition(Context context, int position) {

    }

    @Override
    public void moveSong(Context context, int from, int to) {

    }

    @Override
    public void append(Context context, Playlist other) {

    }

    @Override
    public void restoreBookmark(Context context, Bookmark bookmark) {

    }

    @Override
    public boolean addSong(Context context, ArtworkTrack song, int position) {
        return false;
    }

    @Override
    public void save(Context context) {

    }

    @Override
    public boolean setShuffle(Context context, boolean shuffle) {
        return false;
    }

    @Override
    public Bookmark getBookmark(Context context) {
        return null;
    }

    @Override
    public void setRepeat(Context context, boolean repeats) {

    }

    @Override
    public Playlist copy() {
        // Returning itself is enough since there is no state to copy.
        return this;
    }

    @Override
    public void clearPlaylist(Context context) {

    }

    @Override
    public void load(Context context) {

    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public ArtworkTrack getCurrentSong() {
        return null;
    }

    @Override
    public int size() {
        return 0;
    }
}
