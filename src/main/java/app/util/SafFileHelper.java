package app.util;

import android.annotation.TargetApi;
import android.net.Uri;
import android.provider.DocumentsContract;

import app.util.documents.DocumentFile;
import app.util.documents.FileDocumentFile;
import app.util.documents.TreeDocumentFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Static Storage Access Framework paths and URIs manager
 */

public class SafFileHelper {

    /**
     * Fair lock, so waiting threads acquire it in arrival order. getDocumentFile holds it for the
     * whole lookup or create-and-wait step, and it is reentrant because ensureDirectoryUri calls
     * back into getDocumentFile on the same thread.
     */
    public static ReentrantLock fileLock = new ReentrantLock(true);

    public static SafRootResolver rootResolver;

    /**
     * Milliseconds between polls in Stopwatch.waitUntil. With maxPolls = 300 a wait can last about
     * 300 × 100 ms = 30 seconds.
     */
    public static int pollDelay = 100;
    public static int maxPolls = 300;
    /**
     * 60 seconds expressed in milliseconds, which is 60000.
     */
    private static final long fileLockTimeoutMs = TimeUnit.SECONDS.toMillis(60);

    public interface SafRootResolver {
        String getRootPath(File f);

        boolean isUnderSafRoot(File f);

        DocumentFile getDocumentFile(File f);
    }

    /**
     * Find the Document File for the File object. If the File doesn't exist, then tries to create a document with that name
     * and waits until it shows up.
     * @param file file object
     * @return an SAF Document File, or null if it can't be found or created
     */
    @TargetApi(21)
    public static DocumentFile getDocumentFile(File file) throws FileNotFoundException
    {
        // Held until the finally block, so every early return still releases it.
        fileLock.lock();
        try {
            LogTags.DOC("getDocumentFile = " + file.getAbsolutePath());

            // Returns null when no resolver is set or the file is outside the SAF root, and the
            // caller then has no document to use.
            if (rootResolver == null || !rootResolver.isUnderSafRoot(file)) {
                return null;
            }

            String rootPath = rootResolver.getRootPath(file);
            if (rootPath == null) {
                return null;
            }

            // This is a plain string prefix test, so a sibling such as "/root2/x" also matches the
            // root "/root".
            if (!file.getAbsolutePath().startsWith(rootPath)) {
                // outside the SAF root: fall back to a plain file-backed document
                return new FileDocumentFile(null, file);
            }

            // the document of the SAF root the file lives under
            DocumentFile documentFile = rootResolver.getDocumentFile(file);
            if (documentFile == null) {
                return null;
            }

            DocumentFile document = null;
            if (file.exists()) {
                LogTags.DOC("File exists = "+file.getAbsolutePath());
                document = findDocumentFile(documentFile, file);
                if (document == null) return null;
            } else {
                // the file doesn't exist yet: create the document in its parent directory
                LogTags.DOC("Gotta create file = "+file.getAbsolutePath());
                // This may recursively create missing ancestor directories, and each created one
                // can block for up to a full waitUntil timeout.
                Uri parentDir = ensureDirectoryUri(file.getParentFile());
                if (parentDir == null) {
                    return null;
                }

                LogTags.DOC("Parent exists = " + parentDir.toString());

                LogTags.DOC("Create document = "+file.getName());
                // Created with an empty MIME type, the provider decides the document type. The
                // returned Uri can be null.
                Uri newFile = DocumentsContract.createDocument(AppContext.context.getContentResolver(),
                        parentDir, "", file.getName());

                // The provider can return before the file is visible on disk, so this polls until
                // both the java.io.File and the document report that it exists.
                if (newFile == null || !Stopwatch.waitUntil(() -> {
                    DocumentFile dfile =  DocumentFile.fromSafUri(AppContext.context, newFile);
                    boolean createdFileExists = file.exists() && dfile.exists();
                    if (!createdFileExists) LogTags.DOC("Created file doesn't exist??");
                    return createdFileExists;
                })) {
                    return null;
                }
                // A null Uri has already returned before the wait.
                if (newFile == null) {
                    return null;
                }

                document = DocumentFile.fromSafUri(AppContext.context, newFile);
                if (!document.exists()) {
                    return null;
                }
                // Assumes fromSafUri returned a TreeDocumentFile, otherwise the cast throws
                // ClassCastException.
                LogTags.DOC("new file = " + ((TreeDocumentFile) document).uri.toString());
            }

            return document;
        } finally {
            fileLock.unlock();
        }
    }

    /**
     * Returns true when the file is gone and logs when it still exists, which makes it usable as a
     * waitUntil condition.
     */
    public static boolean isFileDeleted(File f) {
        boolean response =  !f.exists();
        if (!response) LogTags.DOC("Deleted file still exists??");
        return response;
    }

    /**
     * Builds the child URI by appending the encoded relative path to the root document URI. It
     * returns null when the file is missing, no resolver is set, or the result is not a document
     * URI.
     */
    public static DocumentFile findDocumentFile(DocumentFile documentFile, File file) {
        if (file.exists() && rootResolver != null) {
            // append the file's path relative to the SAF root to the root document URI
            Uri uri = documentFile.getUri();
            String rootPath = rootResolver.getRootPath(file);
            // Only the leading root path is cut off, so root "/r" and file "/r/a/r/b" give "/a/r/b".
            String absolutePartOfFile = file.getAbsolutePath().startsWith(rootPath)
                    ? file.getAbsolutePath().substring(rootPath.length()) : file.getAbsolutePath();

            if (absolutePartOfFile.startsWith("/")) {
                absolutePartOfFile = absolutePartOfFile.substring(1, absolutePartOfFile.length());
            }
            // Uri.encode also escapes '/', so "a/b.txt" becomes "a%2Fb.txt", a single path
            // segment.
            String partToAppend = Uri.encode(absolutePartOfFile);
            Uri docUri = Uri.parse(uri.toString() + partToAppend);
            if (DocumentsContract.isDocumentUri(AppContext.context, docUri)) {
                return DocumentFile.fromSafUri(AppContext.context, docUri);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Finds the SAF URI of a directory, creating it (and missing parent directories) if it doesn't exist.
     */
    @TargetApi(21)
    public static Uri ensureDirectoryUri(File path) throws FileNotFoundException
    {
        LogTags.DOC("create document file dir = " + path);

        Uri dirUri = null;
        if (path.exists()) {
            LogTags.DOC("dir already existed = "+path.getAbsolutePath());
            DocumentFile dir = getDocumentFile(path);
            if (dir != null && dir.exists()) {
                dirUri = dir.getUri();
            }
            if (dirUri == null)
                LogTags.DOC("Couldn't find in SAF "+path.getAbsolutePath());
            return dirUri;
        } else {
            File parent = path.getParentFile();
            // Recursion goes up to the deepest existing ancestor before creating anything, so
            // directories are built from the top down.
            if (parent != null && !parent.exists()) {
                // create the missing parent directories first
                Uri parentUri = ensureDirectoryUri(parent);
                if (parentUri == null)
                {
                    LogTags.DOC("couldn't find parent URI for "+parent.getAbsolutePath());
                    return null;
                }
            }
            if (parent != null && parent.exists() && !path.exists()) {
                DocumentFile documentFile = getDocumentFile(parent);
                if (documentFile != null) {
                    LogTags.DOC("Create folder directory " + documentFile.getUri() + " + " + path.getName());
                    Uri newFile = DocumentsContract.createDocument(AppContext.context.getContentResolver(),
                            documentFile.getUri(), DocumentsContract.Document.MIME_TYPE_DIR, path.getName());
                    dirUri = newFile;
                    // Waits until the new directory shows up on disk.
                    if (Stopwatch.waitUntil(() -> {
                        boolean dirExists = path.exists();
                        if (!dirExists) LogTags.DOC("Created file doesn't exist??");
                        return dirExists;
                    }) && newFile != null) {
                        LogTags.DOC("dir created success " + path.getAbsolutePath());
                    } else {
                        if (path.exists()) {
                            LogTags.DOC("dir created but URI is null " + path.getAbsolutePath() );
                        } else {
                            LogTags.DOC("dir create failed " + path.getAbsolutePath() );
                        }
                    }
                }
            } else {
                LogTags.DOC("parent dir missing");
            }
            // The result can be non-null even after a failed wait, because dirUri was already set
            // to newFile.
            return dirUri;
        }
    }
}
