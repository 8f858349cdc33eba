/*
 * Issues a launch of the receiver application named by applicationId. The framework calls
 * a(client), which casts the client to the concrete type and delegates to launch. launch builds
 * fresh LaunchOptions and branches on result.m(). On true it calls launchApplication on the device
 * controller service, and otherwise it passes status code 2016 to result.a.
 */
package cast.data;

import android.os.RemoteException;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.cast.LaunchOptions;

import cast.media.channel.DeviceControllerInterface;

public final class LaunchApplicationCall extends Cast.f_2 {

    /**
     * Set once in the constructor and sent unchanged with every launch attempt.
     */
    public final String applicationId;

    public LaunchApplicationCall(GoogleApiClient client, String applicationId) {
        super(client);
        this.applicationId = applicationId;
    }

    public final void launch(c.j.b.d.d.c.t result) throws RemoteException {
        try {
            // A new LaunchOptions is created per call, so no option value carries over between
            // launches.
            LaunchOptions options = new LaunchOptions();
            options.b = false;
            result.a(this);
            DeviceControllerInterface service = (DeviceControllerInterface) result.getService();
            if (result.m()) {
                service.launchApplication(this.applicationId, options);
            } else {
                // Not ready: the launch fails with status code 2016.
                result.a(2016);
            }
        } catch (IllegalStateException exception) {
            // An IllegalStateException from any step above, including the service lookup, ends
            // here and goes to g() instead of reaching the caller.
            g();
        }
    }

    @Override
    public final void a(Api.b_2 client) throws RemoteException {
        // A client of any other type throws ClassCastException here, before launch runs.
        this.launch((c.j.b.d.d.c.t) client);
    }
}
