package app.functions;

import java.util.List;

/**
 * Hands out the items a menu acts on (albums or album artists) when the menu item is clicked.
 */
public interface SongsSupplier {
    /**
     * A raw List, holding albums or album artists depending on the menu.
     */
    List call();
}
