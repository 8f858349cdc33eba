/*
 * Base for the app's activities that checks start-up and permissions before binding to the music
 * service. When the app context is not yet initialized, onCreate sends the launch on to the splash
 * activity and finishes. Otherwise it requests storage and wake-lock permissions, and once they
 * are granted it binds through a connection created on first need. onResume reuses that connection
 * when no service instance exists. onRequestPermissionsResult turns system results into
 * per-permission states and passes them to the pending request's callback. onDestroy and a service
 * disconnect both unbind, and onDestroy then drops the connection.
 */
package app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.audio.engine.ServiceBinder;
import app.ui.actions.AppSettings;
import app.util.AnimIds;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.LogManager;

import com.calrelio.amp_library.KoalaApp;
import com.calrelio.amp_library.playback.MusicService;
import com.calrelio.amp_library.ui.activities.ActivitySplash;

import java.util.Objects;

public abstract class BaseActivity extends com.afollestad.aesthetic.AestheticActivity implements ServiceConnection {

    /**
     * Created on first need by the permission callback or by onResume and shared between them, so
     * repeated binds reuse one object. onDestroy sets it back to null, and whether it is non-null
     * decides whether unbinding is attempted.
     */
    public ServiceBinder.Connection connection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c.k.a.a_2.d.a(this);

        // Before the app context is ready, the activity does nothing of its own: it forwards the
        // launch to the splash activity and closes itself.
        if (!AppContext.isInitialized()) {
            // In this branch super.onCreate runs before the redirect, while the other branch calls
            // it only after its own setup; each path calls it once.
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            try {
                Objects.requireNonNull((KoalaApp) AppContext.app);

                Intent startIntent;
                // A missing intent or a launcher ACTION_MAIN start gets a fresh splash intent. Any
                // other intent is retargeted to the splash activity, so its action, data and
                // extras travel along.
                if (intent == null || Intent.ACTION_MAIN.equals(intent.getAction())) {
                    startIntent = new Intent(BaseActivity.this, ActivitySplash.class);
                } else {
                    Objects.requireNonNull((KoalaApp) AppContext.app);
                    intent.setComponent(new ComponentName(BaseActivity.this, ActivitySplash.class));
                    startIntent = intent;
                }

                startActivity(startIntent);
                overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
                finish();
            } catch (Exception e) {
                // Any failure here, including a null app from the requireNonNull check, is logged
                // and the activity stays open without a redirect.
                LogManager.logThrowable(e, true);
            }
        } else {
            // Request a permission
            c.k.a.a_2.d.a(
                    new c.k.a.a_2.b_2() {
                        @Override
                        public void a(c.k.a.a_2.f_2 permissionGrantList) {
                            // Binding happens only when the request reports success; otherwise the
                            // user sees a toast and the activity closes.
                            if (permissionGrantList.a()) {
                                if (connection == null) {
                                    connection = new ServiceBinder.Connection(BaseActivity.this);
                                }
                                ServiceBinder.bind(connection);
                            } else {
                                AppUtils.showToast("Permission check failed", Toast.LENGTH_LONG);
                                finish();
                            }
                        }

                        @Override
                        public void a(c.k.a.a_2.c_2 forgottenPermissionRequest, String... deniedPermissions) {
                            // Retry the permission request right away
                            forgottenPermissionRequest.a();
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);

            // The hardware volume keys adjust the music stream while this activity is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);

            super.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        c.k.a.a_2.d.a(this);

        // The keep-screen-on window flag follows the stored preference, which defaults to off, on
        // every resume, so a change made elsewhere takes effect when the user returns.
        boolean keepScreen = AppSettings.getBoolean("pref_screen_on", false);
        Window window = getWindow();
        if (keepScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        super.onResume();

        // Binds only when no service instance exists, reusing the existing connection if there is
        // one.
        if (MusicService.instance == null) {
            if (connection == null) {
                connection = new ServiceBinder.Connection(this);
            }
            ServiceBinder.bind(connection);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            // Unbinding is skipped when no connection was ever made, for example after the splash
            // redirect, since finishing from onCreate skips onResume.
            if (connection != null) {
                MusicService.unbind();
            } else {
                LogManager.logInfo("Not unhooking a fragment because mConnection = null");
            }
        } catch (Exception e) {
            // failures while unbinding are ignored
        }
        super.onDestroy();
        // Cleared last, so the destroyed activity no longer holds the connection.
        connection = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The map a_6 is keyed by request code, and only codes present in it are handled.
        c.k.a.a_2 prManager = c.k.a.a_2.d;
        Activity activity = prManager.a();
        if (prManager.a_6.containsKey(requestCode)) {
            c.k.a.a_2.d_2 request = prManager.a_6.get(requestCode);
            c.k.a.a_2.f_2 grantResult = request.b;

            if (grantResult == null) {
                throw null;
            }
            // Each permission is classified from the grantResults entry at the same index. For
            // example, [granted, denied] yields GRANTED for the first and DENIED or
            // PERMANENTLY_DENIED for the second.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantResult.a.put(permissions[i], c.k.a.a_2.e_2.GRANTED);
                } else {
                    // A denial for which the system would not show a rationale is recorded as
                    // permanent; one it would show a rationale for is recorded as a plain denial.
                    if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        grantResult.a.put(permissions[i], c.k.a.a_2.e_2.PERMANENTLY_DENIED);
                    } else {
                        grantResult.a.put(permissions[i], c.k.a.a_2.e_2.DENIED);
                    }
                }
            }

            // The callback stored with the request receives the filled-in result.
            request.a.a(request.b);

            // Because the entry is removed afterwards, a repeated result for the same code reaches
            // the unrecognized-code warning.
            prManager.a_6.remove(requestCode);
        } else {
            Log.w("Permiso", "onRequestPermissionResult() was given an unrecognized request code.");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Announces the connection with a broadcast rather than acting on the binder itself.
        sendBroadcast(new Intent("com.valrezo.fuel.serviceconnected"));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        try {
            // Unbinds the same way as onDestroy, but keeps the connection so onResume can bind
            // with it again.
            if (connection != null) {
                MusicService.unbind();
            } else {
                LogManager.logInfo("Not unhooking a fragment because mConnection = null");
            }
        } catch (Exception e) {
            // failures while unbinding are ignored
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On devices whose Build.BRAND matches the brand checked here, releasing the menu key
        // opens the options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND)) {
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
        // The matching key-down is consumed, so only the key-up above acts on the menu key.
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return super.onKeyDown(keyCode, ev);
    }
}
