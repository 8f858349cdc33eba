package ads.mraid.bridge;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StringUtils {
    /** True for null and "". */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** The throwable's stack trace as text. */
    public static String getStackTrace(Throwable t) {
        // A null throwable throws NullPointerException here.
        StringWriter out = new StringWriter();
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
