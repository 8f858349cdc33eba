/*
 * Consumer of ContentValues rows that hands each row, with the table name "inclexcl", to the a
 * method of the held d_2 object.
 */
package app.music.util;

import android.content.ContentValues;

import com.annimon.stream.function.Consumer;

/**
 * Inserts each row into the app's "inclexcl" table.
 */
public final class InsertValuesConsumer implements Consumer<ContentValues> {
    public final c.v.b.d_2 db;

    public InsertValuesConsumer(c.v.b.d_2 db) {
        this.db = db;
    }

    @Override
    public void accept(ContentValues values) {
        db.a("inclexcl", values);
    }
}
