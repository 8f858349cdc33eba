/*
 * Declares the operations sent to a device controller across a binder: volume, application launch
 * and join, messaging, and connection teardown. Every method is declared to throw RemoteException.
 * DeviceControllerProxy implements the interface by writing each call into a parcel.
 */
package cast.media.channel;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.cast.zzbf;

public interface DeviceControllerInterface extends IInterface {
  void ping() throws RemoteException;

  void setVolume(double volume, double delta, boolean mute) throws RemoteException;

  void launchApplication(String senderId, LaunchOptions options) throws RemoteException;

  void sendCustomMessage(String namespace, String message, long messageId)
      throws RemoteException;

  void joinApplication(String applicationId, String sessionId, zzbf options)
      throws RemoteException;

  void sendIdentifier(String identifier) throws RemoteException;

  void disconnect() throws RemoteException;

  void sendNamespace(String namespace) throws RemoteException;

  void sendPayload(String payload) throws RemoteException;
}
