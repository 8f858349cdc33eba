// Replaces androidx.core.util.Pair under its minified name. Working replacement: extends the
// real class; a and b are its first and second.
package a.i.m;

import androidx.core.util.Pair;

public class b_2<F, S> extends Pair<F, S> {

    /** first. */
    public final F a;
    /** second. */
    public final S b;

    public b_2(F first, S second) {
        super(first, second);
        this.a = first;
        this.b = second;
    }
}
