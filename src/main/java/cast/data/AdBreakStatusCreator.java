/*
 * Rebuilds an AdBreakStatus from a SafeParcel-encoded Parcel. createFromParcel reads field headers
 * up to the object's end, keeps each known field in a local, skips the others, then passes the
 * five values to the constructor in field-id order.
 */
package cast.data;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.AdBreakStatus;

public final class AdBreakStatusCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String firstString = null;
	String secondString = null;
	  long firstLong = 0L;
	  long secondLong = 0L;
	  long thirdLong = 0L;
	  
    // validateObjectHeader returns the end position of this object's data, which bounds the loop
    // below.
    int headerSize = SafeParcelReader.validateObjectHeader(parcel);
    int header = 0;
    while (parcel.dataPosition() < headerSize) {
      header = parcel.readInt();
      // Only the low 16 bits of a header carry the field id, so a header of 0x00080002 selects
      // field 2.
      switch (65535 & header) {
        case 2:
            firstLong = SafeParcelReader.readLong(parcel, header);
            break;
        case 3:
            secondLong = SafeParcelReader.readLong(parcel, header);
            break;
        case 4  :
            firstString = SafeParcelReader.createString(parcel, header);
            break;
        case 5  :
            secondString = SafeParcelReader.createString(parcel, header);
            break;
        case 6  :
            thirdLong = SafeParcelReader.readLong(parcel, header);
            break;
        default :
            SafeParcelReader.skipUnknownField(parcel, header);
            break;
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, headerSize);
    return new AdBreakStatus(firstLong, secondLong, firstString, secondString, thirdLong);
  }

  @Override
  public final Object[] newArray(int size) {
    return new AdBreakStatus[size];
  }
}
