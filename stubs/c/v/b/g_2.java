// Replaces SqlBrite2's com.squareup.sqlbrite2.SqlBrite (minified c.v.b.g_2) with its nested Query
// (g_2.d_2). Working replacement: holds the logger (a) and query transformer (b) that the project's
// inlined wrapContentProvider passes on; c and d are SqlBrite's defaults (log to "SqlBrite",
// identity transformer). g_2.d_2 is the real SqlBrite.Query.
package c.v.b;

import android.util.Log;

import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.ObservableTransformer;

public final class g_2 {
    // DEFAULT_LOGGER
    public static final SqlBrite.Logger c = message -> Log.d("SqlBrite", message);
    // DEFAULT_TRANSFORMER
    public static final ObservableTransformer<d_2, d_2> d = upstream -> upstream;

    // logger
    public final SqlBrite.Logger a;
    // queryTransformer
    public final ObservableTransformer<d_2, d_2> b;

    public g_2(SqlBrite.Logger logger, ObservableTransformer<d_2, d_2> queryTransformer) {
        this.a = logger;
        this.b = queryTransformer;
    }

    // SqlBrite.Query
    public abstract static class d_2 extends SqlBrite.Query {
    }
}
