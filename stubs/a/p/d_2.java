// Replaces androidx.lifecycle.GeneratedAdapter under its minified name. Working replacement:
// lifecycle's callMethods() is handed on to the minified a().
package a.p;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public interface d_2 extends GeneratedAdapter {

    /** callMethods(owner, event, onAny, logger). */
    void a(j_2 owner, f_2.a_2 event, boolean onAny, o logger);

    @Override
    default void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        a(j_2.of(source), f_2.a_2.of(event), onAny, logger == null ? null : new o(logger));
    }
}
