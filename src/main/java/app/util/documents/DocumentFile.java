package app.util.documents;

import android.content.Context;
import android.net.Uri;

/**
 * A document addressed by a {@link Uri} that can be checked for existence and deleted.
 */
public abstract class DocumentFile {

    /**
     * The parent argument is not stored.
     */
    public DocumentFile(DocumentFile parent) {
    }

    /**
     * Delete this document.
     *
     * @return true if the document was successfully deleted.
     */
    public abstract boolean delete();

    /**
     * @return Uri for this document.
     */
    public abstract Uri getUri();


    /**
     * Indicates if this file actually exists.
     */
    public abstract boolean exists();

    /**
     * Create a DocumentFile backed by the given content Uri.
     */
    public static DocumentFile fromSafUri(Context context, Uri uri) {
        // Always returns a TreeDocumentFile with no parent.
        return new TreeDocumentFile(null, context, uri);
    }
}
