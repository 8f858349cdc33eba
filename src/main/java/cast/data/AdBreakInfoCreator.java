package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.AdBreakInfo;

import support.util.ParcelHelper;

/**
 * Reads AdBreakInfo from a parcel of tagged fields. Field ids 2 to 7 map, in id order, to the six
 * constructor arguments.
 */
public final class AdBreakInfoCreator implements Parcelable.Creator<AdBreakInfo> {
    public AdBreakInfoCreator() {
    }

    @Override
    public AdBreakInfo createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeader(parcel);
        String s = null;
        String[] strings = null;
        long l = 0L;
        long l1 = 0L;
        boolean flag = false;
        boolean flag1 = false;
        // Fields may arrive in any order. A repeated id overwrites the earlier value, and an
        // absent id keeps its default of 0, false or null.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header are the field id, so a header of 0x00100003 selects id
            // 3.
            switch (65535 & header) {
                case 2:
                    l = ParcelHelper.readLong(parcel, header);
                    break;
                case 3:
                    s = ParcelHelper.readString(parcel, header);
                    break;
                case 4:
                    l1 = ParcelHelper.readLong(parcel, header);
                    break;
                case 5:
                    flag = ParcelHelper.readBoolean(parcel, header);
                    break;
                case 6:
                    strings = ParcelHelper.readStringArray(parcel, header);
                    break;
                case 7:
                    flag1 = ParcelHelper.readBoolean(parcel, header);
                    break;
                // Ids this reader does not know are passed over rather than rejected.
                default:
                    ParcelHelper.skipField(parcel, header);
                    break;
            }
        }
        ParcelHelper.checkEnd(parcel, end);
        return new AdBreakInfo(l, s, l1, flag, strings, flag1);
    }

    public AdBreakInfo[] newArray(int i) {
        return new AdBreakInfo[i];
    }
}
