/*
 * Holds int constants that identify the bundled license texts, one field per license.
 */
package app.util;

/**
 * Raw resource ids of the bundled license texts.
 */

public final class LicenseTextIds
{
    /**
     * Being compile-time constants, these values are copied into calling classes when they
     * compile.
     */
    public static final int asl_20_full =  2131755008;

    public static final int lgpl_2_1_full = 2131755010;

    public static final int mit_license_full = 2131755011;

    public static final int mozilla_1_1_full = 2131755012;
    public static final int nanohttpd = 2131755013;
    public static final int xiphsbsdlicense = 2131755014;
}
