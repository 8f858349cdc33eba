// Replaces json-simple's parser.JSONParser under its minified name k.a.a.e.b_2.
// Working replacement: the real org.json.simple.parser.JSONParser does the parsing, building
// k.a.a.c_2 objects and k.a.a.a_2 arrays (subclasses of JSONObject/JSONArray, so both names fit).
package k.a.a.e;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.util.List;
import java.util.Map;

public class b_2 extends JSONParser {
    private static final ContainerFactory CONTAINERS = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new k.a.a.c_2();
        }

        @Override
        public List creatArrayContainer() {
            return new k.a.a.a_2();
        }
    };

    /** parse(String) */
    public Object a(String text) throws c_2 {
        try {
            return parse(text, CONTAINERS);
        } catch (ParseException e) {
            throw new c_2(e.getPosition(), e.getErrorType(), e.getUnexpectedObject());
        }
    }
}
