/*
 * Holds integer identifier constants for dimension-type entries, one public static final int per
 * name, with no methods, shared state or call order to respect. Every value here has the upper 16
 * bits 0x7f07, and the low 16 bits rise in declaration order. So the values are distinct from one
 * another and from the 0x7f08 values in DrawableResources. Callers read the fields directly, and
 * because each initializer is a constant expression, the Java compiler copies the number into
 * every class that uses it.
 */
package app.resources;

/**
 * Final and holding only static constants, so it serves purely as a namespace. The constants are
 * inlined at compile time, so editing a value here does not reach already-compiled callers until
 * they are rebuilt. Values must also stay unique, since they can be used as switch case labels,
 * where duplicates fail to compile.
 */
public final class DimenResources {
  /**
   * Hex literals whose top byte is 0x7f stay below Integer.MAX_VALUE (0x7fffffff), so every value
   * here is a positive int; for example 0x7f070006 is 2130706432 + 7 × 65536 + 6 = 2131165190.
   */
  public static final int abc_action_bar_content_inset_material =
      0x7f070006;
  public static final int abc_action_bar_content_inset_with_nav =
      0x7f070007;
  public static final int abc_action_bar_default_height_material =
      0x7f070008;
  public static final int abc_action_bar_default_padding_end_material =
      0x7f070009;
  public static final int abc_action_bar_default_padding_start_material =
      0x7f07000a;
  public static final int abc_action_bar_elevation_material =
      0x7f07000b;
  public static final int abc_action_bar_icon_vertical_padding_material =
      0x7f07000c;
  public static final int abc_action_bar_overflow_padding_end_material =
      0x7f07000d;
  public static final int abc_action_bar_overflow_padding_start_material =
      0x7f07000e;
  public static final int abc_action_bar_stacked_max_height =
      0x7f07000f;
  public static final int abc_action_bar_stacked_tab_max_width =
      0x7f070010;
  public static final int abc_action_bar_subtitle_bottom_margin_material =
      0x7f070011;
  public static final int abc_action_bar_subtitle_top_margin_material =
      0x7f070012;
  public static final int abc_action_button_min_height_material =
      0x7f070013;
  public static final int abc_action_button_min_width_material =
      0x7f070014;
  public static final int abc_action_button_min_width_overflow_material =
      0x7f070015;
  /**
   * Values rise by exactly one per field from 0x7f070006 through 0x7f070053. Within that run a
   * field's value equals 0x7f070006 plus its position counting from zero;
   * abc_alert_dialog_button_bar_height sits at position 16, giving 0x7f070006 + 16 = 0x7f070016.
   */
  public static final int abc_alert_dialog_button_bar_height =
      0x7f070016;
  public static final int abc_alert_dialog_button_dimen =
      0x7f070017;
  public static final int abc_button_inset_horizontal_material =
      0x7f070018;
  public static final int abc_button_inset_vertical_material =
      0x7f070019;
  public static final int abc_button_padding_horizontal_material =
      0x7f07001a;
  public static final int abc_button_padding_vertical_material =
      0x7f07001b;
  public static final int abc_cascading_menus_min_smallest_width =
      0x7f07001c;
  public static final int abc_config_prefDialogWidth =
      0x7f07001d;
  public static final int abc_control_corner_material =
      0x7f07001e;
  public static final int abc_control_inset_material =
      0x7f07001f;
  public static final int abc_control_padding_material =
      0x7f070020;
  public static final int abc_dialog_corner_radius_material =
      0x7f070021;
  public static final int abc_dialog_fixed_height_major =
      0x7f070022;
  public static final int abc_dialog_fixed_height_minor =
      0x7f070023;
  public static final int abc_dialog_fixed_width_major =
      0x7f070024;
  public static final int abc_dialog_fixed_width_minor =
      0x7f070025;
  public static final int abc_dialog_list_padding_bottom_no_buttons =
      0x7f070026;
  public static final int abc_dialog_list_padding_top_no_title =
      0x7f070027;
  public static final int abc_dialog_min_width_major =
      0x7f070028;
  public static final int abc_dialog_min_width_minor =
      0x7f070029;
  public static final int abc_dialog_padding_material =
      0x7f07002a;
  public static final int abc_dialog_padding_top_material =
      0x7f07002b;
  public static final int abc_dialog_title_divider_material =
      0x7f07002c;
  /**
   * These two are not the same as disabled_alpha_material_dark and disabled_alpha_material_light
   * further down (0x7f0700a4 and 0x7f0700a5), despite the shared name ending, so dropping or
   * adding the abc_ prefix yields a different identifier.
   */
  public static final int abc_disabled_alpha_material_dark =
      0x7f07002d;
  public static final int abc_disabled_alpha_material_light =
      0x7f07002e;
  public static final int abc_dropdownitem_icon_width =
      0x7f07002f;
  public static final int abc_dropdownitem_text_padding_left =
      0x7f070030;
  public static final int abc_dropdownitem_text_padding_right =
      0x7f070031;
  public static final int abc_edit_text_inset_bottom_material =
      0x7f070032;
  public static final int abc_edit_text_inset_horizontal_material =
      0x7f070033;
  public static final int abc_edit_text_inset_top_material =
      0x7f070034;
  public static final int abc_floating_window_z =
      0x7f070035;
  public static final int abc_list_item_height_large_material =
      0x7f070036;
  public static final int abc_list_item_height_material =
      0x7f070037;
  public static final int abc_list_item_height_small_material =
      0x7f070038;
  public static final int abc_list_item_padding_horizontal_material =
      0x7f070039;
  public static final int abc_panel_menu_list_width =
      0x7f07003a;
  public static final int abc_progress_bar_height_material =
      0x7f07003b;
  public static final int abc_search_view_preferred_height =
      0x7f07003c;
  public static final int abc_search_view_preferred_width =
      0x7f07003d;
  public static final int abc_seekbar_track_background_height_material =
      0x7f07003e;
  public static final int abc_seekbar_track_progress_height_material =
      0x7f07003f;
  public static final int abc_select_dialog_padding_start_material =
      0x7f070040;
  public static final int abc_switch_padding =
      0x7f070041;
  /**
   * The text-size fields from here to abc_text_size_title_material_toolbar occupy a consecutive
   * run, 0x42 through 0x53, which is eighteen values, one per field.
   */
  public static final int abc_text_size_body_1_material =
      0x7f070042;
  public static final int abc_text_size_body_2_material =
      0x7f070043;
  public static final int abc_text_size_button_material =
      0x7f070044;
  public static final int abc_text_size_caption_material =
      0x7f070045;
  public static final int abc_text_size_display_1_material =
      0x7f070046;
  public static final int abc_text_size_display_2_material =
      0x7f070047;
  public static final int abc_text_size_display_3_material =
      0x7f070048;
  public static final int abc_text_size_display_4_material =
      0x7f070049;
  public static final int abc_text_size_headline_material =
      0x7f07004a;
  public static final int abc_text_size_large_material =
      0x7f07004b;
  public static final int abc_text_size_medium_material =
      0x7f07004c;
  public static final int abc_text_size_menu_header_material =
      0x7f07004d;
  public static final int abc_text_size_menu_material =
      0x7f07004e;
  public static final int abc_text_size_small_material =
      0x7f07004f;
  public static final int abc_text_size_subhead_material =
      0x7f070050;
  public static final int abc_text_size_subtitle_material_toolbar =
      0x7f070051;
  public static final int abc_text_size_title_material =
      0x7f070052;
  public static final int abc_text_size_title_material_toolbar =
      0x7f070053;
  /**
   * The low half jumps here from 0x0053 to 0x006c, a step of 25, so the class keeps ascending
   * order but not contiguity. These compat_ fields are separate identifiers from the abc_ fields
   * of similar name; the horizontal button inset, for example, is 0x7f07006c here against
   * 0x7f070018 for the abc_ one.
   */
  public static final int compat_button_inset_horizontal_material =
      0x7f07006c;
  public static final int compat_button_inset_vertical_material =
      0x7f07006d;
  public static final int compat_button_padding_horizontal_material =
      0x7f07006e;
  public static final int compat_button_padding_vertical_material =
      0x7f07006f;
  public static final int compat_control_corner_material =
      0x7f070070;
  public static final int compat_notification_large_icon_max_height =
      0x7f070071;
  public static final int compat_notification_large_icon_max_width =
      0x7f070072;
  /**
   * Another jump, from 0x0072 to 0x00a4, a step of 50; as elsewhere, only uniqueness, ascending
   * order and the 0x7f07 prefix hold across the class, not even spacing.
   */
  public static final int disabled_alpha_material_dark =
      0x7f0700a4;
  public static final int disabled_alpha_material_light =
      0x7f0700a5;
  public static final int highlight_alpha_material_colored =
      0x7f0700be;
  public static final int highlight_alpha_material_dark =
      0x7f0700bf;
  public static final int highlight_alpha_material_light =
      0x7f0700c0;
  public static final int hint_alpha_material_dark =
      0x7f0700c1;
  public static final int hint_alpha_material_light =
      0x7f0700c2;
  public static final int hint_pressed_alpha_material_dark =
      0x7f0700c3;
  public static final int hint_pressed_alpha_material_light =
      0x7f0700c4;
  /**
   * From here the low half passes 0x00ff: 0x7f0701bf is 2131165184 + 447 = 2131165631, so the
   * entry part of these values needs more than one byte.
   */
  public static final int notification_action_icon_size =
      0x7f0701bf;
  public static final int notification_action_text_size =
      0x7f0701c0;
  public static final int notification_big_circle_margin =
      0x7f0701c1;
  public static final int notification_content_margin_start =
      0x7f0701c2;
  public static final int notification_large_icon_height =
      0x7f0701c3;
  public static final int notification_large_icon_width =
      0x7f0701c4;
  public static final int notification_main_column_padding_top =
      0x7f0701c5;
  public static final int notification_media_narrow_margin =
      0x7f0701c6;
  public static final int notification_right_icon_size =
      0x7f0701c7;
  public static final int notification_right_side_padding_top =
      0x7f0701c8;
  public static final int notification_small_icon_background_padding =
      0x7f0701c9;
  public static final int notification_small_icon_size_as_large =
      0x7f0701ca;
  public static final int notification_subtext_size =
      0x7f0701cb;
  public static final int notification_top_pad =
      0x7f0701cc;
  public static final int notification_top_pad_large_text =
      0x7f0701cd;
  /**
   * The final group continues at 0x01e0 after 0x01cd, a step of 19, and ends at 0x7f0701e7, the
   * largest value in the class, so every constant here lies between 0x7f070006 and 0x7f0701e7
   * inclusive.
   */
  public static final int tooltip_corner_radius =
      0x7f0701e0;
  public static final int tooltip_horizontal_padding =
      0x7f0701e1;
  public static final int tooltip_margin =
      0x7f0701e2;
  public static final int tooltip_precise_anchor_extra_offset =
      0x7f0701e3;
  public static final int tooltip_precise_anchor_threshold =
      0x7f0701e4;
  public static final int tooltip_vertical_padding =
      0x7f0701e5;
  public static final int tooltip_y_offset_non_touch =
      0x7f0701e6;
  public static final int tooltip_y_offset_touch =
      0x7f0701e7;
}
