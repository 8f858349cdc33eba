// Replaces Amazon Publisher Services' DtbSharedPreferences.
// Plain stand-in: a() is the stored bid host name, which is the default (c.b.b.a.w1.b) here.
package com.amazon.device.ads;

import c.b.b.a.w1;

public final class DtbSharedPreferences {
    private static final DtbSharedPreferences INSTANCE = new DtbSharedPreferences();

    private DtbSharedPreferences() {
    }

    public static DtbSharedPreferences getInstance() {
        return INSTANCE;
    }

    /** The bid host name. */
    public String a() {
        return w1.b;
    }
}
