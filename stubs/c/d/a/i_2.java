// Replaces annimon Lightweight-Stream's Collectors (toList and its CollectorsImpl) under the
// minified name c.d.a.i_2. Working replacement: the collectors run through the real
// com.annimon.stream.Stream.collect.
package c.d.a;

import c.d.a.q.a_2;
import c.d.a.q.d_2;
import c.d.a.q.k_2;

import java.util.ArrayList;
import java.util.List;

public final class i_2 {
    private i_2() {
    }

    /** Collectors.toList(): an ArrayList filled in encounter order, no finisher. */
    public static <T> c.d.a.a_2<T, ?, List<T>> a() {
        return new c_2<T, List<T>, List<T>>(ArrayList::new, List::add, null);
    }

    /** Collectors.CollectorsImpl: supplier, accumulator and an optional finisher. */
    public static final class c_2<T, A, R> implements c.d.a.a_2<T, A, R> {
        public final k_2<A> a;
        public final a_2<A, T> b;
        public final d_2<A, R> c;

        public c_2(k_2<A> supplier, a_2<A, T> accumulator, d_2<A, R> finisher) {
            this.a = supplier;
            this.b = accumulator;
            this.c = finisher;
        }

        @Override
        public k_2<A> supplier() {
            return a;
        }

        @Override
        public a_2<A, T> accumulator() {
            return b;
        }

        /** The finisher; identity when none was given (the real Stream.collect always calls it). */
        @Override
        public d_2<A, R> finisher() {
            return c != null ? c : new c.d.a.h_2<>();
        }
    }
}
