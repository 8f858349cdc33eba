/*
 * Builds the cast API client for a GoogleApiClient. buildClient casts the opaque options object to
 * Cast.Options and requires it to be present. It then hands the option members, the looper, the
 * config and both connection listeners to the client constructor.
 */
package cast.data;

import android.content.Context;
import android.os.Looper;
import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import app.lib.mobile.services.common.settings.ClientConfig;
import com.google.android.gms.common.internal.Preconditions;

public final class CastClientBuilder extends Api.ClientBuilder {

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientConfig config, Object options,
            GoogleApiClient.ConnectionListener connectionListener, GoogleApiClient.FailureListener failureListener) {
        Cast.Options castOptions = (Cast.Options) options;
        // A cast of null does not throw, so this check is what rejects missing options. It throws
        // with this message.
        Preconditions.checkNotNull(castOptions, "Setting the API options is required.");
        // The four option members are passed in the order device, flags, listener, extras,
        // followed by the two callbacks.
        return new c.j.b.d.d.c.t(context, looper, config, castOptions.device, castOptions.flags, castOptions.listener, castOptions.extras, connectionListener, failureListener);
    }

}
