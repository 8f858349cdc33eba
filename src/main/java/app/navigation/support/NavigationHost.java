package app.navigation.support;

/**
 * Keeps the back handlers that get a back press before the host handles it itself.
 */
public interface NavigationHost {

    /**
     * Each added handler should be taken off with removeBackHandler when no longer needed.
     */
    void addBackHandler(BackHandler handler);

    void removeBackHandler(BackHandler handler);
}
