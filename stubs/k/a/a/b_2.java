// Replaces json-simple's JSONAware under its minified name k.a.a.b_2.
// Working replacement: extends the real org.json.simple.JSONAware.
package k.a.a;

import org.json.simple.JSONAware;

public interface b_2 extends JSONAware {
    /** toJSONString() */
    String c();

    @Override
    default String toJSONString() {
        return c();
    }
}
