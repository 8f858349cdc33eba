/*
 * Wraps a json-simple JSONObject with typed getters by key and getArray for nested arrays; each
 * constructor leaves json non-null when it returns. Getters convert other value types through
 * their text form, so a stored number or string can be read as either.
 */
package app.json.wrap;

import org.json.simple.JSONObject;

/**
 * Wrapper around a JSON object.
 */
public class JsonObjectWrapper {
    public JSONObject json;

    /**
     * A missing key or JSON null returns null; any other value returns its toString, so 3 gives
     * "3".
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
     * A missing key gives 0 rather than null. A Long from the parser goes through its text, so 7L
     * becomes 7, while a value outside int range or non-numeric text throws NumberFormatException.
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
     * Works like JsonArrayWrapper.getObject: it returns null for a missing key, wraps a JSONArray
     * directly and otherwise reparses the value's text.
     */
    public JsonArrayWrapper getArray(String name) throws org.json.simple.parser.ParseException {
        JsonArrayWrapper wrapper;
        Object o = json.get(name);
        if (o != null) {
            if (o instanceof org.json.simple.JSONArray) {
                wrapper = new JsonArrayWrapper((org.json.simple.JSONArray) o, true);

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
        return json.toJSONString();
    }

    public JsonObjectWrapper(String jsonText) throws org.json.simple.parser.ParseException {
        json = (JSONObject) (new org.json.simple.parser.JSONParser()).parse(jsonText);

        if (json == null) {
            json = new JSONObject();
        }
    }

    public JsonObjectWrapper() {
        json = new JSONObject();
    }

    /**
     * With useGivenObject false, the object is copied by serializing and reparsing it.
     */
    public JsonObjectWrapper(JSONObject newJsonObject, boolean useGivenObject) throws org.json.simple.parser.ParseException {
        if (useGivenObject) {
            json = newJsonObject;
        } else {
            String jsonText = newJsonObject.toJSONString();
            json = (JSONObject) (new org.json.simple.parser.JSONParser()).parse(jsonText);
        }

        if (json == null) {
            json = new JSONObject();
        }
    }
}
