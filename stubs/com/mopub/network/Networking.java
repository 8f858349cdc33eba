// Replaces MoPub's com.mopub.network.Networking.
// Plain stand-in: keeps the HTTPS setting; nothing is requested.
package com.mopub.network;

public final class Networking {
    private static boolean useHttps;

    private Networking() {
    }

    public static synchronized void useHttps(boolean https) {
        useHttps = https;
    }
}
