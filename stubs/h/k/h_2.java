// Replaces Kotlin's splitToSequence lambda ({ substring(range) }) under its minified name h.k.h_2.
// Working replacement (no Kotlin dependency). A range is an int[] {first, last}, both inclusive,
// as the ranges of h.k.i_2 are.
package h.k;

import java.util.function.Function;

public final class h_2 implements Function<int[], String> {
    private final CharSequence text;

    public h_2(CharSequence text) {
        this.text = text;
    }

    @Override
    public String apply(int[] range) {
        return text.subSequence(range[0], range[1] + 1).toString();
    }
}
