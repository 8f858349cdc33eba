// Replaces Google Play services' com.google.android.gms.dynamic.ObjectWrapper.
// Plain stand-in: wraps an object to hand it to a remote call.
package com.google.android.gms.dynamic;

/**
 * Only holds the object, unlike Play services' Binder-backed wrap and unwrap.
 */
public final class ObjectWrapper {
    private final Object wrapped;

    public ObjectWrapper(Object wrapped) {
        this.wrapped = wrapped;
    }
}
