package cast.data;

import android.content.Context;
import android.os.Looper;

import cast.media.channel.CastResult;
import app.lib.mobile.services.common.api.ApiClient;
import app.lib.mobile.services.common.api.ApiDefinition;
import app.lib.mobile.services.common.settings.ClientConfig;
import support.util.ParcelHelper;

/**
 * Builds the cast service client from the API options and connection callbacks.
 */
public final class CastClientBuilder extends ApiDefinition.ClientBuilder {

    @Override
    public final ApiDefinition.ServiceClient buildClient(Context context, Looper looper, ClientConfig config, Object options,
            ApiClient.ConnectionListener connectionListener, ApiClient.FailureListener failureListener) {
        // Options must be a CastConnection.Options. Any other type throws ClassCastException here,
        // and null is rejected by checkNotNull below.
        CastConnection.Options castOptions = (CastConnection.Options) options;
        ParcelHelper.checkNotNull(castOptions, "Setting the API options is required.");
        return new CastResult(context, looper, config, castOptions.device, castOptions.flags, castOptions.listener, castOptions.extras, connectionListener, failureListener);
    }

}
