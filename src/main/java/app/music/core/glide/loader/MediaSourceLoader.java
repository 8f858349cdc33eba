package app.music.core.glide.loader;

import android.content.Context;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import app.library.model.MediaSource;
import app.library.model.UserSelectedArtwork;
import app.util.AppContext;

import com.calrelio.amp_library.KoalaApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Glide loader for a MediaSource's artwork (registered by CustomGlideModule). The artwork the user
 * chose in the artwork chooser wins: type 0 the media store's album art, type 1 the picture in the
 * tags (read as the chooser shows it), type 2 an image file. Without a choice it takes the
 * source's first picture that opens: from its tags, from its folder, then the media store's.
 */
public class MediaSourceLoader implements StreamModelLoader<MediaSource> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(MediaSource model, int width, int height) {
        // width and height play no part; the full artwork stream is returned.
        return new Fetcher(model);
    }

    public static class Factory implements ModelLoaderFactory<MediaSource, InputStream> {
        @Override
        public ModelLoader<MediaSource, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new MediaSourceLoader();
        }

        @Override
        public void teardown() {
        }
    }

    public static class Fetcher implements DataFetcher<InputStream> {
        public final MediaSource source;
        public final UserSelectedArtwork choice;
        private InputStream stream;

        public Fetcher(MediaSource source) {
            this.source = source;
            // Looked up once, when the fetcher is made. A source without a key never has a chosen
            // artwork.
            this.choice = source.getKey() != null ? ((KoalaApp) AppContext.app).mediaItems.get(source.getKey()) : null;
        }

        /** Null when the source has no artwork, which Glide takes as a failed load. */
        @Override
        public InputStream loadData(Priority priority) throws Exception {
            // A chosen artwork that cannot be opened gives null; there is no fall back to the
            // automatic order.
            if (choice != null) {
                switch (choice.type) {
                    case 0:
                        stream = source.openMediaStoreArtwork();
                        break;
                    case 1:
                        stream = source.openTagArtwork();
                        break;
                    default:
                        // A type 2 choice with no path, or whose file is gone, gives null.
                        File file = choice.path != null ? new File(choice.path) : null;
                        stream = file != null && file.exists() ? new FileInputStream(file) : null;
                        break;
                }
                return stream;
            }
            // Each later step runs only if the one before gave null.
            stream = source.openTagArtwork();
            if (stream == null) {
                stream = source.openFolderArtwork();
            }
            if (stream == null) {
                stream = source.openMediaStoreArtwork();
            }
            return stream;
        }

        @Override
        public void cleanup() {
            // Closes whichever stream loadData last opened; clearing it makes a second cleanup do
            // nothing.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
                stream = null;
            }
        }

        /** The cache key: the source, and the chosen artwork, so a new choice is not served stale. */
        @Override
        public String getId() {
            // String.valueOf turns a null key into "null", so keyless sources share one id.
            String key = String.valueOf(source.getKey());
            // E.g. key "42" with a type 2 choice of "cover.jpg" gives "42_2_cover.jpg"; a choice
            // without a path ends in "_null".
            return choice == null ? key : key + "_" + choice.type + "_" + choice.path;
        }

        @Override
        public void cancel() {
        }
    }
}
