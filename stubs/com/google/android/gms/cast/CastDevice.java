// Replaces Google Play services' com.google.android.gms.cast.CastDevice.
// Plain stand-in: a receiver device's identity, address and capabilities (fields 2 to 16).
// Its CREATOR is the project's cast.data.CastDeviceCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

/**
 * Unlike the SDK class, this stub has no getFromBundle or putInBundle, and of the getters it keeps
 * only getDeviceId and getFriendlyName; hasCapability, getModelName and the rest are absent, so
 * the other fields leave only through writeToParcel.
 */
public final class CastDevice implements Parcelable {
    public static final Parcelable.Creator<CastDevice> CREATOR = new cast.data.CastDeviceCreator();

    private final String deviceId;
    private final String host;
    private final String friendlyName;
    private final String modelName;
    private final String deviceVersion;
    private final int servicePort;
    private final List<WebImage> icons;
    private final int capabilities;
    private final int status;
    private final String featuredAppPath;
    private final String featuredAppTargetId;
    private final int protocolVersion;
    private final String receiverIpAddress;
    private final byte[] dialCertificateSpki;
    private final String setupUasDeviceName;

    public CastDevice(String deviceId, String host, String friendlyName, String modelName, String deviceVersion,
            int servicePort, List<WebImage> icons, int capabilities, int status, String featuredAppPath,
            String featuredAppTargetId, int protocolVersion, String receiverIpAddress, byte[] dialCertificateSpki,
            String setupUasDeviceName) {
        this.deviceId = deviceId;
        this.host = host;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.deviceVersion = deviceVersion;
        this.servicePort = servicePort;
        this.icons = icons;
        this.capabilities = capabilities;
        this.status = status;
        this.featuredAppPath = featuredAppPath;
        this.featuredAppTargetId = featuredAppTargetId;
        this.protocolVersion = protocolVersion;
        this.receiverIpAddress = receiverIpAddress;
        this.dialCertificateSpki = dialCertificateSpki;
        this.setupUasDeviceName = setupUasDeviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, deviceId);
        SafeParcelWriter.writeString(dest, 3, host);
        SafeParcelWriter.writeString(dest, 4, friendlyName);
        SafeParcelWriter.writeString(dest, 5, modelName);
        SafeParcelWriter.writeString(dest, 6, deviceVersion);
        SafeParcelWriter.writeInt(dest, 7, servicePort);
        SafeParcelWriter.writeTypedList(dest, 8, icons);
        SafeParcelWriter.writeInt(dest, 9, capabilities);
        SafeParcelWriter.writeInt(dest, 10, status);
        SafeParcelWriter.writeString(dest, 11, featuredAppPath);
        SafeParcelWriter.writeString(dest, 12, featuredAppTargetId);
        SafeParcelWriter.writeInt(dest, 13, protocolVersion);
        SafeParcelWriter.writeString(dest, 14, receiverIpAddress);
        SafeParcelWriter.writeByteArray(dest, 15, dialCertificateSpki);
        SafeParcelWriter.writeString(dest, 16, setupUasDeviceName);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
