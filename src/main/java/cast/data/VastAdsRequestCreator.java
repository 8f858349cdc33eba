package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.VastAdsRequest;

import support.util.ParcelHelper;

/**
 * Reads two optional strings, ids 2 and 3, into a VastAdsRequest. Either one stays null if absent.
 */
public final class VastAdsRequestCreator implements Parcelable.Creator<VastAdsRequest> {
    public VastAdsRequestCreator() {
    }

    @Override
    public VastAdsRequest createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeader(parcel);
        String s = null;
        String s1 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 2:
                    s = ParcelHelper.readString(parcel, header);
                    break;
                case 3:
                    s1 = ParcelHelper.readString(parcel, header);
                    break;
                // Other ids are skipped, so extra fields do not stop parsing.
                default:
                    ParcelHelper.skipField(parcel, header);
                    break;
            }
        }
        ParcelHelper.checkEnd(parcel, end);
        return new VastAdsRequest(s, s1);
    }

    public VastAdsRequest[] newArray(int i) {
        return new VastAdsRequest[i];
    }
}
