package app.library.model;

/**
 * An audio file in the folder browser (file type 2), with its extension and its tag info.
 */
public class FileItem extends BaseFileObject {
    public String extension;
    public AudioFileInfo audioInfo;

    public FileItem() {
        // Type 2 marks audio files. Folders are 1 and the ".." entry is 0.
        this.fileType = 2;
    }
}
