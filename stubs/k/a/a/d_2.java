// Replaces json-simple's JSONStreamAware under its minified name k.a.a.d_2.
// Working replacement: extends the real org.json.simple.JSONStreamAware.
package k.a.a;

import org.json.simple.JSONStreamAware;

import java.io.IOException;
import java.io.Writer;

public interface d_2 extends JSONStreamAware {
    /** writeJSONString(out) */
    void a(Writer out) throws IOException;

    @Override
    default void writeJSONString(Writer out) throws IOException {
        a(out);
    }
}
