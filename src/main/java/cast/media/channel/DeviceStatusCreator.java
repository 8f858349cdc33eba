package cast.media.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.cast.zzag;

import support.util.ParcelHelper;

/**
 * Rebuilds a zzx from a header followed by id-tagged fields. Unknown ids are skipped, so fields
 * may arrive in any order, repeat (the last one wins) or be absent.
 */
public final class DeviceStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelHelper.readHeader(parcel);
        // Any field missing from the parcel keeps its default here: null, 0.0, false or 0.
        ApplicationMetadata metadata = null;
        zzag extra = null;
        double volume = 0.0;
        double stepInterval = 0.0;
        boolean muted = false;
        int activeInput = 0;
        int standby = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & header) {
                case 2:
                    volume = ParcelHelper.readDouble(parcel, header);
                    continue;
                case 3:
                    muted = ParcelHelper.readBoolean(parcel, header);
                    continue;
                case 4:
                    activeInput = ParcelHelper.readInt(parcel, header);
                    continue;
                case 5:
                    metadata = ParcelHelper.readParcelable(parcel, header, ApplicationMetadata.CREATOR);
                    continue;
                case 6:
                    standby = ParcelHelper.readInt(parcel, header);
                    continue;
                case 7:
                    extra = ParcelHelper.readParcelable(parcel, header, zzag.CREATOR);
                    continue;
                case 8:
                    stepInterval = ParcelHelper.readDouble(parcel, header);
                    continue;
                default:
                    ParcelHelper.skipField(parcel, header);
                    continue;
            }
        }
        // Checks that reading stopped exactly at the end recorded by the header.
        ParcelHelper.checkEnd(parcel, end);
        // Volume and stepInterval are both doubles, so swapping them here would still compile.
        return new zzx(volume, muted, activeInput, metadata, standby, extra, stepInterval);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzx[i];
    }
}
