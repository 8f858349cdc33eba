/*
 * Wraps JSONObject so it can be built directly from a JSON string.
 */
package app.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonData extends JSONObject {
    public JsonData(String jsonStr) throws JSONException {
        super(jsonStr);
    }
}
