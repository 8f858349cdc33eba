// Replaces json-simple's parser.ParseException under its minified name k.a.a.e.c_2.
// Working replacement: extends the real org.json.simple.parser.ParseException, so either name
// catches it.
package k.a.a.e;

import org.json.simple.parser.ParseException;

public class c_2 extends ParseException {
    public c_2(int position, int errorType, Object unexpectedObject) {
        super(position, errorType, unexpectedObject);
    }
}
