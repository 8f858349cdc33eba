/*
 * Sends a string message on a named namespace through the cast client. The framework calls
 * a(client), which casts the client to the concrete type and passes namespace, message and this
 * call to sendMessage. Either of two runtime exceptions from that path is sent to g() instead of
 * propagating.
 */
package cast.data;

import android.os.RemoteException;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import cast.media.channel.StatusResultImpl;

public final class NamespaceMessageCall extends StatusResultImpl {
    public final String namespace;
    public final String message;

    public NamespaceMessageCall(GoogleApiClient client, String namespace, String message) {
        super(client);
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void a(Api.b_2 client) throws RemoteException {
        // A client of another type throws ClassCastException here, outside the try block.
        c.j.b.d.d.c.t castClient = (c.j.b.d.d.c.t) client;
        try {
            // Passing this lets the client report the outcome back to this call object.
            castClient.sendMessage(this.namespace, this.message, this);
        } catch (IllegalArgumentException exception) {
            // Both catch blocks route to g() in the same way. Only these two exception types are
            // intercepted.
            this.g();
        } catch (IllegalStateException exception2) {
            this.g();
        }
    }
}
