package app.library.model;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * A playable item that can list its files, open its audio, fallback and artwork streams, and give
 * a key.
 */
public interface MediaSource {
    List<File> getFiles();
    InputStream openStream();
    InputStream openFallbackStream();
    InputStream openArtwork();
    String getKey();
}
