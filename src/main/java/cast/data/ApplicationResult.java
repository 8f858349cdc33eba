/*
 * Wraps one Status as a result whose other accessors carry nothing: c returns the stored status,
 * f, e and g return null, and d returns false, whatever the status holds.
 */
package cast.data;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.api.Status;

public final class ApplicationResult implements Cast.a_3 {
  public final Status status;
  
  public ApplicationResult(Status status) {
    this.status = status;
  }
  @Override
  public final Status c() {
    return this.status;
  }
  @Override
  public final ApplicationMetadata f() {
    return null;
  }
  @Override
  public final String e() {
    return null;
  }
  @Override
  public final String g() {
    return null;
  }
  @Override
  public final boolean d() {
    return false;
  }
}
