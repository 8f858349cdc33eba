// Replaces Amazon Publisher Services' DTBAdCallback under its minified name c.b.b.a.s0.
// Plain stand-in: the outcome of a bid request; here always a(m0) with NO_FILL.
package c.b.b.a;

public interface s0 {
    /** onSuccess */
    void a(c1 response);

    /** onFailure */
    void a(m0 error);
}
