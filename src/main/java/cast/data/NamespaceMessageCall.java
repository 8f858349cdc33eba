package cast.data;

import android.os.RemoteException;

import cast.media.channel.CastResult;
import cast.media.channel.StatusResultImpl;
import app.lib.mobile.services.common.api.ApiClient;
import app.lib.mobile.services.common.api.ApiDefinition;

/**
 * Sends one message on the given namespace through the cast client.
 */
public final class NamespaceMessageCall extends StatusResultImpl {
    public final String namespace;
    public final String message;

    public NamespaceMessageCall(ApiClient client, String namespace, String message) {
        super(client);
        this.namespace = namespace;
        this.message = message;
    }

    @Override
    public final void execute(ApiDefinition.ClientHandle client) throws RemoteException {
        CastResult castClient = (CastResult) client;
        try {
            castClient.sendMessage(this.namespace, this.message, this);
        } catch (IllegalArgumentException exception) {
            this.reportFailure();
        } catch (IllegalStateException exception2) {
            this.reportFailure();
        }
    }
}
