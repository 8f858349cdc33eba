// Replaces SqlBrite2's com.squareup.sqlbrite2.QueryObservable (minified c.v.b.e_2).
// Working replacement: an Observable of queries that hands on to a real QueryObservable over the
// upstream; c is the QUERY_OBSERVABLE function used with Observable.to(..).
package c.v.b;

import com.squareup.sqlbrite2.QueryObservable;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

public final class e_2 extends Observable<g_2.d_2> {
    // QUERY_OBSERVABLE
    public static final Function<Observable<g_2.d_2>, e_2> c = e_2::new;

    private final QueryObservable queries;

    @SuppressWarnings("unchecked")
    public e_2(Observable<g_2.d_2> upstream) {
        queries = new QueryObservable((Observable<SqlBrite.Query>) (Observable<?>) upstream);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void subscribeActual(Observer<? super g_2.d_2> observer) {
        queries.subscribe((Observer<? super SqlBrite.Query>) (Observer<?>) observer);
    }
}
