// Replaces Google Play services' com.google.android.gms.cast.ApplicationMetadata.
// Plain stand-in: a receiver application's id, name, namespaces and sender launch data.
// Its CREATOR is the project's cast.data.ApplicationMetadataCreator.
package com.google.android.gms.cast;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * Unlike the SDK class, with getters such as getApplicationId, getName and getSupportedNamespaces
 * and the check isNamespaceSupported, this stub has none: its values leave only through
 * writeToParcel.
 */
public final class ApplicationMetadata implements Parcelable {
    public static final Parcelable.Creator<ApplicationMetadata> CREATOR = new cast.data.ApplicationMetadataCreator();

    private final String applicationId;
    private final String name;
    private final List<String> namespaces;
    private final String senderAppIdentifier;
    private final Uri senderAppLaunchUrl;
    private final String iconUrl;
    private final String extra;

    public ApplicationMetadata(String applicationId, String name, List<String> namespaces,
            String senderAppIdentifier, Uri senderAppLaunchUrl, String iconUrl, String extra) {
        this.applicationId = applicationId;
        this.name = name;
        this.namespaces = namespaces;
        this.senderAppIdentifier = senderAppIdentifier;
        this.senderAppLaunchUrl = senderAppLaunchUrl;
        this.iconUrl = iconUrl;
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, applicationId);
        SafeParcelWriter.writeString(dest, 3, name);
        SafeParcelWriter.writeStringList(dest, 5, namespaces);
        SafeParcelWriter.writeString(dest, 6, senderAppIdentifier);
        SafeParcelWriter.writeParcelable(dest, 7, senderAppLaunchUrl, flags);
        SafeParcelWriter.writeString(dest, 8, iconUrl);
        SafeParcelWriter.writeString(dest, 9, extra);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
