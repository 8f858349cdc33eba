// Replaces androidx.lifecycle.LifecycleObserver under its minified name. Working replacement:
// an implementer is a real LifecycleObserver.
package a.p;

import androidx.lifecycle.LifecycleObserver;

public interface i_2 extends LifecycleObserver {
}
