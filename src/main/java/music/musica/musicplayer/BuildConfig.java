package music.musica.musicplayer;

/** Build settings of this release build. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "music.musica.musicplayer";
}
