package app.music.core.images.cache;

/** Part of the image loader's configuration. */
public class DefaultTransformer {
}
