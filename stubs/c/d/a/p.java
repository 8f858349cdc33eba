// Replaces annimon Lightweight-Stream's Stream under its minified name c.d.a.p.
// Working replacement: wraps the real com.annimon.stream.Stream (its constructor is not public);
// each operation runs on a real Stream over this stream's iterator.
package c.d.a;

import c.d.a.q.b_2;
import c.d.a.q.c_2;
import c.d.a.q.d_2;
import c.d.a.q.j_2;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class p<T> {
    /** The stream's iterator. */
    public final Iterator<? extends T> b;
    /** The stream's params (close handler); null for streams made here. */
    public final c.d.a.r.b_2 c_4;

    private p(c.d.a.r.b_2 params, Iterator<? extends T> iterator) {
        this.c_4 = params;
        this.b = iterator;
    }

    private p(Stream<? extends T> stream) {
        this(null, stream.iterator());
    }

    private Stream<T> real() {
        return Stream.of(b);
    }

    private static <T> m_2<T> optional(Optional<T> value) {
        return value.isPresent() ? new m_2<>(value.get()) : (m_2<T>) m_2.b;
    }

    /** Stream.of(Iterable). */
    public static <T> p<T> c(Iterable<? extends T> iterable) {
        return new p<>(Stream.of(iterable));
    }

    /** Stream.of(T...). */
    public static <T> p<T> a(T[] items) {
        return new p<>(Stream.of(items));
    }

    /** filter. */
    public p<T> b(j_2<? super T> predicate) {
        return new p<>(real().filter(predicate));
    }

    /** map. */
    public <R> p<R> a(d_2<? super T, ? extends R> mapper) {
        return new p<>(real().map(mapper));
    }

    /** sorted(Comparator). */
    public p<T> a(Comparator<? super T> comparator) {
        return new p<>(real().sorted(comparator));
    }

    /** anyMatch. */
    public boolean a(j_2<? super T> predicate) {
        return real().anyMatch(predicate);
    }

    /** forEach. */
    public void a(c_2<? super T> action) {
        real().forEach(action);
    }

    /** reduce(BiFunction). */
    public m_2<T> a(b_2<T, T, T> accumulator) {
        return optional(real().reduce(accumulator));
    }

    /** collect(Collector). */
    public <R, A> R a(com.annimon.stream.Collector<? super T, A, R> collector) {
        return real().collect(collector);
    }

    /** findFirst. */
    public m_2<T> e() {
        return optional(real().findFirst());
    }

    /** toList. */
    public List<T> o() {
        return real().toList();
    }
}
