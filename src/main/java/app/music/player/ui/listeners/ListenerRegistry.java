package app.music.player.ui.listeners;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared list of listeners; callers add and remove themselves.
 */
public class ListenerRegistry {

    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    /**
     * Copy-on-write: iteration sees a snapshot, and the same listener can be added twice.
     */
    public final List<Object> listeners = new CopyOnWriteArrayList<>();

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }
}
