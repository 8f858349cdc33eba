// Replaces annimon Lightweight-Stream's Collector under its minified name c.d.a.a_2.
// Working replacement: extends the real com.annimon.stream.Collector.
package c.d.a;

public interface a_2<T, A, R> extends com.annimon.stream.Collector<T, A, R> {
}
