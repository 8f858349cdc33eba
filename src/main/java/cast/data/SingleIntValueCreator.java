/*
 * Rebuilds a zzbf from a SafeParcel-encoded Parcel by reading the single int at field id 2. Other
 * ids are skipped, and the final position is checked.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.zzbf;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SingleIntValueCreator implements Parcelable.Creator<zzbf> {
    public SingleIntValueCreator() {
        super();
    }

    @Override
    public zzbf createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays 0 when id 2 is absent from the parcel.
        int k = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 2:
                    k = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A repeated id 2 leaves only its last value here.
        return new zzbf(k);
    }

    public zzbf[] newArray(int i) {
        return new zzbf[i];
    }
}
