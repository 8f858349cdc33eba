package cast.data;

import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;

import cast.media.channel.CastResult;
import cast.media.channel.DeviceControllerInterface;
import app.lib.mobile.services.common.api.ApiClient;
import app.lib.mobile.services.common.api.ApiDefinition;

/**
 * Launches the application named by applicationId on the connected device.
 */
public final class LaunchApplicationCall extends CastConnection.ApiCall {

    public final String applicationId;

    public LaunchApplicationCall(ApiClient client, String applicationId) {
        super(client);
        this.applicationId = applicationId;
    }

    public final void launch(CastResult result) throws RemoteException {
        try {
            LaunchOptions options = new LaunchOptions();
            options.b = false;
            // Registered on the client before the readiness check, so it is in place on both
            // branches.
            result.setLaunchCall(this);
            DeviceControllerInterface service = (DeviceControllerInterface) result.getService();
            if (result.isReady()) {
                service.launchApplication(this.applicationId, options);
            } else {
                // Not ready: the launch fails with status code 2016.
                result.failLaunch(2016);
            }
        } catch (IllegalStateException exception) {
            reportFailure();
        }
    }

    @Override
    public final void execute(ApiDefinition.ClientHandle client) throws RemoteException {
        this.launch((CastResult) client);
    }
}
