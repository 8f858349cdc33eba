// Replaces Google Play services' com.google.android.gms.common.api.Result under its minified name
// c.j.b.d.e.k.h_2.
// Plain stand-in: the result type of an API call; Status is one.
package c.j.b.d.e.k;

public interface h_2 {
}
