// Replaces json-simple's JSONObject under its minified name k.a.a.c_2.
// Working replacement: extends the real org.json.simple.JSONObject.
package k.a.a;

import org.json.simple.JSONObject;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class c_2 extends JSONObject implements b_2, d_2 {
    public c_2() {
        super();
    }

    /** writeJSONString(Map, Writer) */
    public static void a(Map map, Writer out) throws IOException {
        JSONObject.writeJSONString(map, out);
    }

    @Override
    public String c() {
        return super.toJSONString();
    }

    @Override
    public void a(Writer out) throws IOException {
        super.writeJSONString(out);
    }
}
