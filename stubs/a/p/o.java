// Replaces androidx.lifecycle.MethodCallsLogger under its minified name. Working replacement:
// wraps the real logger.
package a.p;

import androidx.lifecycle.MethodCallsLogger;

public class o {

    public final MethodCallsLogger logger;

    public o(MethodCallsLogger logger) {
        this.logger = logger;
    }

    /** approveCall(name, type). */
    public boolean a(String name, int type) {
        return logger.approveCall(name, type);
    }
}
