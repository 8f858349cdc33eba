/*
 * Operation that passes its session id to the service's sendIdentifier, after rejecting a null or
 * empty id.
 */
package cast.data;

import android.os.RemoteException;
import android.text.TextUtils;

import cast.media.channel.DeviceControllerInterface;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class StopSessionOperation extends c.j.b.d.d.c.b0 {
  public final String sessionId;

  public StopSessionOperation(GoogleApiClient client, String sessionId) {
    super(client);
    this.sessionId = sessionId;
  }
  
  @Override
  public final void a(Api.b_2 client) throws RemoteException {
    stopSession((c.j.b.d.d.c.t) client);
  }

  public final void stopSession(c.j.b.d.d.c.t client) throws RemoteException {
    // TextUtils.isEmpty is true for both null and "", so either case ends with status 2001 and no
    // call to the client or service.
    if (TextUtils.isEmpty(sessionId)) {
      a((Result) new Status(2001, "IllegalArgument: sessionId cannot be null or empty", null));
      return;
    }
    try {
      client.b(this);
      DeviceControllerInterface service = (DeviceControllerInterface) client.getService();
      if (client.m()) {
        service.sendIdentifier(sessionId);
      } else {
        client.b(2016);
      }
    } catch (IllegalStateException e) {
      g();
    }
  }
}
