// Replaces DashClock's com.google.android.apps.dashclock.api.DashClockExtension under its minified
// name c.j.b.a.a.a.b_2.
// Working replacement: extends the served DashClockExtension (dashclock-api 2.0.0) and gives its
// members under the minified names: d (the host, a() publishes), e (the service looper) and f (the
// service handler).
package c.j.b.a.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;

import java.lang.reflect.Field;

public abstract class b_2 extends DashClockExtension {
    /** The DashClock host. */
    public final Host d = new Host();
    /** The looper of the extension's service thread. */
    public Looper e;
    /** The handler of the extension's service thread. */
    public Handler f;

    /** The DashClock host the extension publishes to. */
    public final class Host {
        /** publishUpdate; null clears the extension. */
        public void a(ExtensionData data) throws RemoteException {
            publishUpdate(data);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        e = (Looper) superField("mServiceLooper");
        f = (Handler) superField("mServiceHandler");
    }

    /** The extension publishes when its data changes, not when DashClock asks. */
    @Override
    protected void onUpdateData(int reason) {
    }

    private Object superField(String name) {
        try {
            Field field = DashClockExtension.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
