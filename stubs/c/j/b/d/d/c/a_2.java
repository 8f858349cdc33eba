// Replaces a JSON helper of Google Play services' Cast internals
// (com.google.android.gms.cast.internal) under its minified name c.j.b.d.d.c.a_2.
// Working replacement: turns a JSON string into a JSONObject.
package c.j.b.d.d.c;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {
    private a_2() {
    }

    /** Null for a null or malformed string. */
    public static JSONObject a(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
