package cast.media.channel;

import com.google.android.gms.common.api.Status;

public abstract class StatusResultImpl extends MediaCancelableRequest {
  public StatusResultImpl(c.j.b.d.e.k.d_2 client) {
    super(client);
  }

  /**
   * The status itself serves as the result; nothing else is attached.
   */
  @Override
  public c.j.b.d.e.k.h_2 createFailedResult(Status status) {
    return status;
  }
}
