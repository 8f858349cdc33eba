// Replaces Kotlin's kotlin.Pair.
// Working replacement (no Kotlin dependency).
package kotlin;

/**
 * Pairs compare by identity here, since there is no equals or hashCode, unlike Kotlin's Pair,
 * which compares both values.
 */
public final class Pair<A, B> {
    private final A first;
    private final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
