package app;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Each test starts with a new Glide. Robolectric drops the main looper's messages between tests,
 * and with them Glide's answers to loads still running; a later load of the same artwork would
 * wait for those answers for ever.
 */
public class GlideReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class<?> glide = Class.forName("com.bumptech.glide.Glide", true, loader);
            // Before Glide's first use in this process there is nothing to tear down.
            if (!(Boolean) glide.getMethod("isSetup").invoke(null)) {
                return;
            }
            // Fetched with getDeclaredMethod and setAccessible so it can be called whatever its
            // access.
            Method tearDown = glide.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            // the application's request manager holds the Glide it was made with
            Class<?> retriever = Class.forName("com.bumptech.glide.manager.RequestManagerRetriever", true, loader);
            Field applicationManager = retriever.getDeclaredField("applicationManager");
            applicationManager.setAccessible(true);
            // get() is static. Clearing its cached manager makes the next request build a manager
            // on the new Glide.
            applicationManager.set(retriever.getMethod("get").invoke(null), null);
        } catch (ReflectiveOperationException e) {
            // If any of these members is renamed, test setup fails instead of quietly keeping the
            // old Glide.
            throw new IllegalStateException(e);
        }
    }
}
