// Replaces Kotlin's kotlin.text.StringsKt (rangesDelimitedBy with its default arguments).
// Working replacement (no Kotlin dependency): the ranges between the delimiters.
package kotlin.text;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class StringsKt {
    private StringsKt() {
    }

    /**
     * rangesDelimitedBy(delimiters, startIndex, ignoreCase, limit) with Kotlin's default mask
     * (bit 1 startIndex = 0, bit 2 ignoreCase = false, bit 3 limit = 0). Each element is an
     * int[] {first, last} range (last = first - 1 for an empty part).
     */
    public static kotlin.sequences.Sequence<int[]> rangesDelimitedBy(CharSequence input, String[] delimiters, int startIndex, boolean ignoreCase,
            int limit, int defaultsMask) {
        int start = (defaultsMask & 2) != 0 ? 0 : startIndex;
        boolean ignore = (defaultsMask & 4) == 0 && ignoreCase;
        int max = (defaultsMask & 8) != 0 ? 0 : limit;
        if (max < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + max + '.');
        }
        return () -> new Iterator<int[]>() {
            private int currentStart = Math.max(0, Math.min(start, input.length()));
            private int nextSearch = currentStart;
            private int counter;
            private int[] next;

            private void advance() {
                if (next != null || nextSearch < 0) {
                    return;
                }
                int[] match = null;
                if (max <= 0 || ++counter < max) {
                    match = find(input, delimiters, nextSearch, ignore);
                }
                if (nextSearch > input.length() || match == null) {
                    next = new int[]{currentStart, input.length() - 1};
                    nextSearch = -1;
                } else {
                    next = new int[]{currentStart, match[0] - 1};
                    currentStart = match[0] + match[1];
                    nextSearch = currentStart + (match[1] == 0 ? 1 : 0);
                }
            }

            @Override
            public boolean hasNext() {
                advance();
                return next != null;
            }

            @Override
            public int[] next() {
                advance();
                if (next == null) {
                    throw new NoSuchElementException();
                }
                int[] result = next;
                next = null;
                return result;
            }
        };
    }

    /** The first {index, length} at or after from where one of the delimiters matches, or null. */
    private static int[] find(CharSequence input, String[] delimiters, int from, boolean ignoreCase) {
        String text = input.toString();
        for (int index = from; index <= text.length(); index++) {
            for (String delimiter : delimiters) {
                if (text.regionMatches(ignoreCase, index, delimiter, 0, delimiter.length())) {
                    return new int[]{index, delimiter.length()};
                }
            }
        }
        return null;
    }
}
