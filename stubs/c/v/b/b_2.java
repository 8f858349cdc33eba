// Replaces the ObservableOnSubscribe that SqlBrite2's BriteContentResolver.createQuery builds
// (minified c.v.b.b_2). Working replacement: emits the query at once and again on every change
// reported for the uri, and unregisters its ContentObserver when the stream is disposed.
package c.v.b;

import android.database.ContentObserver;
import android.net.Uri;

import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class b_2 implements ObservableOnSubscribe<SqlBrite.Query> {
    private final c_2 resolver;
    private final SqlBrite.Query query;
    private final Uri uri;
    private final boolean notifyForDescendents;

    public b_2(c_2 resolver, SqlBrite.Query query, Uri uri, boolean notifyForDescendents) {
        this.resolver = resolver;
        this.query = query;
        this.uri = uri;
        this.notifyForDescendents = notifyForDescendents;
    }

    @Override
    public void subscribe(ObservableEmitter<SqlBrite.Query> emitter) {
        ContentObserver observer = new ContentObserver(resolver.a) {
            @Override
            public void onChange(boolean selfChange) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(query);
                }
            }
        };
        resolver.b.registerContentObserver(uri, notifyForDescendents, observer);
        emitter.setCancellable(() -> resolver.b.unregisterContentObserver(observer));
        if (!emitter.isDisposed()) {
            emitter.onNext(query);
        }
    }
}
