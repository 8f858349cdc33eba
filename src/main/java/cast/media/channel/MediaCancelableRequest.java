/*
 * Base for cast media requests bound to CastApi.API and a GoogleApiClient; cancel passes a failed
 * result with status 2001 to the inherited a.
 */
package cast.media.channel;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class MediaCancelableRequest<R extends Result> extends c.j.b.d.d.c.b0 {

    public MediaCancelableRequest(GoogleApiClient api) {
        super(CastApi.API, api);
    }

    public final void cancel() {
        a(createFailedResult(new Status(2001, null)));
    }
}
