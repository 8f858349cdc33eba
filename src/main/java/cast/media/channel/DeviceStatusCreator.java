/*
 * Rebuilds a device status object, zzx, from a safe-parcel. It reads the object header to get the
 * end position, then reads field after field and fills locals that start at defaults. A field
 * missing from the parcel keeps its default, and an unrecognised field id is skipped, so parcels
 * with extra fields still read.
 */
package cast.media.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.internal.zzx;
import com.google.android.gms.cast.zzag;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DeviceStatusCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ApplicationMetadata metadata = null;
        zzag extra = null;
        double volume = 0.0;
        double stepInterval = 0.0;
        boolean muted = false;
        int activeInput = 0;
        int standby = 0;
        // Stops at the end offset from the object header, not at the end of the parcel, so any
        // data after this object is left unread.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch (0xffff & header) {
                case 2:
                    volume = SafeParcelReader.readDouble(parcel, header);
                    // continue goes back to the loop. If an id appears twice, the later value
                    // overwrites the earlier one.
                    continue;
                case 3:
                    muted = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 4:
                    activeInput = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 5:
                    metadata = SafeParcelReader.createParcelable(parcel, header, ApplicationMetadata.CREATOR);
                    continue;
                case 6:
                    standby = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 7:
                    extra = SafeParcelReader.createParcelable(parcel, header, zzag.CREATOR);
                    continue;
                case 8:
                    stepInterval = SafeParcelReader.readDouble(parcel, header);
                    continue;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
            }
        }
        // Checks that the reads stopped exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow the constructor's order, which puts the double from field 8 last.
        return new zzx(volume, muted, activeInput, metadata, standby, extra, stepInterval);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzx[i];
    }
}
