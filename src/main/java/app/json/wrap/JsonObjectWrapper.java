package app.json.wrap;

import k.a.a.c_2;

/**
 * Wrapper around a JSON object.
 */
public class JsonObjectWrapper {
    public c_2 json;

    /**
     * A missing key gives null, and any non-string value is returned as its toString text.
     */
    public String getString(String name) {
        Object o = json.get(name);
        String v;
        if (o instanceof String) {
            v = (String) o;
        }
        else if (o == null) {
            v = null;
        }
        else {
            v = o.toString();
        }

        return v;
    }

    /**
     * A missing key gives 0, not null, so callers cannot tell absent from zero.
     */
    public Integer getInteger(String name) {
        Object o = json.get(name);
        Integer i;
        if (o instanceof Integer) {
            i = (Integer) o;
        }
        else if (o == null) {
            i = 0;
        }
        else {
            i = Integer.valueOf(o.toString());
        }

        return i;
    }

    /**
     * No null check: a missing key throws NullPointerException here, unlike getString and
     * getInteger.
     */
    public Double getDouble(String name) {
        Object o = json.get(name);
        Double d;
        if (o instanceof Double) {
            d = (Double) o;
        }
        else {
            d = Double.valueOf(o.toString());
        }

        return d;
    }

    /**
     * A nested array is wrapped in place and shares state with this object; a missing key returns
     * null.
     */
    public JsonArrayWrapper getArray(String name) throws k.a.a.e.c_2 {
        JsonArrayWrapper wrapper;
        Object o = json.get(name);
        if (o != null) {
            if (o instanceof k.a.a.a_2) {
                wrapper = new JsonArrayWrapper((k.a.a.a_2) o, true);

            }
            else if (o instanceof JsonArrayWrapper) {
                wrapper = (JsonArrayWrapper) o;
            }
            else {
                wrapper = new JsonArrayWrapper(o.toString());
            }
        }
        else {
            wrapper = null;
        }

        return wrapper;
    }

    @Override
    public String toString() {
        return json.c();
    }

    public JsonObjectWrapper(String jsonText) throws k.a.a.e.c_2 {
        json = (c_2) (new k.a.a.e.b_2()).a(jsonText);

        // The parser may return null, for example on blank text, so an empty object is put in its
        // place to keep json non-null.
        if (json == null) {
            json = new c_2();
        }
    }

    public JsonObjectWrapper() {
        json = new c_2();
    }

    /**
     * With useGivenObject the wrapper shares newJsonObject; otherwise it takes a copy by reparsing
     * its text.
     */
    public JsonObjectWrapper(c_2 newJsonObject, boolean useGivenObject) throws k.a.a.e.c_2 {
        if (useGivenObject) {
            json = newJsonObject;
        } else {
            String jsonText = newJsonObject.c();
            json = (c_2) (new k.a.a.e.b_2()).a(jsonText);
        }

        if (json == null) {
            json = new c_2();
        }
    }
}
