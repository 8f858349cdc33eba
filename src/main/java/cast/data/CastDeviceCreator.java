/*
 * Decodes a CastDevice from a SafeParcel-encoded Parcel. The single method loops over field
 * headers up to the object's end and stores each known field id, 2 to 16, in its own local. It
 * skips unknown ids and checks that reading stopped exactly at the end. It then passes all fifteen
 * values to the CastDevice constructor in field-id order. Fields missing from the parcel keep
 * their initial values.
 */
package cast.data;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

public final class CastDeviceCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    String deviceId = null;
    ArrayList<WebImage> images = null;
    String featuredAppPath = null;
    String featuredAppTargetId = null;
    String setupUasDeviceName = null;
    byte[] dialCertificateSPKI = null;
    String receiverIpAddress = null;
    String host = null;
    String friendlyName = null;
    String modelName = null;
    String deviceVersion = null;
    int servicePort = 0;
    int capabilities = 0;
    // Unlike the other ints, status starts at -1, so a parcel without field 10 yields -1 rather
    // than 0.
    int status = -1;
    
    int protocolVersion = 0;
    // End position of this object's payload; reading stops there even if the Parcel holds more
    // data.
    int headerSize = SafeParcelReader.validateObjectHeader(parcel);
    int header = 0;
    while (parcel.dataPosition() < headerSize) {
      header = parcel.readInt();
      // The low 16 bits of the header are the field id; the reader calls below take the full
      // header so they can find the field's length.
      switch (65535 & header) {
          case 2:
        	  	deviceId = SafeParcelReader.createString(parcel, header);
        	  	break;
          case 3:
        	  host = SafeParcelReader.createString(parcel, header);
        	  break;
          case 4:
        	  friendlyName = SafeParcelReader.createString(parcel, header);
        	  break;
          case 5:
        	  modelName = SafeParcelReader.createString(parcel, header);
        	  break;
          case 6:
        	  deviceVersion = SafeParcelReader.createString(parcel, header);
        	  break;
          case 7:
        	  servicePort = SafeParcelReader.readInt(parcel, header);
        	  break;
          case 8:
        	  images = SafeParcelReader.createTypedList(parcel, header, WebImage.CREATOR);
        	  break;
          case 9:
        	  capabilities = SafeParcelReader.readInt(parcel, header);
        	  break;
          case 10:
        	  status = SafeParcelReader.readInt(parcel, header);
        	  break;
          case 11:
        	  featuredAppPath = SafeParcelReader.createString(parcel, header);
        	  break;
          case 12:
        	  featuredAppTargetId = SafeParcelReader.createString(parcel, header);
        	  break;
          case 13:
        	  protocolVersion = SafeParcelReader.readInt(parcel, header);
        	  break;
          case 14:
        	  receiverIpAddress = SafeParcelReader.createString(parcel, header);
        	  break;
          case 15:
        	  dialCertificateSPKI = SafeParcelReader.createByteArray(parcel, header);
        	  break;
          case 16:
        	  setupUasDeviceName = SafeParcelReader.createString(parcel, header);
        	  break;
          // Skipping unknown ids lets parcels that carry extra fields still decode.
          default:
        	  SafeParcelReader.skipUnknownField(parcel, header);
        	  break;
      }
    }
    // Throws if the position is not exactly at the end, which catches a field that read too much
    // or too little.
    SafeParcelReader.ensureAtEnd(parcel, headerSize);
    return new CastDevice(deviceId, 
    		host, 
    		friendlyName, 
    		modelName, 
    		deviceVersion, 
    		servicePort, 
    		images, 
    		capabilities, 
    		status, 
    		featuredAppPath, 
    		featuredAppTargetId, 
    		protocolVersion, 
    		receiverIpAddress, 
    		dialCertificateSPKI, 
    		setupUasDeviceName);	
  }

  @Override
  public final Object[] newArray(int size) {
    return new CastDevice[size];
  }
}
