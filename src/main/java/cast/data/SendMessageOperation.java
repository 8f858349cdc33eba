/*
 * Queued operation that, when run, passes its namespace and payload to the
 * DeviceControllerInterface's joinApplication along with a fresh zzbf callback. The client arrives
 * as Api.b_2 and is cast to c.j.b.d.d.c.t before use.
 */
package cast.data;

import android.os.RemoteException;

import cast.media.channel.DeviceControllerInterface;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.cast.zzbf;

public final class SendMessageOperation extends Cast.f_2 {
  public final String namespace;
  public final String payload;

  public SendMessageOperation(GoogleApiClient client, String namespace, String msg) {
      super(client);
      this.namespace = namespace;
      this.payload = msg;
  }

  @Override
  public final void a(Api.b_2 client) throws RemoteException {
    sendMessage((c.j.b.d.d.c.t) client);
  }
  
  public final void sendMessage(c.j.b.d.d.c.t client) throws RemoteException {
    try {
        client.a(this);
        zzbf callback = new zzbf();
        DeviceControllerInterface service = (DeviceControllerInterface) client.getService();
        if (client.m()) {
            service.joinApplication(this.namespace, this.payload, callback);
        } else {
            client.a(2016);
        }
    } catch (IllegalStateException e) {
        g();
    }
  }
}
