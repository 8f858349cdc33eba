// Replaces SqlBrite2's com.squareup.sqlbrite2.QueryObservable (minified c.v.b.e_2).
// Working replacement: an Observable of queries that hands on to a real QueryObservable over the
// upstream; c is the QUERY_OBSERVABLE function used with Observable.to(..).
package c.v.b;

import com.squareup.sqlbrite2.QueryObservable;
import com.squareup.sqlbrite2.SqlBrite;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Function;

public final class e_2 extends Observable<SqlBrite.Query> {
    // QUERY_OBSERVABLE
    public static final Function<Observable<SqlBrite.Query>, e_2> c = e_2::new;

    private final QueryObservable queries;

    public e_2(Observable<SqlBrite.Query> upstream) {
        queries = new QueryObservable(upstream);
    }

    @Override
    protected void subscribeActual(Observer<? super SqlBrite.Query> observer) {
        queries.subscribe(observer);
    }
}
