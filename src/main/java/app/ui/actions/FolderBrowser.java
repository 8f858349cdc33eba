/*
 * Builds the entry list for a folder browser. loadEntries stores the directory in currentDir and
 * turns its browsable children into FolderEntry and FileItem objects. It sorts each group by the
 * user's sort and direction settings and returns folders first, then files, led by a ".." entry
 * outside the root. The initial directory comes from the folder_browser_initial_dir setting, and
 * isAtInitialDir compares it with currentDir. The static is*Dir helpers test the given name string
 * for a substring, not the file's own name.
 */
package app.ui.actions;

import android.text.TextUtils;

import app.library.model.AudioFileInfo;
import app.library.model.BaseFileObject;
import app.library.model.FileItem;
import app.library.model.FolderEntry;
import app.music.actions.MediaFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FolderBrowser {

    /**
     * Null until loadEntries runs, which sets it before listing.
     */
    public File currentDir;

    /**
     * Matches "music" anywhere in str ignoring case, and only for an existing directory; a null
     * str throws.
     */
    public static boolean isMusicDir(File file, String str) {
        return file.isDirectory() && str.toLowerCase().contains("music");
    }

    public boolean isAtInitialDir() {
        File currentDir = this.currentDir;
        File initialDir = initialDir();
        // A null currentDir gives false; File.compareTo compares abstract paths, so a relative and
        // an absolute form of one folder do not match.
        return currentDir != null && currentDir.compareTo(initialDir) == 0;
    }

    public File initialDir() {
        return new File(AppSettings.getString("folder_browser_initial_dir", ""));
    }

    /**
     * True only when the setting holds a non-empty path, because its default yields a File with an
     * empty path.
     */
    public boolean hasInitialDir() {
        return !TextUtils.isEmpty(initialDir().getPath());
    }

    public static boolean isStorageDir(File file, String str) {
        return file.isDirectory() && str.toLowerCase().contains("storage");
    }

    public static boolean isExtSdCardDir(File file, String str) {
        return file.isDirectory() && str.toLowerCase().contains("extsdcard");
    }

    /**
     * Nulls sort before any value and two nulls count as equal; the extreme int values only carry
     * the sign.
     */
    public <T extends Comparable<T>> int compareNullable(T a, T b) {
        if (a == null) {
            return b == null ? 0 : Integer.MIN_VALUE;
        }
        if (b == null) {
            return Integer.MAX_VALUE;
        }
        return a.compareTo(b);
    }

    public List<BaseFileObject> loadEntries(File file) {
        MediaFiles.checkMainThread();

        currentDir = file;
        ArrayList folders = new ArrayList();
        ArrayList files = new ArrayList();
        // listFiles returns null when the path is not a directory or cannot be read; then only the
        // special entries and the parent entry come back.
        File[] children = file.listFiles(FileUtils::isBrowsable);
        if (file.getAbsolutePath().equals("/storage") && children != null) {
            // Offer the emulated storage when its primary volume is not listed directly.
            File emulatedPrimary = new File("/storage/emulated/0");
            if (emulatedPrimary.exists()) {
                boolean listed = false;
                int i = 0;
                while (true) {
                    if (i < children.length) {
                        if (emulatedPrimary.getAbsolutePath().equals(children[i].getAbsolutePath())) {
                            listed = true;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                // Adds a synthetic "/storage/emulated" folder only when "/storage/emulated/0"
                // exists but is not among the children.
                if (!listed) {
                    FolderEntry folderEntry = new FolderEntry();
                    folderEntry.path = "/storage/emulated";
                    folderEntry.name = "emulated";
                    folders.add(folderEntry);
                }
            }
        } else if (file.getAbsolutePath().equals("/storage/emulated") && (children == null || children.length == 0)) {
            FolderEntry folderEntry = new FolderEntry();
            folderEntry.path = "/storage/emulated/0";
            folderEntry.name = "0";
            folders.add(folderEntry);
        }
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    FolderEntry folder = new FolderEntry();
                    folder.path = FileUtils.getFilePath(child);
                    folder.name = child.getName();
                    File[] grandChildren = child.listFiles(FileUtils::isBrowsable);
                    // Subfolders with no browsable children are left out; the others count their
                    // direct subfolders and files separately.
                    if (grandChildren != null && grandChildren.length > 0) {
                        for (File grandChild : grandChildren) {
                            if (grandChild.isDirectory()) {
                                folder.folderCount++;
                            } else {
                                folder.fileCount++;
                            }
                        }
                        // Relies on FolderEntry equality to skip duplicates, including the
                        // synthetic entries added above.
                        if (!folders.contains(folder)) {
                            folders.add(folder);
                        }
                    }
                } else {
                    FileItem fileItem = new FileItem();
                    fileItem.path = FileUtils.getFilePath(child);
                    fileItem.name = FileUtils.stripExtension(child.getName());
                    // lastModified holds the file length in bytes here, and the "size" order sorts
                    // on it.
                    fileItem.lastModified = child.length();
                    fileItem.extension = FileUtils.getExtension(child.getName());
                    // Files without an extension are dropped; the rest get an AudioFileInfo read
                    // from the path for the tag-based orders.
                    if (!TextUtils.isEmpty(fileItem.extension)) {
                        fileItem.audioInfo = new AudioFileInfo(fileItem.path);
                        if (!files.contains(fileItem)) {
                            files.add(fileItem);
                        }
                    }
                }
            }
        }
        String filesSortOrder = AppSettings.getString("folder_browser_files_sort_order", "default");
        switch (filesSortOrder) {
            case "file_name":
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((BaseFileObject) obj).name.compareToIgnoreCase(((BaseFileObject) obj2).name);
                    }
                });
                break;
            case "size":
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        // Largest length first.
                        return Long.compare(((FileItem) obj2).lastModified, ((FileItem) obj).lastModified);
                    }
                });
                break;
            // Unknown order values also land here. Collections.sort is stable, so three passes
            // make artist the primary key, then album, then track number.
            case "default":
            default:
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((FileItem) obj).audioInfo.trackNo - ((FileItem) obj2).audioInfo.trackNo;
                    }
                });
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        String str = ((FileItem) obj).audioInfo.album;
                        // Both present compare ignoring case; otherwise compareNullable puts a
                        // missing tag first.
                        if (str != null && ((FileItem) obj2).audioInfo.album != null) {
                            return str.compareToIgnoreCase(((FileItem) obj2).audioInfo.album);
                        }
                        FileItem fileItem2 = (FileItem) obj;
                        String str2 = fileItem2.audioInfo.album;
                        FileItem fileItem3 = (FileItem) obj2;
                        return compareNullable(str2, fileItem3.audioInfo.album);
                    }
                });
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        String str = ((FileItem) obj).audioInfo.artist;
                        if (str != null && ((FileItem) obj2).audioInfo.artist != null) {
                            return str.compareToIgnoreCase(((FileItem) obj2).audioInfo.artist);
                        }
                        FileItem fileItem2 = (FileItem) obj;
                        String str2 = fileItem2.audioInfo.artist;
                        FileItem fileItem3 = (FileItem) obj2;
                        return compareNullable(str2, fileItem3.audioInfo.artist);
                    }
                });
                break;
            case "track_name":
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        String str = ((FileItem) obj).audioInfo.trackName;
                        if (str != null && ((FileItem) obj2).audioInfo.trackName != null) {
                            return str.compareToIgnoreCase(((FileItem) obj2).audioInfo.trackName);
                        }
                        FileItem fileItem2 = (FileItem) obj;
                        String str2 = fileItem2.audioInfo.trackName;
                        FileItem fileItem3 = (FileItem) obj2;
                        return compareNullable(str2, fileItem3.audioInfo.trackName);
                    }
                });
                break;
            case "album_name":
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        String str = ((FileItem) obj).audioInfo.album;
                        if (str != null && ((FileItem) obj2).audioInfo.album != null) {
                            return str.compareToIgnoreCase(((FileItem) obj2).audioInfo.album);
                        }
                        FileItem fileItem2 = (FileItem) obj;
                        String str2 = fileItem2.audioInfo.album;
                        FileItem fileItem3 = (FileItem) obj2;
                        return compareNullable(str2, fileItem3.audioInfo.album);
                    }
                });
                break;
            case "artist_name":
                Collections.sort(files, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        String str = ((FileItem) obj).audioInfo.artist;
                        if (str != null && ((FileItem) obj2).audioInfo.artist != null) {
                            return str.compareToIgnoreCase(((FileItem) obj2).audioInfo.artist);
                        }
                        FileItem fileItem2 = (FileItem) obj;
                        String str2 = fileItem2.audioInfo.artist;
                        FileItem fileItem3 = (FileItem) obj2;
                        return compareNullable(str2, fileItem3.audioInfo.artist);
                    }
                });
                break;
        }
        String foldersSortOrder = AppSettings.getString("folder_browser_folders_sort_order", "default");
        switch (foldersSortOrder) {
            // Two stable passes: descending folderCount, with ties in descending fileCount.
            case "count":
                Collections.sort(folders, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((FolderEntry) obj2).fileCount - ((FolderEntry) obj).fileCount;
                    }
                });
                Collections.sort(folders, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((FolderEntry) obj2).folderCount - ((FolderEntry) obj).folderCount;
                    }
                });
                break;
            // Any other folder order value sorts by name ignoring case.
            default:
                Collections.sort(folders, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((BaseFileObject) obj).name.compareToIgnoreCase(((BaseFileObject) obj2).name);
                    }
                });
                break;
        }
        // Reverses the finished order, so with descending set "size" lists the smallest first and
        // the default order puts artists last-to-first.
        if (!AppSettings.getBoolean("folder_browser_files_ascending", true)) {
            Collections.reverse(files);
        }
        if (!AppSettings.getBoolean("folder_browser_folders_ascending", true)) {
            Collections.reverse(folders);
        }
        // The folders list becomes the result, with every file after every folder.
        folders.addAll(files);
        // Every directory except the root gets a leading parent entry.
        if (currentDir.getPath().compareTo("/") != 0) {
            FolderEntry parentEntry = new FolderEntry();
            parentEntry.fileType = 0;
            parentEntry.name = "..";
            // The path is left as "<dir>/.." and is not resolved here.
            parentEntry.path = FileUtils.getFilePath(currentDir) + "/..";
            folders.add(0, parentEntry);
        }
        return folders;
    }
}
