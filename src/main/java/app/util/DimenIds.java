/*
 * Holds a fixed table of named int constants in one flat class, with no methods and no behavior
 * beyond its static initializer. Every value lies between 2131165184 and 2131165675. Read in
 * declaration order, apart from smart_banner_height, the values rise strictly, so no two constants
 * share a value. All but one are compile-time constants that the compiler copies into any class
 * reading them; smart_banner_height alone is read from this class at run time.
 */
package app.util;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, though instances carry no state and every member is static.
 */
public final class DimenIds {
  /**
   * Declared blank and assigned only in the static block below, so it is not a constant
   * expression. Callers read the field once this class is initialized instead of inlining the
   * number, and it cannot serve as a case label in a switch or anywhere else a constant is
   * required.
   */
  public static final int smart_banner_height;

  static {
    // Its value 2131165657 sits between notification_top_pad_large_text at 2131165645 and
    // smart_banner_max_height at 2131165658, so it keeps the numeric order of the other fields
    // even though it is declared first. Changing it here reaches callers without recompiling them,
    // unlike the fields below.
    smart_banner_height = 2131165657;
  }

  /**
   * From here on each field is a compile-time constant, so a caller compiled against this class
   * keeps the old number after an edit until it is itself recompiled. The MusicView_ group runs
   * without gaps from 2131165184 to 2131165189, one value apart.
   */
  public static final int MusicView_artist_text_size = 2131165184;
  public static final int MusicView_full_image_size = 2131165185;
  public static final int MusicView_full_padding = 2131165186;
  public static final int MusicView_image_title_gap = 2131165187;
  public static final int MusicView_landscape_text_minimum_width = 2131165188;
  public static final int MusicView_title_text_size = 2131165189;
  /**
   * The abc_ group continues that run directly from 2131165190 up to 2131165267, each field one
   * above the previous. Inserting a field in the middle with the next free number would break the
   * rising order that the rest of the table keeps.
   */
  public static final int abc_action_bar_content_inset_material = 2131165190;
  public static final int abc_action_bar_content_inset_with_nav = 2131165191;
  public static final int abc_action_bar_default_height_material = 2131165192;
  public static final int abc_action_bar_default_padding_end_material = 2131165193;
  public static final int abc_action_bar_default_padding_start_material = 2131165194;
  public static final int abc_action_bar_elevation_material = 2131165195;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165196;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165197;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165198;
  public static final int abc_action_bar_stacked_max_height = 2131165199;
  public static final int abc_action_bar_stacked_tab_max_width = 2131165200;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165201;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165202;
  public static final int abc_action_button_min_height_material = 2131165203;
  public static final int abc_action_button_min_width_material = 2131165204;
  public static final int abc_action_button_min_width_overflow_material = 2131165205;
  public static final int abc_alert_dialog_button_bar_height = 2131165206;
  public static final int abc_alert_dialog_button_dimen = 2131165207;
  public static final int abc_button_inset_horizontal_material = 2131165208;
  public static final int abc_button_inset_vertical_material = 2131165209;
  public static final int abc_button_padding_horizontal_material = 2131165210;
  public static final int abc_button_padding_vertical_material = 2131165211;
  public static final int abc_cascading_menus_min_smallest_width = 2131165212;
  public static final int abc_config_prefDialogWidth = 2131165213;
  public static final int abc_control_corner_material = 2131165214;
  public static final int abc_control_inset_material = 2131165215;
  public static final int abc_control_padding_material = 2131165216;
  public static final int abc_dialog_corner_radius_material = 2131165217;
  public static final int abc_dialog_fixed_height_major = 2131165218;
  public static final int abc_dialog_fixed_height_minor = 2131165219;
  public static final int abc_dialog_fixed_width_major = 2131165220;
  public static final int abc_dialog_fixed_width_minor = 2131165221;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165222;
  public static final int abc_dialog_list_padding_top_no_title = 2131165223;
  public static final int abc_dialog_min_width_major = 2131165224;
  public static final int abc_dialog_min_width_minor = 2131165225;
  public static final int abc_dialog_padding_material = 2131165226;
  public static final int abc_dialog_padding_top_material = 2131165227;
  public static final int abc_dialog_title_divider_material = 2131165228;
  public static final int abc_disabled_alpha_material_dark = 2131165229;
  public static final int abc_disabled_alpha_material_light = 2131165230;
  public static final int abc_dropdownitem_icon_width = 2131165231;
  public static final int abc_dropdownitem_text_padding_left = 2131165232;
  public static final int abc_dropdownitem_text_padding_right = 2131165233;
  public static final int abc_edit_text_inset_bottom_material = 2131165234;
  public static final int abc_edit_text_inset_horizontal_material = 2131165235;
  public static final int abc_edit_text_inset_top_material = 2131165236;
  public static final int abc_floating_window_z = 2131165237;
  public static final int abc_list_item_height_large_material = 2131165238;
  public static final int abc_list_item_height_material = 2131165239;
  public static final int abc_list_item_height_small_material = 2131165240;
  public static final int abc_list_item_padding_horizontal_material = 2131165241;
  public static final int abc_panel_menu_list_width = 2131165242;
  public static final int abc_progress_bar_height_material = 2131165243;
  public static final int abc_search_view_preferred_height = 2131165244;
  public static final int abc_search_view_preferred_width = 2131165245;
  public static final int abc_seekbar_track_background_height_material = 2131165246;
  public static final int abc_seekbar_track_progress_height_material = 2131165247;
  public static final int abc_select_dialog_padding_start_material = 2131165248;
  public static final int abc_switch_padding = 2131165249;
  public static final int abc_text_size_body_1_material = 2131165250;
  public static final int abc_text_size_body_2_material = 2131165251;
  public static final int abc_text_size_button_material = 2131165252;
  public static final int abc_text_size_caption_material = 2131165253;
  public static final int abc_text_size_display_1_material = 2131165254;
  public static final int abc_text_size_display_2_material = 2131165255;
  public static final int abc_text_size_display_3_material = 2131165256;
  public static final int abc_text_size_display_4_material = 2131165257;
  public static final int abc_text_size_headline_material = 2131165258;
  public static final int abc_text_size_large_material = 2131165259;
  public static final int abc_text_size_medium_material = 2131165260;
  public static final int abc_text_size_menu_header_material = 2131165261;
  public static final int abc_text_size_menu_material = 2131165262;
  public static final int abc_text_size_small_material = 2131165263;
  public static final int abc_text_size_subhead_material = 2131165264;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165265;
  public static final int abc_text_size_title_material = 2131165266;
  public static final int abc_text_size_title_material_toolbar = 2131165267;
  /**
   * A single value is skipped here: abc_text_size_title_material_toolbar ends at 2131165267 and
   * activity_horizontal_margin starts at 2131165269, so 2131165268 belongs to no field in this
   * class.
   */
  public static final int activity_horizontal_margin = 2131165269;
  /**
   * The ad_ fields run without gaps from 2131165270 to 2131165278. Nothing in this class ties any
   * of these values to the code that reads them.
   */
  public static final int ad_admob_native_art_item_height = 2131165270;
  public static final int ad_admob_native_art_item_total_height = 2131165271;
  public static final int ad_admob_native_cta_text_size = 2131165272;
  public static final int ad_admob_native_headline_line_text_size = 2131165273;
  public static final int ad_admob_native_list_item_height = 2131165274;
  public static final int ad_admob_native_list_item_icon_size = 2131165275;
  public static final int ad_admob_native_list_item_total_height = 2131165276;
  public static final int ad_admob_native_secondary_line_text_size = 2131165277;
  public static final int ad_dialog_height_margin = 2131165278;
  public static final int android_list_fastscroll_touch_width = 2131165279;
  /**
   * Three numbers are skipped before this field: android_list_fastscroll_touch_width is 2131165279
   * and this one is 2131165283, leaving 2131165280 to 2131165282 with no field here.
   */
  public static final int browser_actions_context_menu_max_width = 2131165283;
  public static final int browser_actions_context_menu_min_padding = 2131165284;
  public static final int captions_dialog_no_message_text_size = 2131165285;
  public static final int captions_dialog_row_text_size = 2131165286;
  /**
   * Gaps widen from here: captions_dialog_row_text_size is 2131165286 and
   * ccl_castplayer_bgimage_width jumps to 2131165290. The compat_ group then resumes at 2131165292
   * and runs without a gap to 2131165298.
   */
  public static final int ccl_castplayer_bgimage_width = 2131165290;
  public static final int compat_button_inset_horizontal_material = 2131165292;
  public static final int compat_button_inset_vertical_material = 2131165293;
  public static final int compat_button_padding_horizontal_material = 2131165294;
  public static final int compat_button_padding_vertical_material = 2131165295;
  public static final int compat_control_corner_material = 2131165296;
  public static final int compat_notification_large_icon_max_height = 2131165297;
  public static final int compat_notification_large_icon_max_width = 2131165298;
  /**
   * The largest early jump falls here, from 2131165298 to 2131165346, a difference of 48, so the
   * values cannot be treated as a dense range counted up from the first one.
   */
  public static final int dialog_privacy_height = 2131165346;
  public static final int dialog_privacy_width = 2131165347;
  public static final int disabled_alpha_material_dark = 2131165348;
  public static final int disabled_alpha_material_light = 2131165349;
  /**
   * exo_media_button_height opens a run of consecutive values that continues through the
   * fastscroll_ group and ends at 2131165371, seventeen numbers with no gap.
   */
  public static final int exo_media_button_height = 2131165355;
  public static final int exo_media_button_width = 2131165356;
  public static final int fastscroll_bubble_padding = 2131165357;
  public static final int fastscroll_bubble_radius = 2131165358;
  public static final int fastscroll_bubble_size = 2131165359;
  public static final int fastscroll_bubble_textsize = 2131165360;
  public static final int fastscroll_default_thickness = 2131165361;
  public static final int fastscroll_handle_height = 2131165362;
  public static final int fastscroll_handle_radius = 2131165363;
  public static final int fastscroll_handle_width = 2131165364;
  public static final int fastscroll_margin = 2131165365;
  public static final int fastscroll_minimum_range = 2131165366;
  public static final int fastscroll_scrollbar_margin_bottom = 2131165367;
  public static final int fastscroll_scrollbar_margin_top = 2131165368;
  public static final int fastscroll_scrollbar_padding_end = 2131165369;
  public static final int fastscroll_scrollbar_padding_start = 2131165370;
  public static final int fastscroll_track_width = 2131165371;
  /**
   * After two skipped numbers, the highlight_, hint_ and item_touch_helper_ fields fill 2131165374
   * to 2131165383 without a gap.
   */
  public static final int highlight_alpha_material_colored = 2131165374;
  public static final int highlight_alpha_material_dark = 2131165375;
  public static final int highlight_alpha_material_light = 2131165376;
  public static final int hint_alpha_material_dark = 2131165377;
  public static final int hint_alpha_material_light = 2131165378;
  public static final int hint_pressed_alpha_material_dark = 2131165379;
  public static final int hint_pressed_alpha_material_light = 2131165380;
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165381;
  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165382;
  public static final int item_touch_helper_swipe_escape_velocity = 2131165383;
  /**
   * The mcv2_ group occupies 2131165389 to 2131165406, eighteen consecutive values.
   */
  public static final int mcv2_bottom_bar_height = 2131165389;
  public static final int mcv2_custom_progress_margin_bottom = 2131165390;
  public static final int mcv2_custom_progress_max_size = 2131165391;
  public static final int mcv2_custom_progress_thumb_size = 2131165392;
  public static final int mcv2_embedded_icon_padding = 2131165393;
  public static final int mcv2_embedded_settings_width = 2131165394;
  public static final int mcv2_full_icon_padding = 2131165395;
  public static final int mcv2_full_settings_width = 2131165396;
  public static final int mcv2_icon_margin = 2131165397;
  public static final int mcv2_icon_size = 2131165398;
  public static final int mcv2_pause_icon_padding = 2131165399;
  public static final int mcv2_settings_height = 2131165400;
  public static final int mcv2_settings_icon_size = 2131165401;
  public static final int mcv2_settings_main_text_size = 2131165402;
  public static final int mcv2_settings_offset = 2131165403;
  public static final int mcv2_settings_sub_text_size = 2131165404;
  public static final int mcv2_settings_text_height = 2131165405;
  public static final int mcv2_title_bar_height = 2131165406;
  /**
   * Another wide jump, from 2131165406 to 2131165449, comes before the mini_controller_ and mr_
   * fields, which then run without a gap to 2131165467.
   */
  public static final int mini_controller_font_size_line1 = 2131165449;
  public static final int mini_controller_font_size_line2 = 2131165450;
  public static final int mini_controller_icon_height = 2131165451;
  public static final int mini_controller_icon_width = 2131165452;
  public static final int mr_cast_group_volume_seekbar_height = 2131165453;
  public static final int mr_cast_meta_art_size = 2131165454;
  public static final int mr_cast_meta_subtitle_text_size = 2131165455;
  public static final int mr_cast_route_volume_seekbar_height = 2131165456;
  public static final int mr_cast_seekbar_thumb_size = 2131165457;
  public static final int mr_controller_volume_group_list_item_height = 2131165458;
  public static final int mr_controller_volume_group_list_item_icon_size = 2131165459;
  public static final int mr_controller_volume_group_list_max_height = 2131165460;
  public static final int mr_controller_volume_group_list_padding_top = 2131165461;
  public static final int mr_dialog_fixed_width_major = 2131165462;
  public static final int mr_dialog_fixed_width_minor = 2131165463;
  public static final int mr_dynamic_dialog_header_text_size = 2131165464;
  public static final int mr_dynamic_dialog_route_text_size = 2131165465;
  public static final int mr_dynamic_dialog_row_height = 2131165466;
  public static final int mr_dynamic_volume_group_list_item_height = 2131165467;
  /**
   * The widest gap in the table lies here: mr_dynamic_volume_group_list_item_height is 2131165467
   * and notification_action_icon_size is 2131165631, 164 apart. The notification_ fields then run
   * consecutively to 2131165645.
   */
  public static final int notification_action_icon_size = 2131165631;
  public static final int notification_action_text_size = 2131165632;
  public static final int notification_big_circle_margin = 2131165633;
  public static final int notification_content_margin_start = 2131165634;
  public static final int notification_large_icon_height = 2131165635;
  public static final int notification_large_icon_width = 2131165636;
  public static final int notification_main_column_padding_top = 2131165637;
  public static final int notification_media_narrow_margin = 2131165638;
  public static final int notification_right_icon_size = 2131165639;
  public static final int notification_right_side_padding_top = 2131165640;
  public static final int notification_small_icon_background_padding = 2131165641;
  public static final int notification_small_icon_size_as_large = 2131165642;
  public static final int notification_subtext_size = 2131165643;
  public static final int notification_top_pad = 2131165644;
  public static final int notification_top_pad_large_text = 2131165645;
  /**
   * smart_banner_max_height at 2131165658 comes right after the 2131165657 assigned to
   * smart_banner_height in the static block. The subtitle_ fields continue from there to
   * 2131165662.
   */
  public static final int smart_banner_max_height = 2131165658;
  public static final int subtitle_corner_radius = 2131165659;
  public static final int subtitle_outline_width = 2131165660;
  public static final int subtitle_shadow_offset = 2131165661;
  public static final int subtitle_shadow_radius = 2131165662;
  /**
   * One value, 2131165663, is skipped before the tooltip_ group, which runs from 2131165664 to
   * 2131165671.
   */
  public static final int tooltip_corner_radius = 2131165664;
  public static final int tooltip_horizontal_padding = 2131165665;
  public static final int tooltip_margin = 2131165666;
  public static final int tooltip_precise_anchor_extra_offset = 2131165667;
  public static final int tooltip_precise_anchor_threshold = 2131165668;
  public static final int tooltip_vertical_padding = 2131165669;
  public static final int tooltip_y_offset_non_touch = 2131165670;
  public static final int tooltip_y_offset_touch = 2131165671;
  /**
   * The four widget_ fields close the table, ending at 2131165675, its largest value. A new field
   * numbered above that would keep the strictly rising order.
   */
  public static final int widget_1_u_min_height = 2131165672;
  public static final int widget_2_u_min_height = 2131165673;
  public static final int widget_4_u_min_height = 2131165674;
  public static final int widget_4_u_min_width = 2131165675;
}
