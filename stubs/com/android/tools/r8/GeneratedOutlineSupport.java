// Replaces com.android.tools.r8.GeneratedOutlineSupport, the class into which the R8 shrinker moves
// ("outlines") repeated code sequences of the app; it is generated at build time and not served.
// Working replacement: each method does what the outlined sequence does at its call sites.
package com.android.tools.r8;

import java.util.List;

public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    /** new StringBuilder().append(text) */
    public static StringBuilder a(String text) {
        return new StringBuilder().append(text);
    }

    /** builder.append(list.size()).append(suffix).toString() */
    public static String a(List<?> list, StringBuilder builder, String suffix) {
        return builder.append(list.size()).append(suffix).toString();
    }
}
