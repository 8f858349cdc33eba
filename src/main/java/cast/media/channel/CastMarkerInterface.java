/*
 * Declares a binder interface type that adds no methods to IInterface.
 */
package cast.media.channel;

import android.os.IInterface;

public interface CastMarkerInterface extends IInterface {}
