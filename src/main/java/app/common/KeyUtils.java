package app.common;

/**
 * Small string builders for keys and SQL clauses.
 */
public class KeyUtils {
    /**
     * This returns a builder seeded with start, for callers to append clause parts to.
     */
    public static StringBuilder beginClause(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
