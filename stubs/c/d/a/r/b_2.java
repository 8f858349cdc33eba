// Replaces annimon Lightweight-Stream's internal.Params (stream close handler holder) under the
// minified name c.d.a.r.b_2. Plain stand-in: the project only reads it as a stream field, and the
// real class is final, so nothing is handed on.
package c.d.a.r;

public final class b_2 {
}
