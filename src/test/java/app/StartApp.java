package app;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ads.LocalAppServer;

import com.calrelio.amp_library.ui.activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would: the Application from the manifest, then the launcher activity
 * with the given launch intent, following each activity it starts; prints the views on screen
 * and writes a PNG of the last one, and prints a dialog shown on top of it. The app's own services
 * are created when it starts or binds them, as Android does. Run by the README's start command:
 * -Dstart.action, -Dstart.data, -Dstart.extras (k=v,k=v), -Dstart.music (a folder of audio files
 * for the device's media store), -Dstart.png, -Dstart.seconds (time to let pass), -Dstart.country
 * (starts LocalAppServer reporting that country and points the app's server setting at it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {TestMedia.ShadowScanner.class, StartApp.ShadowServices.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    /**
     * Android's part for this app's services: a start, or a bind with BIND_AUTO_CREATE, creates the
     * service once; a start then hands it its start command and a bind its binder to the
     * connection, each posted to the main thread. The service is created at the call itself: this
     * main thread runs far slower than a device's, and the app's launch timers run on real time.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class ShadowServices extends ShadowContextImpl {
        /**
         * Keyed by service class name, so a later start or bind of the same service reuses this
         * instance.
         */
        static final Map<String, Service> created = new HashMap<>();
        /**
         * Shared by every start of every service, so each onStartCommand gets a higher id,
         * counting from 1.
         */
        static int startId;

        @Implementation
        protected ComponentName startService(Intent intent) {
            Service service = service(intent);
            if (service != null) {
                // Posted rather than called, so onStartCommand runs after startService has
                // returned, as on a device.
                new Handler(Looper.getMainLooper()).post(() -> service.onStartCommand(intent, 0, ++startId));
            }
            // Still handed to Robolectric, so its own record of started services is kept as usual.
            return super.startService(intent);
        }

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            // Without BIND_AUTO_CREATE nothing is created here, and the bind falls through to
            // Robolectric.
            Service service = (flags & Context.BIND_AUTO_CREATE) != 0 ? service(intent) : null;
            if (service == null) {
                return super.bindService(intent, connection, flags);
            }
            // On a later main-loop turn the connection gets the service's own component and its
            // onBind result.
            new Handler(Looper.getMainLooper()).post(() -> connection.onServiceConnected(
                    new ComponentName(service, service.getClass()), service.onBind(intent)));
            return true;
        }

        /** The running service the intent names, created if need be; null for none of this app. */
        static Service service(Intent intent) {
            Context app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            // Unresolved intents and services of other packages return null, so callers hand them
            // to Robolectric.
            if (info == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
                return null;
            }
            Service service = created.get(info.serviceInfo.name);
            if (service == null) {
                try {
                    // buildService only builds the service; onCreate is called by hand below, once
                    // per class.
                    service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent).get();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                // Stored before onCreate, so a start or bind made from inside onCreate finds this
                // instance instead of building a second.
                created.put(info.serviceInfo.name, service);
                service.onCreate();
            }
            return service;
        }
    }

    @Test
    public void start() throws Exception {
        // the user has granted the app's permission request
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.WAKE_LOCK);
        // Started before the app, so the app's first requests already find the server.
        String country = System.getProperty("start.country", "");
        if (!country.isEmpty()) {
            LocalAppServer.start(country, "");
        }
        String music = System.getProperty("start.music", "");
        if (!music.isEmpty()) {
            // Filled before launch, so the first media store query already sees the files.
            TestMedia.fill(new File(music));
        }
        Intent intent = new Intent(System.getProperty("start.action", Intent.ACTION_MAIN));
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        // Values keep any later '=': "a=1,b=x=y" gives a="1" and b="x=y". An empty property or a
        // pair like "=x" is skipped by eq > 0.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // With the component set, ActivitySplash is launched whatever action or data the intent
        // carries.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivitySplash.class);
        Activity activity = Robolectric.buildActivity(ActivitySplash.class, intent).setup().get();
        // The default of 5 seconds gives 50 steps of 100 ms of looper time.
        long seconds = Long.getLong("start.seconds", 5);
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The short real sleep gives background threads time to post results before the next
            // step.
            Thread.sleep(5);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component is printed but not followed; the current activity stays
            // the one on screen.
            if (next != null && next.getComponent() == null) {
                System.out.println("not started (no activity of this app handles it): " + next);
            } else if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("started " + cls.getName() + " " + next);
                // From here on, later steps and the printout use the new activity.
                activity = Robolectric.buildActivity(cls, next).setup().get();
            }
        }
        System.out.println("on screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        write(root, new File(System.getProperty("start.png", "target/start.png")));
        // Only the most recent dialog is printed, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top:");
            print(dialog.getWindow().getDecorView(), "");
        }
    }

    // Prints the visible tree, two spaces deeper per level; an invisible or gone view hides its
    // whole subtree.
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with no id or no resources prints with no #name.
        String id = view.getId() != View.NO_ID && view.getResources() != null ? " #" + name(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    // The id's resource entry name; the raw number when the id is not a resource, such as one set
    // in code.
    static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return Integer.toString(view.getId());
        }
    }

    // Laid out at a fixed 1080 x 1920, whatever screen the test emulates.
    static void write(View root, File png) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // ARGB_8888 takes 4 bytes a pixel, so 1080 x 1920 x 4 = 8,294,400 bytes are held in
        // memory.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }
}
