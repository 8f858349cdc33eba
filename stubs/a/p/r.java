// Replaces androidx.lifecycle.OnLifecycleEvent under its minified name. Plain stand-in: marks
// the observer methods; the project's generated adapter (a.p.d_2) does the routing.
package a.p;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface r {
    f_2.a_2 value();
}
