package cast.data;

import android.content.Context;
import android.os.Looper;

import app.lib.mobile.services.common.settings.ClientConfig;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Builds the cast service client from the API options and connection callbacks.
 */
public final class CastClientBuilder extends c.j.b.d.e.k.a_2.ClientBuilder {

    @Override
    public final c.j.b.d.e.k.a_2.Client buildClient(Context context, Looper looper, ClientConfig config, Object options,
            c.j.b.d.e.k.d_2.ConnectionListener connectionListener, c.j.b.d.e.k.d_2.FailureListener failureListener) {
        // Options must be a CastConnection.Options. Any other type throws ClassCastException here,
        // and null is rejected by checkNotNull below.
        c.j.b.d.d.a_2.Options castOptions = (c.j.b.d.d.a_2.Options) options;
        Preconditions.checkNotNull(castOptions, "Setting the API options is required.");
        return new c.j.b.d.d.c.t(context, looper, config, castOptions.device, castOptions.flags, castOptions.listener, castOptions.extras, connectionListener, failureListener);
    }

}
