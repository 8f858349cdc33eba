package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaTrack;

import java.util.ArrayList;

/**
 * Rebuilds a MediaTrack from tagged parcel fields; a missing tag leaves null or zero.
 */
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
	    
	    int headerSize = a.b0.t.b(parcel);
	    while (parcel.dataPosition() < headerSize) {
	    	
	      int header = parcel.readInt();
	      // The tag is the low 16 bits of the header.
	      switch (65535 & header) {
	        case 2:
	            longValue = a.b0.t.n(parcel, header);
	            break;
	        case 3:
	            intValue = a.b0.t.m(parcel, header);
	            break;
	        case 4:
	            firstString = a.b0.t.d(parcel, header);
	            break;
	        case 5:
	            secondString = a.b0.t.d(parcel, header);
	            break;
	        case 6:
	            thirdString = a.b0.t.d(parcel, header);
	            break;
	        case 7:
	            fourthString = a.b0.t.d(parcel, header);
	            break;
	        case 8:
	            secondInt = a.b0.t.m(parcel, header);
	            break;
	        case 9:
	            // Tag 9 is read as a list of strings.
	            stringList = a.b0.t.f(parcel, header);
	            break;
	        case 10:
	            fifthString = a.b0.t.d(parcel, header);
	            break;
	        // Unknown tags are skipped rather than failing the read.
	        default:
	            a.b0.t.p(parcel, header);
	            break;
	      }
	    }
	    // Confirms the read ended exactly at the end position taken at the start.
	    a.b0.t.g(parcel, headerSize);
	    
	    // The last string is not stored as read but is first passed through c.j.b.d.d.c.a_2.a.
	    result = new MediaTrack(longValue, intValue, firstString, secondString, thirdString, fourthString, secondInt, stringList, c.j.b.d.d.c.a_2.a(fifthString));
	    return result;
	  }

	  @Override
	  public final Object[] newArray(int size) {
	    return new MediaTrack[size];
	  }
	}
