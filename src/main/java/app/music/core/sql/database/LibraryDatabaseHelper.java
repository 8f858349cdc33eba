/*
 * Opens the library database through SQLiteOpenHelper, which runs onCreate on the first open to
 * build both tables. getInstance keeps one shared helper for the process.
 */
package app.music.core.sql.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.artwork.CustomArtworkTable;

/**
 * The app's library database: the "inclexcl" table of whitelisted (type 0) and blacklisted
 * (type 1) paths, and the custom artwork table.
 */
public class LibraryDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "library.db";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_INCL_EXCL = "inclexcl";

    public static LibraryDatabaseHelper instance;

    /**
     * Synchronized, so two threads calling at first use cannot build two helpers.
     */
    public static synchronized LibraryDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context rather than the caller's, so the static instance holds
            // no activity alive.
            instance = new LibraryDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    public LibraryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE(path, type) with REPLACE means re-adding a path with the same type replaces the
        // old row, so a path appears at most once per list. The same path can still sit in both
        // lists, once with type 0 and once with type 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_INCL_EXCL + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "path TEXT NOT NULL, "
                + "type INTEGER NOT NULL, "
                + "UNIQUE(path, type) ON CONFLICT REPLACE)");
        // Each key holds at most one row; saving a new choice for the same key replaces the
        // earlier one.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CustomArtworkTable.TABLE_NAME + " ("
                + CustomArtworkTable.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CustomArtworkTable.COLUMN_KEY + " TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + CustomArtworkTable.COLUMN_TYPE + " INTEGER NOT NULL, "
                + CustomArtworkTable.COLUMN_PATH + " TEXT)");
    }

    /**
     * Empty. Raising DATABASE_VERSION without adding steps here leaves the existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
