/*
 * Collects files with add and writes them in one pass with writeTo, in the order they were added.
 * Each entry is named after the file alone, so two files with the same name from different folders
 * give a duplicate entry, which ZipOutputStream rejects with a ZipException.
 */
package core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds a zip file from a list of files, each stored under its own name.
 */
public final class ZipBuilder {

    private ZipBuilder() {
    }

    public static Builder create() {
        return new Builder();
    }

    public static final class Builder {
        public final List<File> files = new ArrayList<>();

        public Builder add(File file) {
            files.add(file);
            return this;
        }

        /**
         * Writes the zip, creating its folder when needed; files that don't exist are left out.
         */
        public File writeTo(File target) throws IOException {
            File parent = target.getParentFile();
            // If the folder cannot be made, this throws before the target file is opened.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Can't create " + parent);
            }
            byte[] buffer = new byte[8192];
            // try-with-resources closes the stream on success or error, which also finishes the
            // zip; an error part way leaves a partial file.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
                for (File file : files) {
                    // Missing files and folders are skipped; with none left the result is an empty
                    // archive.
                    if (!file.isFile()) {
                        continue;
                    }
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        // read returns -1 at end of file, which ends the copy.
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    out.closeEntry();
                }
            }
            return target;
        }
    }
}
