/*
 * Extends JSONObject with accessors that replace a missing or empty value with the marker "!^!" on
 * read. On write, the "f" key is removed when given that marker, null or an empty string.
 */
package app.json;

import org.json.JSONException;
import org.json.JSONObject;

public class SentinelJsonObject extends JSONObject {
    public static String sentinelIfEmpty(String val) {
        if ((val == null) || (val.length() == 0)) {
            return "!^!";
        }

        return val;
    }

    public String getLabel() throws JSONException {
        String val;

        // A missing "a" key yields the marker rather than an exception, unlike getSource, which
        // throws JSONException when "s" is absent.
        if (has("a")) {
            val = getString("a");
        }
        else {
            val = "";
        }

        // Validate value (ensure we don't return null or empty)
        return sentinelIfEmpty(val);
    }

    public String getSource() throws JSONException {
        return sentinelIfEmpty(getString("s"));
    }

    public void setFlag(String flag) throws JSONException {
        if ((flag == null) || (flag.length() <= 0) || flag.equals("!^!")) {
            remove("f");
        }
        else {
            put("f", flag);
        }
    }
}
