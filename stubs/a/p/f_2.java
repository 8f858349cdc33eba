// Replaces androidx.lifecycle.Lifecycle (and Lifecycle.Event as f_2.a_2) under minified names.
// Working replacement: wraps a real Lifecycle and hands on to it; a_2 mirrors the real events.
package a.p;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

public class f_2 {

    public final Lifecycle lifecycle;

    public f_2(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** addObserver(observer). */
    public void a(LifecycleObserver observer) {
        lifecycle.addObserver(observer);
    }

    /** Lifecycle.Event. */
    public enum a_2 {
        ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY;

        public static a_2 of(Lifecycle.Event event) {
            return event == null ? null : valueOf(event.name());
        }
    }
}
