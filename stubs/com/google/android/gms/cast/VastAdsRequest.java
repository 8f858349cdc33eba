// Replaces Google Play services' com.google.android.gms.cast.VastAdsRequest.
// Plain stand-in: a VAST ad tag URL or inline ads response.
// Its CREATOR is the project's cast.data.VastAdsRequestCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class VastAdsRequest implements Parcelable {
    public static final Parcelable.Creator<VastAdsRequest> CREATOR = new cast.data.VastAdsRequestCreator();

    /**
     * There are no getters or JSON methods here, unlike the library's class.
     */
    private final String adTagUrl;
    private final String adsResponse;

    public VastAdsRequest(String adTagUrl, String adsResponse) {
        this.adTagUrl = adTagUrl;
        this.adsResponse = adsResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, adTagUrl);
        SafeParcelWriter.writeString(dest, 3, adsResponse);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
