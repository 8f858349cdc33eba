package app.ui.model;

import android.content.Context;

import app.audio.engine.Playlist;
import app.library.model.ArtworkTrack;
import app.util.LogManager;

import com.valrezo.audio.Bookmark;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The play queue: songs in play order and the index of the current one. Shuffling reorders the
 * songs after the current one and keeps the original order to return to; save and load keep the
 * queue in a file of the app.
 */
public class SongQueue implements Playlist {
    /**
     * The queue is written with Java serialization. If the stored form changes, load() cannot read
     * older files; it then logs the error and keeps the current queue.
     */
    private static final long serialVersionUID = 1L;
    public static final String FILE_NAME = "queue.ser";

    private ArrayList<ArtworkTrack> songs;
    /**
     * Non-null exactly while shuffled. It holds the order before shuffling and receives every song
     * added to or removed from the queue.
     */
    private ArrayList<ArtworkTrack> unshuffled;
    private int position;
    private boolean repeat;
    /**
     * Transient, so it is never saved. save() and load() clear it, and every change sets it.
     */
    private transient boolean dirty;

    /**
     * A start position outside the list is clamped into it.
     */
    public SongQueue(List songs, int position) {
        // A null list gives an empty queue and null entries are skipped. Every other entry must be
        // an ArtworkTrack.
        this.songs = new ArrayList<>();
        if (songs != null) {
            for (Object song : songs) {
                if (song != null) {
                    this.songs.add((ArtworkTrack) song);
                }
            }
        }
        this.position = clamp(position);
        this.dirty = true;
    }

    public SongQueue(SongQueue other) {
        // Locks the source so its lists, position and repeat flag are copied as one consistent
        // state. The copy counts as unsaved.
        synchronized (other) {
            this.songs = new ArrayList<>(other.songs);
            this.unshuffled = other.unshuffled != null ? new ArrayList<>(other.unshuffled) : null;
            this.position = other.position;
            this.repeat = other.repeat;
        }
        this.dirty = true;
    }

    private int clamp(int pos) {
        // With size 3, -2 becomes 0 and 7 becomes 2. An empty list gives 0, which equals the size,
        // so getCurrentSong returns null.
        return songs.isEmpty() ? 0 : Math.max(0, Math.min(pos, songs.size() - 1));
    }

    public synchronized List<ArtworkTrack> getTracks() {
        return new ArrayList<>(songs);
    }

    @Override
    public synchronized ArrayList<ArtworkTrack> getSongs() {
        return new ArrayList<>(songs);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public synchronized boolean isShuffled() {
        return unshuffled != null;
    }

    public synchronized boolean isRepeating() {
        return repeat;
    }

    @Override
    public synchronized int getPosition() {
        return position;
    }

    @Override
    public synchronized ArtworkTrack getSong(Context context, boolean fromHistory) {
        return getCurrentSong();
    }

    @Override
    public synchronized void setPosition(Context context, int newPosition) {
        position = clamp(newPosition);
        dirty = true;
    }

    /**
     * Moves one song; the current song stays current wherever it ends up.
     */
    @Override
    public synchronized void moveSong(Context context, int from, int to) {
        // An index out of range, or from equal to to, leaves the queue untouched.
        if (from < 0 || from >= songs.size() || to < 0 || to >= songs.size() || from == to) {
            return;
        }
        ArtworkTrack current = getCurrentSong();
        ArtworkTrack moved = songs.remove(from);
        songs.add(to, moved);
        // Example: position 2 in [a,b,c,d,e] and moving 0 to 4 gives [b,c,d,e,a]. Song c is found
        // again at index 1.
        if (from == position) {
            position = to;
        } else if (current != null) {
            position = songs.indexOf(current);
        }
        dirty = true;
    }

    @Override
    public synchronized void append(Context context, Playlist playlist) {
        List<ArtworkTrack> added = playlist.getSongs();
        // Added at the end of both orders, so unshuffling keeps the new songs.
        songs.addAll(added);
        if (unshuffled != null) {
            unshuffled.addAll(added);
        }
        dirty = true;
    }

    /**
     * Inserts the songs right after the current one.
     */
    public synchronized void insertNext(Playlist playlist) {
        List<ArtworkTrack> added = playlist.getSongs();
        // An empty queue takes the songs at 0. Otherwise they go right after the current song, and
        // the position does not change. In the unshuffled order they go to the end.
        int at = songs.isEmpty() ? 0 : position + 1;
        songs.addAll(at, added);
        if (unshuffled != null) {
            unshuffled.addAll(added);
        }
        dirty = true;
    }

    /**
     * Makes the song named by the bookmark (its path) the current one, if it is in the queue.
     */
    @Override
    public synchronized void restoreBookmark(Context context, Bookmark bookmark) {
        if (bookmark == null || bookmark.name == null) {
            return;
        }
        for (int i = 0; i < songs.size(); i++) {
            // Matched by path only, and the first match wins. With no match, position and dirty
            // stay as they were.
            if (bookmark.name.equals(songs.get(i).getPath())) {
                position = i;
                dirty = true;
                return;
            }
        }
    }

    /**
     * Adds the song at the index, or at the end for -1 or an index past the end.
     */
    @Override
    public synchronized boolean addSong(Context context, ArtworkTrack song, int index) {
        if (song == null) {
            return false;
        }
        if (index < 0 || index >= songs.size()) {
            songs.add(song);
        } else {
            songs.add(index, song);
            // Inserting at or before the current index pushes the current song back one place, and
            // position follows it. Example: position 3, insert at 1, position becomes 4.
            if (index <= position && songs.size() > 1) {
                position++;
            }
        }
        if (unshuffled != null) {
            unshuffled.add(song);
        }
        dirty = true;
        return true;
    }

    /**
     * Removes the song at the index; a song before the current one moves the index back by one.
     */
    public synchronized ArtworkTrack removeSong(int index) {
        if (index < 0 || index >= songs.size()) {
            return null;
        }
        ArtworkTrack removed = songs.remove(index);
        if (unshuffled != null) {
            // Removes the first equal song from the original order.
            unshuffled.remove(removed);
        }
        // Removing a song before the current one keeps the same song current. Removing the current
        // song makes the next song current at the same index; if it was last, clamp moves the
        // index to the new last song.
        if (index < position) {
            position--;
        }
        position = clamp(position);
        dirty = true;
        return removed;
    }

    @Override
    public synchronized void save(Context context) {
        // A failure is logged and dirty stays set, so the queue still counts as unsaved.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)))) {
            out.writeObject(this);
            dirty = false;
        } catch (IOException | RuntimeException e) {
            LogManager.logThrowable(e, false);
        }
    }

    @Override
    public synchronized boolean isSameAs(Context context, Playlist other) {
        // Compares only the song lists, element by element. Position, shuffle and repeat are
        // ignored.
        return other instanceof SongQueue && songs.equals(((SongQueue) other).getTracks());
    }

    /**
     * Returns true when the shuffle state changed. Shuffling keeps the current song and puts it
     * first; unshuffling goes back to the original order at the current song.
     */
    @Override
    public synchronized boolean setShuffle(Context context, boolean newShuffle) {
        // Already in the requested state: nothing changes and the result is false.
        if (newShuffle == (unshuffled != null)) {
            return false;
        }
        ArtworkTrack current = getCurrentSong();
        if (newShuffle) {
            // Kept so that setShuffle(false) can return to this order.
            unshuffled = new ArrayList<>(songs);
            if (current != null) {
                // The current song is taken out before shuffling and put back at index 0. Playback
                // goes on with it, and the rest follow in random order.
                songs.remove(position);
            }
            Collections.shuffle(songs);
            if (current != null) {
                songs.add(0, current);
            }
            position = 0;
        } else {
            // The saved order becomes the queue itself and the shuffled order is dropped. If the
            // current song is not found there, index 0 is used.
            songs = unshuffled;
            unshuffled = null;
            position = current != null ? Math.max(0, songs.indexOf(current)) : 0;
        }
        dirty = true;
        return true;
    }

    /**
     * The current song's own bookmark, or its start.
     */
    @Override
    public synchronized Bookmark getBookmark(Context context) {
        ArtworkTrack current = getCurrentSong();
        if (current == null) {
            return null;
        }
        Bookmark b = current.getBookmark();
        // Without a stored bookmark the song starts at offset 0.
        return b != null ? b : new Bookmark(0, current.getPath());
    }

    @Override
    public synchronized void setRepeat(Context context, boolean newRepeat) {
        repeat = newRepeat;
        dirty = true;
    }

    @Override
    public synchronized void clearPlaylist(Context context) {
        songs.clear();
        unshuffled = null;
        position = 0;
        dirty = true;
    }

    /**
     * Replaces this queue with the one saved by save(); without a saved queue it stays as it is.
     */
    @Override
    public synchronized void load(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return;
        }
        // A file that cannot be read or cast is logged, and the queue is kept as it was.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            SongQueue saved = (SongQueue) in.readObject();
            songs = saved.songs;
            unshuffled = saved.unshuffled;
            repeat = saved.repeat;
            // Clamped so the position lies inside the loaded list.
            position = clamp(saved.position);
            dirty = false;
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            LogManager.logThrowable(e, false);
        }
    }

    @Override
    public synchronized boolean isDirty() {
        return dirty;
    }

    @Override
    public synchronized ArtworkTrack getCurrentSong() {
        // An empty queue has position 0 and size 0, so the result is null.
        return position < songs.size() ? songs.get(position) : null;
    }

    @Override
    public Playlist copy() {
        return new SongQueue(this);
    }

    @Override
    public synchronized boolean isEmpty() {
        return songs.isEmpty();
    }

    @Override
    public synchronized int size() {
        return songs.size();
    }
}
