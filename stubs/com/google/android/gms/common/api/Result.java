// Replaces Google Play services' com.google.android.gms.common.api.Result.
// Plain stand-in: the result type of an API call; Status is one.
package com.google.android.gms.common.api;

/**
 * Lacks getStatus(), unlike the library's Result.
 */
public interface Result {
}
