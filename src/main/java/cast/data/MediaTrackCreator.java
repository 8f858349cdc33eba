/*
 * Rebuilds a MediaTrack from a SafeParcel-encoded Parcel. Field ids 2 to 10 carry a long, two
 * ints, five strings and a string list. All but the last string go straight to the constructor in
 * id order, while field 10 is first passed through c.j.b.d.d.c.a_2.a and its result becomes the
 * final argument.
 */
package cast.data;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;

public final class MediaTrackCreator implements Parcelable.Creator {

	  @Override
	  public final Object createFromParcel(Parcel parcel) {
	    MediaTrack result;
	    long longValue = 0L;
	    String firstString = null;
	    int intValue = 0;
	    String secondString = null;
	    String thirdString = null;
	    String fourthString = null;
	    int secondInt = 0;
	    ArrayList<String> stringList = null;
	    String fifthString = null;
	    
	    // End offset of this object; both the loop bound and the final check use it.
	    int headerSize = SafeParcelReader.validateObjectHeader(parcel);
	    while (parcel.dataPosition() < headerSize) {
	    	
	      int header = parcel.readInt();
	      // Only the low 16 bits select the case; the full header is passed on so the reader can
	      // find the field's size.
	      switch (65535 & header) {
	        case 2:
	            longValue = SafeParcelReader.readLong(parcel, header);
	            break;
	        case 3:
	            intValue = SafeParcelReader.readInt(parcel, header);
	            break;
	        case 4:
	            firstString = SafeParcelReader.createString(parcel, header);
	            break;
	        case 5:
	            secondString = SafeParcelReader.createString(parcel, header);
	            break;
	        case 6:
	            thirdString = SafeParcelReader.createString(parcel, header);
	            break;
	        case 7:
	            fourthString = SafeParcelReader.createString(parcel, header);
	            break;
	        case 8:
	            secondInt = SafeParcelReader.readInt(parcel, header);
	            break;
	        case 9:
	            // An absent field 9 leaves stringList null rather than an empty list.
	            stringList = SafeParcelReader.createStringList(parcel, header);
	            break;
	        case 10:
	            fifthString = SafeParcelReader.createString(parcel, header);
	            break;
	        default:
	            SafeParcelReader.skipUnknownField(parcel, header);
	            break;
	      }
	    }
	    SafeParcelReader.ensureAtEnd(parcel, headerSize);
	    
	    // Field 10 goes through a_2.a even when it is null, which happens when the parcel lacked
	    // it.
	    result = new MediaTrack(longValue, intValue, firstString, secondString, thirdString, fourthString, secondInt, stringList, c.j.b.d.d.c.a_2.a(fifthString));
	    return result;
	  }

	  @Override
	  public final Object[] newArray(int size) {
	    return new MediaTrack[size];
	  }
	}
