package app.ui.actions;

import android.text.TextUtils;

import app.library.model.ArtworkTrack;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * File helpers for the folder browser and the file and folder menu actions.
 */
public final class FileUtils {

    /**
     * Extensions of the files the folder browser lists and the scans hand to the media scanner.
     */
    public static final Set<String> AUDIO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp3", "m4a", "aac", "flac", "ogg", "oga", "opus", "wav", "wma", "mp4", "3gp", "amr", "mid", "midi", "mka", "aiff", "aif",
            "ape", "wv"));

    private FileUtils() {
    }

    /**
     * Deletes a file, or a folder with everything in it. True when nothing is left at the path.
     */
    public static boolean delete(File file) {
        // Children go first because File.delete fails on a folder that still holds files. A failed
        // child is not reported; only what remains at this path counts.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles gives null for an unreadable folder, and the folder delete below may then
            // fail.
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        // A delete that fails because the path is already gone still counts as success.
        return file.delete() || !file.exists();
    }

    /**
     * The name without its last extension: "Song.mp3" gives "Song"; a name without a dot, or a
     * dot-file such as ".nomedia", stays as it is.
     */
    public static String stripExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The part after the last dot, or "" when there is none.
     */
    public static String getExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // A trailing dot gives "": "song." has no extension, and neither has ".mp3", which is a
        // dot-file.
        return dot > 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }

    public static boolean isAudioFile(File file) {
        // Locale.US keeps lower-casing independent of the device locale, so "MP3" matches "mp3"
        // everywhere.
        return AUDIO_EXTENSIONS.contains(getExtension(file.getName()).toLowerCase(Locale.US));
    }

    /**
     * What the folder browser lists: folders and audio files that are not hidden.
     */
    public static boolean isBrowsable(File file) {
        if (file.isHidden() || file.getName().startsWith(".")) {
            return false;
        }
        return file.isDirectory() || isAudioFile(file);
    }

    /**
     * The canonical path, or the absolute one when it cannot be resolved.
     */
    public static String getFilePath(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * True when the song is the given file or lies anywhere below the given folder.
     */
    public static boolean isInFolder(File file, ArtworkTrack song) {
        if (song == null || TextUtils.isEmpty(song.path)) {
            return false;
        }
        String path = file.getPath();
        // The slash keeps sibling prefixes out: folder "/music/a" matches "/music/a/x.mp3" but not
        // "/music/ab/x.mp3".
        return song.path.equals(path) || song.path.startsWith(path.endsWith("/") ? path : path + "/");
    }

    /**
     * The first song of the list, or a NoSuchElementException when the list is empty.
     */
    public static SingleSource firstSong(List songs) {
        if (songs == null || songs.isEmpty()) {
            return Single.error(new NoSuchElementException("No song for this file"));
        }
        return Single.just(songs.get(0));
    }

    /**
     * The library's songs in a folder: with recursive, those in any subfolder as well; without
     * includeHidden, none below a hidden (dot) folder.
     */
    public static Single<List<ArtworkTrack>> getSongs(File folder, boolean recursive, boolean includeHidden) {
        // firstOrError takes the library's first emitted list, and fails with
        // NoSuchElementException if none comes.
        return AppServices.getInstance().getSongs(song -> isInFolder(folder, song) && isListed(folder, song.path, recursive, includeHidden)).firstOrError();
    }

    /**
     * The paths of the audio files in a folder (or the file itself), in the same way: with
     * recursive, also those in subfolders; without includeHidden, hidden files and folders are
     * left out.
     */
    public static List<String> collectPaths(File file, boolean recursive, boolean includeHidden) {
        List<String> paths = new ArrayList<>();
        if (file.isFile()) {
            if (isAudioFile(file)) {
                paths.add(file.getPath());
            }
            return paths;
        }
        collectPaths(file, recursive, includeHidden, paths);
        return paths;
    }

    private static void collectPaths(File folder, boolean recursive, boolean includeHidden, List<String> paths) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        // Sorting lists the paths in name order, folder by folder, as the scan hands them on.
        Arrays.sort(children);
        for (File child : children) {
            // Here hidden means a dot name only; File.isHidden is not consulted.
            if (!includeHidden && child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                if (recursive) {
                    collectPaths(child, true, includeHidden, paths);
                }
            } else if (isAudioFile(child)) {
                paths.add(child.getPath());
            }
        }
    }

    private static boolean isListed(File folder, String songPath, boolean recursive, boolean includeHidden) {
        // Example: folder "/music" and song "/music/a/b.mp3" give "/a/b.mp3", with parts "", "a"
        // and "b.mp3" and depth 2, so the song is listed only with recursive. The file name counts
        // too, so a dot-named song is left out without includeHidden.
        String relative = songPath.length() > folder.getPath().length() ? songPath.substring(folder.getPath().length()) : "";
        String[] parts = relative.split("/");
        int depth = 0;
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            depth++;
            if (!includeHidden && part.startsWith(".")) {
                return false;
            }
        }
        // A song equal to the folder path has depth 0 and is always listed.
        return recursive || depth <= 1;
    }
}
