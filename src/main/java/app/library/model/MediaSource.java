package app.library.model;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * A playable item with artwork: the image files beside it, its picture from the file's tags, from
 * its folder and from the media store, and the key its chosen artwork is kept under.
 */
public interface MediaSource {
    List<File> getFiles();
    InputStream openTagArtwork();
    InputStream openFolderArtwork();
    InputStream openMediaStoreArtwork();
    String getKey();
}
