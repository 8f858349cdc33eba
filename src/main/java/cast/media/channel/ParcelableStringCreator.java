/*
 * Parcelable creator that reads one string field from a safe-parcel object and wraps it in zza;
 * newArray creates zza arrays.
 */
package cast.media.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.internal.zza;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelableStringCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int parcelSize = SafeParcelReader.validateObjectHeader(parcel);

        String string = null;
        while (parcel.dataPosition() < parcelSize) {
            int header = parcel.readInt();
            // The low 16 bits of each header are the field id; only id 2 is read as the string,
            // and a repeated field 2 overwrites the earlier one.
            switch (65535 & header) {
                case 2:
                    string = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown fields are skipped, so extra fields do not break reading; the string
                    // stays null if field 2 is absent.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Fails if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, parcelSize);

        return new zza(string);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zza[size];
    }
}
