// Replaces Google Play services' com.google.android.gms.dynamic.ObjectWrapper under its minified
// name c.j.b.d.f.b_2.
// Plain stand-in: wraps an object to hand it to a remote call.
package c.j.b.d.f;

public final class b_2 {
    private final Object wrapped;

    public b_2(Object wrapped) {
        this.wrapped = wrapped;
    }
}
