package app.util;

import java.util.Arrays;
import java.util.List;

/**
 * The maker's apps whose presence on the device is checked before the player shows ads
 * (AdConfig.isPlayerAllowed). The list is shared by the maker's apps, so each one skips its own
 * package; this app is the only one known here.
 */
public class InstalledApps {
    /** Null until the check has run once; then whether any listed app is installed. */
    public static Boolean anyInstalled;

    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException.
     */
    public static final List<String> packageNames = Arrays.asList("music.musica.musicplayer");
}
