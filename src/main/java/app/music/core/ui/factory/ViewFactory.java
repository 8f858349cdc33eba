package app.music.core.ui.factory;

/**
 * Makes the items a list view shows; its Provider hands out the backing items on request.
 */
public final class ViewFactory {

    /**
     * Not instantiable; it only holds the Provider type.
     */
    private ViewFactory() {
    }

    public interface Provider {
        Object get();
    }
}
