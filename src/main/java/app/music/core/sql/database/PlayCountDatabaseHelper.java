/*
 * Opens the play-count SQLite database through SQLiteOpenHelper. On first open it creates one
 * table keyed by an integer id, with a play count and a time played that both default to zero.
 */
package app.music.core.sql.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.data.plays.PlayCountTable;

/**
 * Opens the database behind PlayCountContentProvider and creates its "play_count" table.
 */
public class PlayCountDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "play_count.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade, not onCreate, on a database file
     * that already exists.
     */
    public static final int DATABASE_VERSION = 1;

    public PlayCountDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + PlayCountTable.TABLE_NAME + " ("
                + PlayCountTable.COLUMN_ID + " INTEGER PRIMARY KEY, "
                + PlayCountTable.COLUMN_PLAY_COUNT + " INTEGER NOT NULL DEFAULT 0, "
                + PlayCountTable.COLUMN_TIME_PLAYED + " INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
