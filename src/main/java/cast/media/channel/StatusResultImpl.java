/*
 * Base for requests whose result is a plain Status: when the request fails, the failure Status
 * itself is returned as the result.
 */
package cast.media.channel;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public abstract class StatusResultImpl extends MediaCancelableRequest {
  public StatusResultImpl(GoogleApiClient client) {
    super(client);
  }

  @Override
  public Result createFailedResult(Status status) {
    return status;
  }
}
