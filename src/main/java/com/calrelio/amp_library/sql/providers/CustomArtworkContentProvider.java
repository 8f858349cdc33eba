/*
 * Exposes one table of the library database as a content provider. A URI matcher accepts a single
 * path, AUTHORITY plus TABLE_NAME. Each query, insert, update and delete first checks the URI,
 * then runs on the table through the shared LibraryDatabaseHelper. A change that touched rows
 * notifies observers of that URI.
 */
package com.calrelio.amp_library.sql.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import app.data.artwork.CustomArtworkTable;
import app.music.core.sql.database.LibraryDatabaseHelper;

/**
 * Provider over the custom artwork table: "custom_artwork" addresses every row.
 */
public class CustomArtworkContentProvider extends ContentProvider {

    private static final int CUSTOM_ARTWORK = 10;
    /**
     * Only the bare table path matches. A URI with an id appended, such as insert returns, makes
     * checkUri throw.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public LibraryDatabaseHelper dbHelper;

    static {
        uriMatcher.addURI(CustomArtworkTable.AUTHORITY, CustomArtworkTable.TABLE_NAME, CUSTOM_ARTWORK);
    }

    @Override
    public boolean onCreate() {
        dbHelper = LibraryDatabaseHelper.getInstance(getContext());
        return true;
    }

    private void checkUri(Uri uri) {
        if (uriMatcher.match(uri) != CUSTOM_ARTWORK) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        Cursor cursor = dbHelper.getReadableDatabase().query(CustomArtworkTable.TABLE_NAME, projection, selection, selectionArgs,
                null, null, sortOrder);
        // The cursor is tied to the URI, so a notifyChange from insert, update or delete tells its
        // observers to reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        checkUri(uri);
        long id = dbHelper.getWritableDatabase().insert(CustomArtworkTable.TABLE_NAME, null, values);
        // SQLite's insert returns -1 on failure; then null is returned and no change is notified.
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // The new row id is appended to the URI: for id 7 the result is the table URI followed by
        // "/7".
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = dbHelper.getWritableDatabase().delete(CustomArtworkTable.TABLE_NAME, selection, selectionArgs);
        // Observers are notified only when at least one row changed; update follows the same rule.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = dbHelper.getWritableDatabase().update(CustomArtworkTable.TABLE_NAME, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
