package cast.media.channel;

import app.vendor.gms.services.cast.CastApi;
import app.vendor.gms.services.common.api.ApiClient;
import app.vendor.gms.services.common.api.ApiResult;
import app.vendor.gms.services.common.api.calls.ApiCall;

import com.google.android.gms.common.api.Status;

/**
 * Cast API call whose cancel ends it with a failure result.
 */
public abstract class MediaCancelableRequest<R extends ApiResult> extends ApiCall<R, CastClientImpl> {

    public MediaCancelableRequest(ApiClient api) {
        super(CastApi.API, api);
    }

    public final void cancel() {
        // Cancel gives status code 2001 instead of leaving the call pending.
        setResult(createFailedResult(new Status(2001, null)));
    }
}
