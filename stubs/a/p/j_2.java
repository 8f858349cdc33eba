// Replaces androidx.lifecycle.LifecycleOwner under its minified name. Working replacement:
// a real owner is viewed under this name.
package a.p;

import androidx.lifecycle.LifecycleOwner;

public interface j_2 extends LifecycleOwner {

    static j_2 of(LifecycleOwner owner) {
        if (owner == null || owner instanceof j_2) {
            return (j_2) owner;
        }
        return owner::getLifecycle;
    }
}
