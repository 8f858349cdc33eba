// Replaces SqlBrite2's com.squareup.sqlbrite2.BriteContentResolver (minified c.v.b.c_2).
// Working replacement: the project inlines createQuery, so this holds what that code reads:
// a = content observer handler (main looper), b = resolver, c = logger, d = scheduler,
// e = query transformer, f = logging flag.
package c.v.b;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;

import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;

public final class c_2 {
    public final Handler a = new Handler(Looper.getMainLooper());
    public final ContentResolver b;
    public final SqlBrite.Logger c;
    public final Scheduler d;
    public final ObservableTransformer<SqlBrite.Query, SqlBrite.Query> e;
    public volatile boolean f;

    public c_2(ContentResolver contentResolver, SqlBrite.Logger logger, Scheduler scheduler,
            ObservableTransformer<SqlBrite.Query, SqlBrite.Query> queryTransformer) {
        this.b = contentResolver;
        this.c = logger;
        this.d = scheduler;
        this.e = queryTransformer;
    }

    void log(String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        c.log(message);
    }
}
