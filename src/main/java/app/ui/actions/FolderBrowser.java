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

/**
 * Builds the entry list for one directory: an optional ".." entry, then folders, then audio files,
 * each group sorted by its own settings.
 */
public class FolderBrowser {

    /**
     * Set by loadEntries to the directory it last listed. It stays null until the first load.
     */
    public File currentDir;

    /**
     * Matches on the given string, not on the file's name, and ignores case. For a directory, both
     * "MyMusic" and "music_old" match.
     */
    public static boolean isMusicDir(File file, String str) {
        return file.isDirectory() && str.toLowerCase().contains("music");
    }

    /**
     * File.compareTo compares path strings only, so "/a/b" and "/a/b/../b" do not count as the
     * same directory.
     */
    public boolean isAtInitialDir() {
        File currentDir = this.currentDir;
        File initialDir = initialDir();
        return currentDir != null && currentDir.compareTo(initialDir) == 0;
    }

    public File initialDir() {
        return new File(AppSettings.getString("folder_browser_initial_dir", ""));
    }

    /**
     * True only when the setting holds a non-empty path.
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
     * Orders null before any value and treats two nulls as equal. The extreme return values keep
     * the sign unambiguous.
     */
    public <T extends Comparable<T>> int compareNullable(T t10, T t11) {
        if (t10 == null) {
            return t11 == null ? 0 : Integer.MIN_VALUE;
        }
        if (t11 == null) {
            return Integer.MAX_VALUE;
        }
        return t10.compareTo(t11);
    }

    /**
     * Folders always come before files in either direction, because each group is sorted and
     * reversed on its own before they are joined.
     */
    public List<BaseFileObject> loadEntries(File file) {
        MediaFiles.checkMainThread();

        // Recorded before listing, so the ".." entry at the end refers to this directory even when
        // listing fails.
        currentDir = file;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        File[] listFiles = file.listFiles(FileUtils::isBrowsable);
        if (file.getAbsolutePath().equals("/storage") && listFiles != null) {
            // Offer the emulated storage when its primary volume is not listed directly.
            File file2 = new File("/storage/emulated/0");
            if (file2.exists()) {
                boolean z10 = false;
                int i10 = 0;
                while (true) {
                    if (i10 < listFiles.length) {
                        if (file2.getAbsolutePath().equals(listFiles[i10].getAbsolutePath())) {
                            z10 = true;
                            break;
                        }
                        i10++;
                    } else {
                        break;
                    }
                }
                if (!z10) {
                    FolderEntry folderEntry = new FolderEntry();
                    folderEntry.path = "/storage/emulated";
                    folderEntry.name = "emulated";
                    arrayList.add(folderEntry);
                }
            }
        } else if (file.getAbsolutePath().equals("/storage/emulated") && (listFiles == null || listFiles.length == 0)) {
            FolderEntry folderEntry2 = new FolderEntry();
            folderEntry2.path = "/storage/emulated/0";
            folderEntry2.name = "0";
            arrayList.add(folderEntry2);
        }
        if (listFiles != null) {
            for (File file3 : listFiles) {
                if (file3.isDirectory()) {
                    FolderEntry folderEntry3 = new FolderEntry();
                    folderEntry3.path = FileUtils.getFilePath(file3);
                    folderEntry3.name = file3.getName();
                    // A folder is listed only if it has at least one browsable child. The counts
                    // feed the "count" folder sort.
                    File[] listFiles2 = file3.listFiles(FileUtils::isBrowsable);
                    if (listFiles2 != null && listFiles2.length > 0) {
                        for (File file4 : listFiles2) {
                            if (file4.isDirectory()) {
                                folderEntry3.folderCount++;
                            } else {
                                folderEntry3.fileCount++;
                            }
                        }
                        // The duplicate check relies on FolderEntry equality, so the
                        // "/storage/emulated" entry added above is not listed twice.
                        if (!arrayList.contains(folderEntry3)) {
                            arrayList.add(folderEntry3);
                        }
                    }
                } else {
                    FileItem fileItem = new FileItem();
                    fileItem.path = FileUtils.getFilePath(file3);
                    fileItem.name = FileUtils.stripExtension(file3.getName());
                    fileItem.lastModified = file3.length();
                    fileItem.extension = FileUtils.getExtension(file3.getName());
                    // Files without an extension are left out. Audio metadata is read only for
                    // files that have one.
                    if (!TextUtils.isEmpty(fileItem.extension)) {
                        fileItem.audioInfo = new AudioFileInfo(fileItem.path);
                        if (!arrayList2.contains(fileItem)) {
                            arrayList2.add(fileItem);
                        }
                    }
                }
            }
        }
        String a10 = AppSettings.getString("folder_browser_files_sort_order", "default");
        switch (a10) {
            case "file_name":
                Collections.sort(arrayList2, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((BaseFileObject) obj).name.compareToIgnoreCase(((BaseFileObject) obj2).name);
                    }
                });
                break;
            case "size":
                Collections.sort(arrayList2, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return Long.compare(((FileItem) obj2).lastModified, ((FileItem) obj).lastModified);
                    }
                });
                break;
            // Three stable sorts run from the least to the most significant key. The result is
            // grouped by artist, then by album within an artist, then by track number. Two files
            // with the same artist and album and tracks 2 and 1 end up as 1, 2.
            case "default":
            default:
                Collections.sort(arrayList2, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((FileItem) obj).audioInfo.trackNo - ((FileItem) obj2).audioInfo.trackNo;
                    }
                });
                Collections.sort(arrayList2, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        String str = ((FileItem) obj).audioInfo.album;
                        // When either album is missing, compareNullable puts the file without an
                        // album first.
                        if (str != null && ((FileItem) obj2).audioInfo.album != null) {
                            return str.compareToIgnoreCase(((FileItem) obj2).audioInfo.album);
                        }
                        FileItem fileItem2 = (FileItem) obj;
                        String str2 = fileItem2.audioInfo.album;
                        FileItem fileItem3 = (FileItem) obj2;
                        return compareNullable(str2, fileItem3.audioInfo.album);
                    }
                });
                Collections.sort(arrayList2, new Comparator() {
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
                Collections.sort(arrayList2, new Comparator() {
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
                Collections.sort(arrayList2, new Comparator() {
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
                Collections.sort(arrayList2, new Comparator() {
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
        // "count" orders folders by their child counts. Any other value, including "default",
        // orders them by name, ignoring case.
        String a11 = AppSettings.getString("folder_browser_folders_sort_order", "default");
        char c10 = 65535;
        switch (a11.hashCode()) {
            case 94851343:
                if (a11.equals("count")) {
                    c10 = 0;
                    break;
                }
                break;
            case 1544803905:
                if (a11.equals("default")) {
                    c10 = 1;
                    break;
                }
                break;
        }
        switch (c10) {
            case 0:
                // A stable sort by file count descending, then by subfolder count descending.
                // Folders end up ordered by subfolder count, with ties broken by file count. For
                // example, (3 folders, 0 files) comes before (2 folders, 5 files), which comes
                // before (2 folders, 1 file).
                Collections.sort(arrayList, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((FolderEntry) obj2).fileCount - ((FolderEntry) obj).fileCount;
                    }
                });
                Collections.sort(arrayList, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((FolderEntry) obj2).folderCount - ((FolderEntry) obj).folderCount;
                    }
                });
                break;
            default:
                Collections.sort(arrayList, new Comparator() {
                    @Override
                    public final int compare(Object obj, Object obj2) {
                        return ((BaseFileObject) obj).name.compareToIgnoreCase(((BaseFileObject) obj2).name);
                    }
                });
                break;
        }
        // Reversal runs after sorting, so descending is the exact reverse of the chosen order,
        // ties included.
        if (!AppSettings.getBoolean("folder_browser_files_ascending", true)) {
            Collections.reverse(arrayList2);
        }
        if (!AppSettings.getBoolean("folder_browser_folders_ascending", true)) {
            Collections.reverse(arrayList);
        }
        arrayList.addAll(arrayList2);
        // Every directory except the root gets a leading parent entry.
        if (currentDir.getPath().compareTo("/") != 0) {
            FolderEntry folderEntry4 = new FolderEntry();
            folderEntry4.fileType = 0;
            folderEntry4.name = "..";
            // The parent path is kept as "<dir>/.." rather than resolved.
            folderEntry4.path = FileUtils.getFilePath(currentDir) + "/..";
            // Inserted after sorting and reversing so that ".." always stays first.
            arrayList.add(0, folderEntry4);
        }
        return arrayList;
    }
}
