/*
 * Sends device-controller calls across a binder as one-way transactions. Each method obtains a
 * parcel that begins with the interface token, writes its arguments in a fixed order, and hands it
 * to transact with a per-method code. Transact sends the parcel and then recycles it. The remote
 * end must read the arguments in the same order under the same codes, so reordering the writes or
 * changing a code breaks that call.
 */
package cast.media.channel;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cast.common.parcel.ParcelWriter;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.zzbf;

public final class DeviceControllerProxy implements DeviceControllerInterface, IInterface {
    public final IBinder remote;
    public final String descriptor;

    public DeviceControllerProxy(IBinder remote) {
        this.remote = remote;
        // Written as the interface token at the head of every parcel, so it must match the
        // descriptor the remote end expects.
        this.descriptor = "com.google.android.gms.cast.internal.ICastDeviceController";
    }

    @Override
    public final void ping() throws RemoteException {
        Parcel p = this.obtainParcel();
        // Code 6 carries only the interface token, with no arguments.
        this.transact(6, p);
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel obtainParcel() {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(this.descriptor);
        return p;
    }

    @Override
    public final void sendIdentifier(String identifier) throws RemoteException {
        Parcel p = this.obtainParcel();
        p.writeString(identifier);
        this.transact(5, p);
    }

    @Override
    public final void disconnect() throws RemoteException {
        Parcel p = this.obtainParcel();
        this.transact(1, p);
    }

    @Override
    public final void sendNamespace(String namespace) throws RemoteException {
        Parcel p = this.obtainParcel();
        p.writeString(namespace);
        this.transact(12, p);
    }

    @Override
    public final void sendPayload(String payload) throws RemoteException {
        Parcel p = this.obtainParcel();
        p.writeString(payload);
        this.transact(11, p);
    }

    @Override
    public final void setVolume(double gain, double volume, boolean mute) throws RemoteException {
        // Writes the two doubles in parameter order, then the flag.
        Parcel p = this.obtainParcel();
        p.writeDouble(gain);
        p.writeDouble(volume);
        ParcelWriter.writeBoolean(p, mute);
        this.transact(7, p);
    }

    @Override
    public final void sendCustomMessage(String namespace, String message, long requestId) throws RemoteException {
        Parcel p = this.obtainParcel();
        p.writeString(namespace);
        p.writeString(message);
        p.writeLong(requestId);
        this.transact(9, p);
    }

    /**
     * A one-way call: no reply parcel is passed and the call does not wait for the remote side.
     */
    public final void transact(int code, Parcel data) {
        try {
            try {
                // With FLAG_ONEWAY there is no reply parcel, so nothing written by the remote
                // method can come back through this call.
                this.remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                // Recycled in finally so the pooled parcel is returned even when transact throws.
                // Callers must not use the parcel after this call.
                data.recycle();
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the original throwable, so a RemoteException escapes unwrapped
            // even though this method declares none. The throw keyword is never reached and only
            // lets the statement end the catch block.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void launchApplication(String appId, LaunchOptions options) throws RemoteException {
        Parcel p = this.obtainParcel();
        p.writeString(appId);
        ParcelWriter.writeParcelable(p, options);
        this.transact(13, p);
    }

    @Override
    public final void joinApplication(String applicationId, String sessionId, zzbf options) throws RemoteException {
        Parcel p = this.obtainParcel();
        p.writeString(applicationId);
        p.writeString(sessionId);
        ParcelWriter.writeParcelable(p, options);
        this.transact(14, p);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
