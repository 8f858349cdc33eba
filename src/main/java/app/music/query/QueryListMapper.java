/*
 * RxJava operator, applied with lift, that runs each query it receives on the thread delivering
 * onNext and emits the mapped rows as one list. A failure in running the query or in the mapper
 * disposes upstream and ends the stream with onError. The done flag keeps a second terminal event
 * from reaching downstream.
 */
package app.music.query;

import android.database.Cursor;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each run of a content query into the list of its rows, each row mapped by the given
 * function. A query whose cursor is null emits nothing; the cursor is always closed.
 */
public final class QueryListMapper<T> implements ObservableOperator<List<T>, com.squareup.sqlbrite2.SqlBrite.Query> {
    public final Function<Cursor, T> mapper;

    public QueryListMapper(Function<Cursor, T> mapper) {
        this.mapper = mapper;
    }

    @Override
    public Observer<? super com.squareup.sqlbrite2.SqlBrite.Query> apply(Observer<? super List<T>> observer) {
        return new MappingObserver<>(observer, mapper);
    }

    static final class MappingObserver<T> implements Observer<com.squareup.sqlbrite2.SqlBrite.Query>, Disposable {
        private final Observer<? super List<T>> downstream;
        private final Function<Cursor, T> mapper;
        private Disposable upstream;
        private boolean done;

        MappingObserver(Observer<? super List<T>> downstream, Function<Cursor, T> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // Downstream gets this wrapper rather than the upstream Disposable, so its dispose and
            // isDisposed calls go through the two methods below.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(com.squareup.sqlbrite2.SqlBrite.Query query) {
            if (done) {
                return;
            }
            try {
                Cursor cursor = query.run();
                if (cursor == null || isDisposed()) {
                    return;
                }
                // getCount sizes the list once, so adding the rows never grows it.
                List<T> items = new ArrayList<>(cursor.getCount());
                try {
                    while (cursor.moveToNext()) {
                        items.add(mapper.apply(cursor));
                    }
                } finally {
                    // Closing in finally releases the cursor even when the mapper throws partway
                    // through.
                    cursor.close();
                }
                // A disposal that arrives while rows are being read drops the finished list.
                if (!isDisposed()) {
                    downstream.onNext(items);
                }
            } catch (Throwable e) {
                // Fatal errors such as VirtualMachineError are rethrown here instead of being sent
                // downstream.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error after the stream has ended cannot go downstream, so it goes to the
                // global RxJava error handler.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onComplete();
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
