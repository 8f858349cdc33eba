package app.library.model;

/**
 * A folder in the folder browser (file type 1; the ".." entry is set to type 0), with the number
 * of folders and files it holds.
 */
public class FolderEntry extends BaseFileObject {
    public int folderCount;
    public int fileCount;

    public FolderEntry() {
        // Every folder starts as 1. Only the ".." entry is later set to 0.
        this.fileType = 1;
    }
}
