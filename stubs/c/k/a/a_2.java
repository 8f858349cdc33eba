// Replaces the Permiso runtime-permission helper (com.greysonparrelli.permiso.Permiso 0.3.0)
// under its minified name c.k.a.a_2. Working replacement: the served AAR is built on the old
// support library (android.support.v4 ActivityCompat/ContextCompat), which is not on this
// classpath, so the same request bookkeeping is written here on the platform permission API.
// BaseActivity.onRequestPermissionsResult fills in the results itself from a_6.
package c.k.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {
    /** getInstance() */
    public static final a_2 d = new a_2();

    /** Active requests by request code. */
    public final Map<Integer, d_2> a_6 = new HashMap<>();

    private WeakReference<Activity> activity;
    private int nextRequestCode = 1;

    private a_2() {
    }

    /** setActivity(activity): the activity that requests and receives the results. */
    public void a(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    /** The current activity; throws IllegalStateException when none was set or it is gone. */
    public Activity a() {
        Activity current = activity == null ? null : activity.get();
        if (current == null) {
            throw new IllegalStateException("No activity set. Either subclass PermisoActivity or call Permiso.setActivity() in onCreate() and onResume() of your Activity.");
        }
        return current;
    }

    /**
     * requestPermissions(callback, permissions): answers at once when all are granted, joins an
     * active request that asks for the same permissions, or asks the system (after the rationale
     * callback when the system says one should be shown).
     */
    public void a(b_2 callback, String... permissions) {
        Activity current = a();
        d_2 request = new d_2(callback, permissions);
        for (String permission : permissions) {
            // Activity.checkSelfPermission exists only from API 23; the library's ContextCompat
            // also answers on older levels.
            if (current.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                request.b.a.put(permission, e_2.GRANTED);
            }
        }
        if (request.b.a()) {
            request.a.a(request.b);
            return;
        }
        for (d_2 active : a_6.values()) {
            if (active.b.ungranted().containsAll(request.b.ungranted())) {
                b_2 first = active.a;
                active.a = new b_2() {
                    @Override
                    public void a(f_2 result) {
                        first.a(result);
                        callback.a(result);
                    }

                    @Override
                    public void a(c_2 rationale, String... denied) {
                        first.a(rationale, denied);
                    }
                };
                return;
            }
        }
        int requestCode = nextRequestCode++;
        a_6.put(requestCode, request);
        List<String> needRationale = new ArrayList<>();
        for (String permission : request.b.ungranted()) {
            if (current.shouldShowRequestPermissionRationale(permission)) {
                needRationale.add(permission);
            }
        }
        if (!needRationale.isEmpty()) {
            callback.a(new a_2$a(this, requestCode), needRationale.toArray(new String[0]));
        } else {
            a(requestCode);
        }
    }

    /** makePermissionRequest(requestCode): asks the system for the request's ungranted permissions. */
    public void a(int requestCode) {
        Activity current = a();
        d_2 request = a_6.get(requestCode);
        if (request != null) {
            // Activity.requestPermissions exists only from API 23; the library's ActivityCompat
            // also serves older levels by reporting the current grant state.
            current.requestPermissions(request.b.ungranted().toArray(new String[0]), requestCode);
        }
    }

    /** IOnPermissionResult */
    public interface b_2 {
        /** onPermissionResult(resultSet) */
        void a(f_2 resultSet);

        /** onRationaleRequested(callback, permissions) */
        void a(c_2 callback, String... permissions);
    }

    /** IOnRationaleProvided */
    public interface c_2 {
        /** onRationaleProvided() */
        void a();
    }

    /** RequestData: the listener and the results of one request. */
    public static class d_2 {
        public b_2 a;
        public f_2 b;

        public d_2(b_2 listener, String... permissions) {
            this.a = listener;
            this.b = new f_2(permissions);
        }
    }

    /** Result */
    public enum e_2 {
        GRANTED, DENIED, PERMANENTLY_DENIED
    }

    /** ResultSet: a result per requested permission, DENIED until told otherwise. */
    public static class f_2 {
        public final Map<String, e_2> a = new HashMap<>();

        public f_2(String... permissions) {
            for (String permission : permissions) {
                a.put(permission, e_2.DENIED);
            }
        }

        /** areAllPermissionsGranted() */
        public boolean a() {
            return !a.containsValue(e_2.DENIED) && !a.containsValue(e_2.PERMANENTLY_DENIED);
        }

        List<String> ungranted() {
            List<String> result = new ArrayList<>();
            for (Map.Entry<String, e_2> entry : a.entrySet()) {
                if (entry.getValue() != e_2.GRANTED) {
                    result.add(entry.getKey());
                }
            }
            return result;
        }
    }
}
