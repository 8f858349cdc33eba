// Writes collections and arrays as JSON arrays, as later json-simple releases' JSONArray
// writeJSONString overloads do; json-simple 1.1.1's JSONArray writes only a List.
// Working replacement: hands a collection on to the real JSONArray and each element of an
// object array to the real JSONValue.
package org.json.simple;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class JSONArrayWriter {
    private JSONArrayWriter() {
    }

    public static void writeJSONString(Collection collection, Writer out) throws IOException {
        JSONArray.writeJSONString(collection == null || collection instanceof List ? (List) collection : new ArrayList(collection), out);
    }

    public static void writeJSONString(byte[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(short[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(int[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(long[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(float[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(double[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(boolean[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(char[] array, Writer out) throws IOException {
        writeArray(array, out);
    }

    public static void writeJSONString(Object[] array, Writer out) throws IOException {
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
