// Replaces androidx.lifecycle.ProcessLifecycleOwner under its minified name. Working
// replacement: hands on to the real ProcessLifecycleOwner (lifecycle-process).
package a.p;

import androidx.lifecycle.ProcessLifecycleOwner;

public class s {

    /** The process owner (ProcessLifecycleOwner.get()). */
    public static final s j = new s();

    /** getLifecycle(). */
    public f_2 b() {
        return new f_2(ProcessLifecycleOwner.get().getLifecycle());
    }
}
