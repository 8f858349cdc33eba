package app.music.actions;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the files whose whole name matches the artwork pattern (folder, cover or album images).
 */
public final class FolderArtworkFilter implements FileFilter {
    public final Pattern pattern;

    public FolderArtworkFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File file) {
        // matches() needs the whole name to fit, so a name that only contains a match is rejected.
        return pattern.matcher(file.getName()).matches();
    }
}
