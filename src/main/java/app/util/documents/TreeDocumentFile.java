/*
 * Backs a DocumentFile with a document Uri and answers exists and delete through the context's
 * ContentResolver and DocumentsContract.
 */
package app.util.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import app.audio.engine.PlaybackServices;

import java.io.FileNotFoundException;

/**
 * Implementation of a DocumentFile backed by a document Uri resolved through
 * {@link ContentResolver}.
 */

public class TreeDocumentFile extends DocumentFile {
    public Context context;
    public Uri uri;

    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }


    @Override
    public boolean delete() {
        try {
            // A missing document or a Uri the provider rejects returns false instead of throwing.
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (FileNotFoundException | IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean exists() {
        final ContentResolver resolver = context.getContentResolver();

        Cursor c = null;
        try {
            // Queries only the document ID column; one or more rows means the document exists.
            c = resolver.query(uri, new String[]{
                    DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            // A null cursor throws here and is caught below, so exists returns false.
            return c.getCount() > 0;
        } catch (Exception ignored) {
            Log.w("DocumentFile", "Failed query: " + ignored);
        } finally {
            // The cursor is closed whether the query succeeded or failed.
            PlaybackServices.closeQuietly(c);
        }
        return false;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
