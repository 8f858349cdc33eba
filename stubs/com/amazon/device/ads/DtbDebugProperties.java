// Replaces Amazon Publisher Services' DtbDebugProperties.
// Plain stand-in: no debug overrides are set, so each host is returned as given.
package com.amazon.device.ads;

public final class DtbDebugProperties {
    private DtbDebugProperties() {
    }

    /** The bid host to use for the given one. */
    public static String a(String host) {
        return host;
    }

    /** The video bid host to use for the given one. */
    public static String c(String host) {
        return host;
    }
}
