// Replaces json-simple's JSONArray under its minified name k.a.a.a_2.
// Working replacement: extends the real org.json.simple.JSONArray; the array writers that
// json-simple 1.1.1 lacks write the same text as its later releases.
package k.a.a;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class a_2 extends JSONArray implements b_2, d_2 {
    public a_2() {
        super();
    }

    public a_2(int initialCapacity) {
        super();
        ensureCapacity(initialCapacity);
    }

    @Override
    public String c() {
        return super.toJSONString();
    }

    @Override
    public void a(Writer out) throws IOException {
        super.writeJSONString(out);
    }

    /** writeJSONString(Collection, Writer) */
    public static void a(Collection collection, Writer out) throws IOException {
        JSONArray.writeJSONString(collection == null || collection instanceof List ? (List) collection : new ArrayList(collection), out);
    }

    public static void a(byte[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(short[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(int[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(long[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(float[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(double[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(boolean[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(char[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void a(Object[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    /** Writes any array as JSON: objects as JSON values, chars as strings, other primitives as text. */
    private static void writeArray(Object array, Writer out) throws IOException {
        if (array == null) {
            out.write("null");
            return;
        }
        out.write('[');
        for (int i = 0; i < Array.getLength(array); i++) {
            if (i > 0) {
                out.write(',');
            }
            Object item = Array.get(array, i);
            if (array instanceof Object[]) {
                JSONValue.writeJSONString(item, out);
            } else if (item instanceof Character) {
                out.write('"');
                out.write(JSONValue.escape(item.toString()));
                out.write('"');
            } else {
                out.write(String.valueOf(item));
            }
        }
        out.write(']');
    }
}
