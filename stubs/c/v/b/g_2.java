// Replaces SqlBrite2's com.squareup.sqlbrite2.SqlBrite (minified c.v.b.g_2). Working replacement:
// holds the logger (a) and query transformer (b) that the project's inlined wrapContentProvider
// passes on; c and d are SqlBrite's defaults (log to "SqlBrite", identity transformer).
package c.v.b;

import android.util.Log;

import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.ObservableTransformer;

public final class g_2 {
    // DEFAULT_LOGGER
    public static final SqlBrite.Logger c = message -> Log.d("SqlBrite", message);
    // DEFAULT_TRANSFORMER
    public static final ObservableTransformer<SqlBrite.Query, SqlBrite.Query> d = upstream -> upstream;

    // logger
    public final SqlBrite.Logger a;
    // queryTransformer
    public final ObservableTransformer<SqlBrite.Query, SqlBrite.Query> b;

    public g_2(SqlBrite.Logger logger, ObservableTransformer<SqlBrite.Query, SqlBrite.Query> queryTransformer) {
        this.a = logger;
        this.b = queryTransformer;
    }
}
