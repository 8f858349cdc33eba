// Replaces the query that SqlBrite2's BriteContentResolver.createQuery builds (an anonymous
// SqlBrite.Query, minified c.v.b.a_2). Working replacement: run() queries the content resolver
// with the stored arguments, as the library's query does.
package c.v.b;

import android.database.Cursor;
import android.net.Uri;

import com.squareup.sqlbrite2.SqlBrite;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class a_2 extends SqlBrite.Query {
    private final c_2 resolver;
    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String[] selectionArgs;
    private final String sortOrder;
    private final boolean notifyForDescendents;

    public a_2(c_2 resolver, Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder, boolean notifyForDescendents) {
        this.resolver = resolver;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
        this.notifyForDescendents = notifyForDescendents;
    }

    @Override
    public Cursor run() {
        long startNanos = System.nanoTime();
        Cursor cursor = resolver.b.query(uri, projection, selection, selectionArgs, sortOrder);
        if (resolver.f) {
            long tookMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
            resolver.log("QUERY (%sms)\n  uri: %s\n  projection: %s\n  selection: %s\n  selectionArgs: %s\n  "
                    + "sortOrder: %s\n  notifyForDescendents: %s", tookMillis, uri, Arrays.toString(projection),
                    selection, Arrays.toString(selectionArgs), sortOrder, notifyForDescendents);
        }
        return cursor;
    }
}
