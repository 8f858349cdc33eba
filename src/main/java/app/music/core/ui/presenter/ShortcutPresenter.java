package app.music.core.ui.presenter;

import app.library.model.LibraryPlaylist;
import app.util.JobRunner;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the navigation that a launcher shortcut asks for to the library screen. Events sent
 * while no screen listens are kept and handed to the next listener, on the UI thread.
 */
public class ShortcutPresenter {

    /** Open the folder browser. */
    public static final int FOLDERS = 1;
    /** Open the songs of {@link NavigationEvent#playlist}. */
    public static final int PLAYLIST = 6;

    public static class NavigationEvent {
        public final int type;
        public final LibraryPlaylist playlist;
        public final boolean immediate;

        public NavigationEvent(int type, LibraryPlaylist playlist, boolean immediate) {
            this.type = type;
            this.playlist = playlist;
            this.immediate = immediate;
        }
    }

    public interface Listener {
        void onNavigationEvent(NavigationEvent event);
    }

    public final List<NavigationEvent> pending = new ArrayList<>();
    public Listener listener;

    /** Accepts events from any thread. */
    public final Consumer<NavigationEvent> navigationEvents =
            event -> JobRunner.runOnUiThread(() -> deliver(event));

    /**
     * Runs only on the UI thread; with no listener the event waits in pending, in arrival order.
     */
    public void deliver(NavigationEvent event) {
        if (listener != null) {
            listener.onNavigationEvent(event);
        } else {
            // pending has no limit; events pile up for as long as no listener is set.
            pending.add(event);
        }
    }

    /** Called on the UI thread; a new listener first gets the events that waited for one. */
    public void setListener(Listener listener) {
        // Set before the replay, so events delivered during it go straight to the listener, not
        // into pending.
        this.listener = listener;
        if (listener != null) {
            // Copied and cleared first, so the listener may call setListener again without
            // changing the list being looped over.
            List<NavigationEvent> waiting = new ArrayList<>(pending);
            pending.clear();
            for (NavigationEvent event : waiting) {
                listener.onNavigationEvent(event);
            }
        }
    }
}
