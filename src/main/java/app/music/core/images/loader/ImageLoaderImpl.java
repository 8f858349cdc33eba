/*
 * Holds the loader's configuration and a listener exactly as given. The builder has no setters, so
 * its cache and transformer fields stay null until they are assigned directly.
 */
package app.music.core.images.loader;

import android.content.Context;

import app.music.core.images.cache.DefaultDiskCache;
import app.music.core.images.cache.DefaultMemoryCache;
import app.music.core.images.cache.DefaultTransformer;

/** The image loader with its caches and transformer, as its configuration gives them. */
public class ImageLoaderImpl implements ImageLoader {
    public final ImageLoaderConfigBuilder config;
    /**
     * Typed as Object and only stored; nothing here calls it.
     */
    public final Object listener;

    public ImageLoaderImpl(ImageLoaderConfigBuilder config, Object listener) {
        this.config = config;
        this.listener = listener;
    }

    public static class ImageLoaderConfigBuilder {
        public final Context context;
        public DefaultMemoryCache memoryCache;
        public DefaultDiskCache diskCache;
        public DefaultTransformer transformer;

        /**
         * Only the context is fixed here; the other three fields keep their null defaults.
         */
        public ImageLoaderConfigBuilder(Context context) {
            this.context = context;
        }
    }
}
