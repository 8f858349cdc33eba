/*
 * Holds fixed integer constants, each named after an option list: playback speeds, caption colors,
 * edge types, font families, font scales and opacities, volume levels, and speeds multiplied by
 * 100; callers read them directly.
 */
package app.util;

@SuppressWarnings("WeakerAccess")
public final class ArrayIds {

    public static final int MediaControlView_playback_speeds = 2130903040;

    /**
     * Each names constant is paired with a values constant numbered one above it.
     */
    public static final int prefs_caption_color_names =  2130903044;
    public static final int prefs_caption_color_values =  2130903045;
    public static final int prefs_caption_edge_type_names =  2130903046;
    public static final int prefs_caption_edge_type_values =  2130903047;
    public static final int prefs_caption_font_family_names =  2130903048;
    public static final int prefs_caption_font_family_values =  2130903049;
    public static final int prefs_caption_font_scale_names =  2130903050;
    public static final int prefs_caption_font_scale_values =  2130903051;
    public static final int prefs_caption_opacity_names =  2130903052;
    public static final int prefs_caption_opacity_values =  2130903053;

    public static final int prefs_volume_names =  2130903054;
    public static final int prefs_volume_values =  2130903055;
    public static final int speed_multiplied_by_100 =  2130903057;
}
