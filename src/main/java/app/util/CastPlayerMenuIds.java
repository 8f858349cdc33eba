package app.util;

/**
 * Resource id of the cast player menu.
 */

public final class CastPlayerMenuIds {
    /**
     * A fixed Android resource id. It has to match the generated resource table, or menu inflation
     * picks the wrong resource.
     */
    public static final int cast_player_menu = 2131558400;
}
