package app.json.wrap;

import k.a.a.e.c_2;

/**
 * Wrapper around a JSON array.
 */
public class JsonArrayWrapper implements k.a.a.b_2 {
    public k.a.a.a_2 array;

    /**
     * Returns null for a null element; a nested object is wrapped in place, so edits through the
     * wrapper change this array.
     */
    public JsonObjectWrapper getObject(int i) throws c_2 {
        JsonObjectWrapper wrap;
        Object o = array.get(i);
        if (o != null) {
            if (o instanceof k.a.a.c_2) {
                wrap = new JsonObjectWrapper((k.a.a.c_2) o, true);
            }
            else if (o instanceof JsonObjectWrapper) {
                wrap = (JsonObjectWrapper) o;
            }
            else {
                // Any other element is turned into text and reparsed, which throws c_2 if that
                // text is not a JSON object.
                wrap = new JsonObjectWrapper(o.toString());
            }
        }
        else {
            wrap = null;
        }

        return wrap;
    }

    /**
     * A non-Long element goes through Long.valueOf on its text, so a value such as "1.5" throws
     * NumberFormatException and a null element throws NullPointerException.
     */
    public Long getLong(int i) {
        Object o = array.get(i);
        Long l;
        if (o instanceof Long) {
            l = (Long) o;
        }
        else {
            l = Long.valueOf(o.toString());
        }

        return l;
    }

    public int length() {
        return array.size();
    }

    @Override
    public String c() {
        return toString();
    }

    @Override
    public String toString() {
        return array.c();
    }

    public JsonArrayWrapper(String json) throws c_2 {
        array = (k.a.a.a_2) new k.a.a.e.b_2().a(json);
    }

    public JsonArrayWrapper(int size) {
        array = new k.a.a.a_2(size);
    }

    public JsonArrayWrapper() {
        array = new k.a.a.a_2();
    }

    public JsonArrayWrapper(k.a.a.a_2 newArray, boolean useTypedObjects) throws c_2 {
        // either keep the given array or copy it by reparsing its text
        if (useTypedObjects) {
            this.array = newArray;
        } else {
            String json = newArray.c();
            this.array = (k.a.a.a_2)(new k.a.a.e.b_2()).a(json);
        }
    }
}
