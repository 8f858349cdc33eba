package cast.media.channel;

import cast.common.api.ApiClient;
import cast.common.api.OperationResult;

import com.google.android.gms.common.api.Status;

public class StatusResultImpl extends MediaCancelableRequest {
  public StatusResultImpl(ApiClient client) {
    super(client);
  }

  /**
   * The status itself serves as the result; nothing else is attached.
   */
  @Override
  public OperationResult createResult(Status status) {
    return status;
  }
}
