/*
 * Wraps a json-simple JSONArray and gives typed, index-based access that turns elements into
 * JsonObjectWrapper or Long values. It can parse JSON text, start empty, or wrap an existing array
 * either directly or as a reparsed copy. Its text form, from toString or toJSONString, is the
 * array's JSON serialization.
 */
package app.json.wrap;

import org.json.simple.parser.ParseException;

/**
 * Wrapper around a JSON array.
 */
public class JsonArrayWrapper implements org.json.simple.JSONAware {
    public org.json.simple.JSONArray array;

    /**
     * A null element returns null. A raw JSONObject is wrapped without copying, so changes made
     * through the wrapper show in this array.
     */
    public JsonObjectWrapper getObject(int i) throws ParseException {
        JsonObjectWrapper wrap;
        Object o = array.get(i);
        if (o != null) {
            if (o instanceof org.json.simple.JSONObject) {
                wrap = new JsonObjectWrapper((org.json.simple.JSONObject) o, true);
            }
            else if (o instanceof JsonObjectWrapper) {
                wrap = (JsonObjectWrapper) o;
            }
            else {
                // Any other element is turned into text and reparsed, which throws ParseException if
                // that text is not a JSON object.
                wrap = new JsonObjectWrapper(o.toString());
            }
        }
        else {
            wrap = null;
        }

        return wrap;
    }

    /**
     * Non-Long elements are parsed from their text; for example, the string "42" gives 42L, and
     * text that is not an integer throws NumberFormatException.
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
    public String toJSONString() {
        return toString();
    }

    @Override
    public String toString() {
        return array.toJSONString();
    }

    public JsonArrayWrapper(String json) throws ParseException {
        // The cast throws ClassCastException when the text is a JSON object rather than an array.
        array = (org.json.simple.JSONArray) new org.json.simple.parser.JSONParser().parse(json);
    }

    /**
     * size only reserves capacity; the new array is still empty.
     */
    public JsonArrayWrapper(int size) {
        array = new org.json.simple.JSONArray();
        array.ensureCapacity(size);
    }

    public JsonArrayWrapper() {
        array = new org.json.simple.JSONArray();
    }

    public JsonArrayWrapper(org.json.simple.JSONArray newArray, boolean useTypedObjects) throws ParseException {
        // either keep the given array or copy it by reparsing its text
        if (useTypedObjects) {
            this.array = newArray;
        } else {
            String json = newArray.toJSONString();
            this.array = (org.json.simple.JSONArray)(new org.json.simple.parser.JSONParser()).parse(json);
        }
    }
}
