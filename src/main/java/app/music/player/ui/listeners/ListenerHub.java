package app.music.player.ui.listeners;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the player screens that are currently shown; each registers while it is resumed.
 */
public class ListenerHub {

    /** Implemented by the screens that register here. */
    public interface Listener {
    }

    /**
     * Created with the class, so every caller shares one set.
     */
    private static final ListenerHub INSTANCE = new ListenerHub();

    /**
     * Copy-on-write, so it can be iterated while screens register or unregister; a listener added
     * twice is kept once.
     */
    public final CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();

    public static ListenerHub getInstance() {
        return INSTANCE;
    }

    public void register(Listener listener) {
        listeners.add(listener);
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }
}
