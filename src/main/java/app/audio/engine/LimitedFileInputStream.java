package app.audio.engine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A file stream whose available() reports a length given by the caller, not what is left to read.
 */
public class LimitedFileInputStream extends FileInputStream {
    public final long length;

    /**
     * Opens the given file and reports the given length as the available byte count.
     */
    public LimitedFileInputStream(StreamServer server, File file, long length) throws FileNotFoundException {
        super(file);
        this.length = length;
    }

    @Override
    public int available() throws IOException {
        // The cast wraps around for lengths above Integer.MAX_VALUE, and the value stays the same
        // as bytes are read.
        return (int)length;
    }
}
