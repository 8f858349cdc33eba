/*
 * Exposes a play_count SQLite table through a content provider whose matcher knows two URI shapes:
 * the whole table, and one row chosen by a numeric trailing id. delete, update and query join that
 * id with any caller selection using AND, while insert accepts only the table URI. Writes notify
 * observers of the URI, and cursors returned by query register that same URI, so they can reload.
 * Every operation opens the database through dbHelper, which onCreate builds from the provider's
 * context.
 */
package com.calrelio.amp_library.sql.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.music.core.sql.database.PlayCountDatabaseHelper;

import java.util.Arrays;
import java.util.HashSet;

public class PlayCountContentProvider extends ContentProvider {

    private static final int PLAY_COUNT = 10;
    private static final int PLAY_COUNT_ID = 20;
    /**
     * The codes 10 and 20 are only match keys. An unmatched URI gives NO_MATCH and falls to each
     * switch's default branch, which throws.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public PlayCountDatabaseHelper dbHelper;

    static {
        uriMatcher.addURI("music.musica.musicplayer.play_count.contentprovider", "play_count", PLAY_COUNT);
        // The # wildcard matches a numeric segment only, so play_count/5 maps to PLAY_COUNT_ID
        // while play_count/abc matches nothing.
        uriMatcher.addURI("music.musica.musicplayer.play_count.contentprovider", "play_count" + "/#", PLAY_COUNT_ID);
    }

    public PlayCountContentProvider() {
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {

        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        int rowsDeleted = 0;
        switch (uriType) {
            case PLAY_COUNT:
                rowsDeleted = sqlDB.delete("play_count", selection, selectionArgs);
                break;
            case PLAY_COUNT_ID:
                String id = uri.getLastPathSegment();
                // With no extra selection, play_count/5 deletes where _id=5. With selection
                // "play_count > ?" the clause becomes _id=5 and play_count > ?, and selectionArgs
                // still bind only the caller's placeholders.
                if (TextUtils.isEmpty(selection)) {
                    rowsDeleted = sqlDB.delete("play_count",
                            "_id" + "=" + id,
                            null);
                } else {
                    rowsDeleted = sqlDB.delete("play_count",
                            "_id" + "=" + id
                                    + " and " + selection,
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Unlike insert and update, this notifies observers even when zero rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return rowsDeleted;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase sqlDB = dbHelper.getWritableDatabase();
        long id = 0;
        switch (uriType) {
            case PLAY_COUNT:
                id = sqlDB.insert("play_count", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // SQLiteDatabase.insert returns -1 on failure, so observers hear only about a row that was
        // stored.
        if (id != -1) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        // The returned URI is relative, for example play_count/7, and becomes play_count/-1 when
        // the insert failed.
        return Uri.parse("play_count" + "/" + id);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new PlayCountDatabaseHelper(getContext());
        return false;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        String[] allColumns = {
                "_id",
                "play_count",
                "time_played"
        };
        // A null projection skips the check and returns every column; any name outside the three
        // listed throws before the database is touched.
        if (projection != null) {
            HashSet<String> requestedColumns = new HashSet<>(Arrays.asList(projection));
            HashSet<String> availableColumns = new HashSet<>(Arrays.asList(allColumns));
            if (!availableColumns.containsAll(requestedColumns)) {
                throw new IllegalArgumentException("Unknown columns in PROJECTION");
            }
        }
        queryBuilder.setTables("play_count");

        int uriType = uriMatcher.match(uri);

        switch (uriType) {
            case PLAY_COUNT_ID:
                // appendWhere keeps the id filter as its own clause, which the builder ANDs with
                // the caller's selection.
                queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
                break;
            case PLAY_COUNT:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to the requested URI so notifyChange calls from the write methods reach
        // it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase musicDB = dbHelper.getWritableDatabase();
        int rowsUpdated = 0;

        switch (uriType) {
            case PLAY_COUNT:
                rowsUpdated = musicDB.update("play_count",
                        values,
                        selection,
                        selectionArgs);
                break;
            case PLAY_COUNT_ID:
                String id = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    rowsUpdated = musicDB.update("play_count",
                            values,
                            "_id" + "=" + id,
                            null);
                } else {
                    rowsUpdated = musicDB.update("play_count",
                            values,
                            "_id" + "=" + id + " and " + selection,
                            selectionArgs);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        // Observers are notified only when at least one row actually changed.
        if (rowsUpdated > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
}
