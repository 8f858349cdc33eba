package app.music.core.images.loader;

/** The app's image loader, created with the application. */
public interface ImageLoader {
}
