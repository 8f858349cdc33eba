/*
 * Declares a flat table of named int ids as public static final fields on a class with no methods,
 * and callers read the fields directly. Most fields get a literal inline, which makes them
 * compile-time constants that javac copies into any calling code. The rest are declared blank and
 * assigned in the static initializer at the end, so they are ordinary run-time reads that first
 * trigger this class's initialization. Both groups draw from one ascending sequence ordered by the
 * spelling of the field names, so the static-block values fill gaps in the inline list.
 */
package app.util;

/**
 * The class is final, so it cannot be subclassed, and it declares no constructor, so javac
 * supplies the default one. Every member is static, so an instance would carry no data of its own.
 */
public final class ViewIds
{
    /**
     * This is a blank final, declared without a value. The static initializer must assign it
     * exactly once before class initialization completes, or compilation fails. Its value,
     * 2131296311, is the lowest in the class, and it sorts first because uppercase letters come
     * before lowercase ones in character order.
     */
    public static final int PrimaryHeadline;
    /**
     * Assigned 2131296317 in the static block. It is 6 above PrimaryHeadline and 4 below
     * accessibility_action_clickable_span, so no field in this class holds the values between
     * them.
     */
    public static final int SecondaryBodyText;
    /**
     * The inline literal makes this a constant variable in the Java sense. It can therefore be
     * used as a switch case label, and javac writes 2131296321 directly into every class that
     * references it. Changing the number here does not reach callers until they are recompiled.
     */
    public static final int accessibility_action_clickable_span = 2131296321;
    /**
     * The numbered custom-action ids follow string order, not numeric order. _0 is 2131296322 and
     * _1 is 323, then _10 to _19 take 324 to 333, and only then does _2 get 334. Adding an index
     * to _0 does not give the field with that number: _0 + 2 is 2131296324, which is the value of
     * _10.
     */
    public static final int accessibility_custom_action_0 = 2131296322;
    public static final int accessibility_custom_action_1 = 2131296323;
    public static final int accessibility_custom_action_10 = 2131296324;
    public static final int accessibility_custom_action_11 = 2131296325;
    public static final int accessibility_custom_action_12 = 2131296326;
    public static final int accessibility_custom_action_13 = 2131296327;
    public static final int accessibility_custom_action_14 = 2131296328;
    public static final int accessibility_custom_action_15 = 2131296329;
    public static final int accessibility_custom_action_16 = 2131296330;
    public static final int accessibility_custom_action_17 = 2131296331;
    public static final int accessibility_custom_action_18 = 2131296332;
    public static final int accessibility_custom_action_19 = 2131296333;
    public static final int accessibility_custom_action_2 = 2131296334;
    public static final int accessibility_custom_action_20 = 2131296335;
    public static final int accessibility_custom_action_21 = 2131296336;
    public static final int accessibility_custom_action_22 = 2131296337;
    public static final int accessibility_custom_action_23 = 2131296338;
    public static final int accessibility_custom_action_24 = 2131296339;
    public static final int accessibility_custom_action_25 = 2131296340;
    public static final int accessibility_custom_action_26 = 2131296341;
    public static final int accessibility_custom_action_27 = 2131296342;
    public static final int accessibility_custom_action_28 = 2131296343;
    public static final int accessibility_custom_action_29 = 2131296344;
    public static final int accessibility_custom_action_3 = 2131296345;
    public static final int accessibility_custom_action_30 = 2131296346;
    public static final int accessibility_custom_action_31 = 2131296347;
    public static final int accessibility_custom_action_4 = 2131296348;
    public static final int accessibility_custom_action_5 = 2131296349;
    public static final int accessibility_custom_action_6 = 2131296350;
    public static final int accessibility_custom_action_7 = 2131296351;
    public static final int accessibility_custom_action_8 = 2131296352;
    public static final int accessibility_custom_action_9 = 2131296353;
    /**
     * The action_ names mostly step by one. One value is skipped after action_divider (364 to 366)
     * and another after action_mode_close_button (371 to 373), and no field here holds either
     * skipped value.
     */
    public static final int action0 = 2131296354;
    public static final int action_bar = 2131296355;
    public static final int action_bar_activity_content = 2131296356;
    public static final int action_bar_container = 2131296357;
    public static final int action_bar_root = 2131296358;
    public static final int action_bar_spinner = 2131296359;
    public static final int action_bar_subtitle = 2131296360;
    public static final int action_bar_title = 2131296361;
    public static final int action_container = 2131296362;
    public static final int action_context_bar = 2131296363;
    public static final int action_divider = 2131296364;
    public static final int action_image = 2131296366;
    public static final int action_menu_divider = 2131296367;
    public static final int action_menu_presenter = 2131296368;
    public static final int action_mode_bar = 2131296369;
    public static final int action_mode_bar_stub = 2131296370;
    public static final int action_mode_close_button = 2131296371;
    public static final int action_text = 2131296373;
    public static final int actions = 2131296374;
    public static final int activity_chooser_view_content = 2131296375;
    /**
     * adView is camel case yet sorts before ad_external_link, because 'V' (0x56) comes before '_'
     * (0x5F) in character order. This matches 2131296376 being less than 2131296377.
     */
    public static final int adView = 2131296376;
    public static final int ad_external_link = 2131296377;
    public static final int ad_launch = 2131296378;
    public static final int ad_remaining = 2131296379;
    public static final int ad_skip_time = 2131296380;
    public static final int ad_text = 2131296382;
    public static final int ad_unit = 2131296383;
    public static final int add = 2131296384;
    public static final int adjacent = 2131296387;
    public static final int adjust_height = 2131296388;
    public static final int adjust_width = 2131296389;
    /**
     * admob_native is left blank here and gets 2131296390 in the static block, exactly between
     * adjust_width (389) and album (391). This shows that the static-block fields share the
     * numbering of the inline ones. Unlike its neighbours it cannot be a case label, and reading
     * it runs this class's static initializer if that has not already run.
     */
    public static final int admob_native;
    public static final int album = 2131296391;
    public static final int alertTitle = 2131296396;
    public static final int always = 2131296399;
    public static final int artist = 2131296407;
    public static final int async = 2131296412;
    public static final int attribution;
    public static final int audio_empty_message;
    public static final int auto = 2131296415;
    public static final int background_image;
    public static final int banner_frame;
    public static final int basic_controls = 2131296426;
    public static final int bigContainer = 2131296430;
    public static final int blocking = 2131296433;
    public static final int bottom = 2131296434;
    public static final int bottom_bar_background = 2131296435;
    public static final int bottom_bar_left = 2131296436;
    /**
     * The five browser_actions_ ids are consecutive inline constants, from 2131296443 to
     * 2131296447.
     */
    public static final int browser_actions_header_text = 2131296443;
    public static final int browser_actions_menu_item_icon = 2131296444;
    public static final int browser_actions_menu_item_text = 2131296445;
    public static final int browser_actions_menu_items = 2131296446;
    public static final int browser_actions_menu_view = 2131296447;
    public static final int button = 2131296455;
    public static final int buttonPanel = 2131296457;
    public static final int call_to_action;
    public static final int cancel_action = 2131296460;
    public static final int cast_notification_id = 2131296462;
    /**
     * cc gets 2131296463 in the static block, one above cast_notification_id (462) and one below
     * center (464).
     */
    public static final int cc;
    public static final int center = 2131296464;
    public static final int center_view = 2131296467;
    public static final int center_view_background = 2131296468;
    public static final int check = 2131296471;
    public static final int checkbox = 2131296475;
    public static final int checked = 2131296476;
    public static final int choices;
    public static final int chronometer = 2131296483;
    public static final int content = 2131296493;
    public static final int contentPanel = 2131296494;
    public static final int controllers;
    public static final int custom = 2131296501;
    public static final int customPanel = 2131296502;
    public static final int dark = 2131296504;
    public static final int decor_content_parent = 2131296508;
    public static final int default_activity_button = 2131296509;
    public static final int dialog_button = 2131296518;
    /**
     * The twelve dialog_rating_ fields take the consecutive values 2131296519 to 2131296530,
     * directly after dialog_button at 518. All twelve are assigned in the static initializer, so
     * none of them can appear in a switch case label.
     */
    public static final int dialog_rating_button_feedback_cancel;
    public static final int dialog_rating_button_feedback_submit;
    public static final int dialog_rating_button_negative;
    public static final int dialog_rating_button_never;
    public static final int dialog_rating_button_rate_now;
    public static final int dialog_rating_buttons;
    public static final int dialog_rating_feedback;
    public static final int dialog_rating_feedback_buttons;
    public static final int dialog_rating_feedback_title;
    public static final int dialog_rating_icon;
    public static final int dialog_rating_rating_bar;
    public static final int dialog_rating_title;
    public static final int edit_query = 2131296556;
    public static final int embedded_transport_controls = 2131296557;
    public static final int emptyView;
    public static final int end = 2131296559;
    public static final int endText;
    public static final int end_padder = 2131296561;
    /**
     * The exo_ ids run without gaps from 2131296567 for exo_ad_overlay to 2131296590 for exo_vr.
     * That is twenty-four consecutive values, all of them inline constants.
     */
    public static final int exo_ad_overlay = 2131296567;
    public static final int exo_artwork = 2131296568;
    public static final int exo_buffering = 2131296569;
    public static final int exo_content_frame = 2131296570;
    public static final int exo_controller = 2131296571;
    public static final int exo_controller_placeholder = 2131296572;
    public static final int exo_duration = 2131296573;
    public static final int exo_error_message = 2131296574;
    public static final int exo_ffwd = 2131296575;
    public static final int exo_next = 2131296576;
    public static final int exo_overlay = 2131296577;
    public static final int exo_pause = 2131296578;
    public static final int exo_play = 2131296579;
    public static final int exo_position = 2131296580;
    public static final int exo_prev = 2131296581;
    public static final int exo_progress = 2131296582;
    public static final int exo_progress_placeholder = 2131296583;
    public static final int exo_repeat_toggle = 2131296584;
    public static final int exo_rew = 2131296585;
    public static final int exo_shuffle = 2131296586;
    public static final int exo_shutter = 2131296587;
    public static final int exo_subtitles = 2131296588;
    public static final int exo_track_selection_view = 2131296589;
    public static final int exo_vr = 2131296590;
    public static final int expand_activities_button = 2131296591;
    public static final int expanded_menu = 2131296594;
    public static final int extra_controls = 2131296596;
    public static final int facebook_ad_icon;
    public static final int fad;
    public static final int fastscroll_bubble = 2131296601;
    public static final int ffwd = 2131296603;
    public static final int fill = 2131296606;
    public static final int fit = 2131296610;
    public static final int fixed_height = 2131296613;
    public static final int fixed_width = 2131296614;
    public static final int forever = 2131296620;
    public static final int fragment_container_view_tag = 2131296622;
    public static final int full_transport_controls = 2131296624;
    public static final int fullscreen = 2131296625;
    public static final int group_divider = 2131296635;
    public static final int header_title = 2131296637;
    /**
     * The height_ names sort as strings, so height_250 (2131296639) and height_280 (640) come
     * before height_50 (641) and height_90 (642). The number in each name is not related to the
     * field's value.
     */
    public static final int height_250 = 2131296639;
    public static final int height_280 = 2131296640;
    public static final int height_50 = 2131296641;
    public static final int height_90 = 2131296642;
    public static final int home = 2131296645;
    public static final int icon = 2131296650;
    public static final int iconContainer;
    public static final int iconView;
    public static final int icon_group = 2131296654;
    public static final int icon_only = 2131296655;
    public static final int image = 2131296659;
    public static final int imageView1;
    public static final int info = 2131296663;
    public static final int inter_container = 2131296664;
    public static final int italic = 2131296666;
    public static final int item_touch_helper_previous_elevation = 2131296667;
    public static final int items = 2131296668;
    public static final int left = 2131296675;
    public static final int light = 2131296676;
    /**
     * line1 is 2131296677 and line3 is 2131296679. The value 2131296678 between them is not
     * declared in this class.
     */
    public static final int line1 = 2131296677;
    public static final int line3 = 2131296679;
    public static final int listMode = 2131296686;
    public static final int list_item = 2131296687;
    /**
     * listview1 and listview2 are blank finals assigned the adjacent values 2131296688 and
     * 2131296689 in the static block.
     */
    public static final int listview1;
    public static final int listview2;
    public static final int liveText;
    public static final int loadingView;
    public static final int main_text = 2131296695;
    public static final int match_view = 2131296697;
    public static final int mediaView;
    public static final int media_actions = 2131296731;
    public static final int media_controller_compat_view_tag = 2131296732;
    public static final int media_route_menu_item;
    public static final int message = 2131296735;
    public static final int minimal_fullscreen = 2131296740;
    public static final int minimal_fullscreen_view = 2131296741;
    public static final int minimal_transport_controls = 2131296742;
    /**
     * The mr_ block, from mr_art (2131296750) to mr_volume_slider (2131296801), is fifty-two
     * consecutive inline constants with no gaps.
     */
    public static final int mr_art = 2131296750;
    public static final int mr_cast_checkbox = 2131296751;
    public static final int mr_cast_close_button = 2131296752;
    public static final int mr_cast_divider = 2131296753;
    public static final int mr_cast_group_icon = 2131296754;
    public static final int mr_cast_group_name = 2131296755;
    public static final int mr_cast_group_progress_bar = 2131296756;
    public static final int mr_cast_header_name = 2131296757;
    public static final int mr_cast_list = 2131296758;
    public static final int mr_cast_meta_art = 2131296759;
    public static final int mr_cast_meta_background = 2131296760;
    public static final int mr_cast_meta_black_scrim = 2131296761;
    public static final int mr_cast_meta_subtitle = 2131296762;
    public static final int mr_cast_meta_title = 2131296763;
    public static final int mr_cast_mute_button = 2131296764;
    public static final int mr_cast_route_icon = 2131296765;
    public static final int mr_cast_route_name = 2131296766;
    public static final int mr_cast_route_progress_bar = 2131296767;
    public static final int mr_cast_stop_button = 2131296768;
    public static final int mr_cast_volume_layout = 2131296769;
    public static final int mr_cast_volume_slider = 2131296770;
    public static final int mr_chooser_list = 2131296771;
    public static final int mr_chooser_route_desc = 2131296772;
    public static final int mr_chooser_route_icon = 2131296773;
    public static final int mr_chooser_route_name = 2131296774;
    public static final int mr_chooser_title = 2131296775;
    public static final int mr_close = 2131296776;
    public static final int mr_control_divider = 2131296777;
    public static final int mr_control_playback_ctrl = 2131296778;
    public static final int mr_control_subtitle = 2131296779;
    public static final int mr_control_title = 2131296780;
    public static final int mr_control_title_container = 2131296781;
    public static final int mr_custom_control = 2131296782;
    public static final int mr_default_control = 2131296783;
    public static final int mr_dialog_area = 2131296784;
    public static final int mr_expandable_area = 2131296785;
    public static final int mr_group_expand_collapse = 2131296786;
    public static final int mr_group_volume_route_name = 2131296787;
    public static final int mr_media_main_control = 2131296788;
    public static final int mr_name = 2131296789;
    public static final int mr_picker_close_button = 2131296790;
    public static final int mr_picker_header_name = 2131296791;
    public static final int mr_picker_list = 2131296792;
    public static final int mr_picker_route_icon = 2131296793;
    public static final int mr_picker_route_name = 2131296794;
    public static final int mr_picker_route_progress_bar = 2131296795;
    public static final int mr_playback_control = 2131296796;
    public static final int mr_title_bar = 2131296797;
    public static final int mr_volume_control = 2131296798;
    public static final int mr_volume_group_list = 2131296799;
    public static final int mr_volume_item_icon = 2131296800;
    public static final int mr_volume_slider = 2131296801;
    public static final int mraid_close_indicator = 2131296802;
    /**
     * multiply is 2131296825, while mraid_close_indicator just above it is 802. That is a jump of
     * 23 values that no field here names.
     */
    public static final int multiply = 2131296825;
    /**
     * n_ad, nativeAdFrame and the four native_ad_ fields take 2131296826 to 2131296831 in that
     * order. Only nativeAdFrame and native_ad_icon are inline constants, so a switch over this
     * group can name only those two.
     */
    public static final int n_ad;
    public static final int nativeAdFrame = 2131296827;
    public static final int native_ad_body;
    public static final int native_ad_call_to_action;
    public static final int native_ad_icon = 2131296830;
    public static final int native_ad_title;
    public static final int negative;
    public static final int never = 2131296836;
    public static final int next = 2131296847;
    public static final int none = 2131296851;
    public static final int normal = 2131296852;
    public static final int notification_background = 2131296853;
    public static final int notification_main_column = 2131296854;
    public static final int notification_main_column_container = 2131296855;
    public static final int off = 2131296856;
    public static final int on = 2131296857;
    public static final int open_in_new = 2131296859;
    public static final int overflow_hide = 2131296861;
    public static final int overflow_show = 2131296862;
    public static final int p_main_view;
    public static final int pageView = 2131296865;
    public static final int parentPanel = 2131296869;
    public static final int pause = 2131296876;
    public static final int playPauseView;
    public static final int policy_tv;
    /**
     * positive (2131296889) and negative (2131296835) are both blank finals. Despite their paired
     * names their values sit 54 apart, because each field is placed by its own spelling.
     */
    public static final int positive;
    public static final int prev = 2131296891;
    public static final int progress = 2131296893;
    public static final int progressBar = 2131296894;
    public static final int progressBar1;
    /**
     * progressBar, progressBar1 and progress_bar hold 2131296894, 895 and 896. These are three
     * distinct ids whose names differ only in case, a suffix or an underscore, so each must be
     * referenced by its exact spelling.
     */
    public static final int progress_bar = 2131296896;
    public static final int progress_circular = 2131296897;
    public static final int progress_horizontal = 2131296898;
    public static final int radio;
    public static final int removeView;
    public static final int rew = 2131296916;
    public static final int right = 2131296917;
    public static final int right_icon = 2131296918;
    public static final int right_side = 2131296919;
    public static final int screen = 2131296930;
    public static final int scrollIndicatorDown = 2131296932;
    public static final int scrollIndicatorUp = 2131296933;
    public static final int scrollView = 2131296934;
    /**
     * The ten search_ ids span 2131296939 to 2131296949. Only 944, between search_edit_frame and
     * search_go_btn, is skipped.
     */
    public static final int search_badge = 2131296939;
    public static final int search_bar = 2131296940;
    public static final int search_button = 2131296941;
    public static final int search_close_btn = 2131296942;
    public static final int search_edit_frame = 2131296943;
    public static final int search_go_btn = 2131296945;
    public static final int search_mag_icon = 2131296946;
    public static final int search_plate = 2131296947;
    public static final int search_src_text = 2131296948;
    public static final int search_voice_btn = 2131296949;
    public static final int seekBar1;
    public static final int select_dialog_listview = 2131296953;
    public static final int settings = 2131296955;
    public static final int shortcut = 2131296963;
    public static final int slide = 2131296972;
    public static final int spacer = 2131297006;
    public static final int spherical_gl_surface_view = 2131297007;
    public static final int split_action_bar = 2131297010;
    public static final int src_atop = 2131297014;
    public static final int src_in = 2131297015;
    public static final int src_over = 2131297016;
    public static final int standard = 2131297017;
    public static final int start = 2131297018;
    public static final int startText;
    public static final int status_bar_latest_event_content = 2131297025;
    public static final int subTitleView;
    public static final int sub_text = 2131297029;
    public static final int submenuarrow = 2131297030;
    public static final int submit_area = 2131297031;
    public static final int subtitle = 2131297032;
    /**
     * surfaceView and surface_view are separate fields with different values, 2131297033 and
     * 2131297034. textureView and texture_view follow the same pattern at 2131297075 and
     * 2131297076.
     */
    public static final int surfaceView = 2131297033;
    public static final int surface_view = 2131297034;
    public static final int tabMode = 2131297036;
    public static final int tabhost;
    /**
     * The eight tag_ fields run consecutively from 2131297039 to 2131297046, all inline.
     */
    public static final int tag_accessibility_actions = 2131297039;
    public static final int tag_accessibility_clickable_spans = 2131297040;
    public static final int tag_accessibility_heading = 2131297041;
    public static final int tag_accessibility_pane_title = 2131297042;
    public static final int tag_screen_reader_focusable = 2131297043;
    public static final int tag_transition_group = 2131297044;
    public static final int tag_unhandled_key_event_manager = 2131297045;
    public static final int tag_unhandled_key_listeners = 2131297046;
    /**
     * text is a blank final set to 2131297051 in the static block, one below the inline text1
     * (052).
     */
    public static final int text;
    public static final int text1 = 2131297052;
    public static final int text2 = 2131297053;
    public static final int textContainer;
    public static final int textSpacerNoButtons = 2131297059;
    public static final int textSpacerNoTitle = 2131297060;
    public static final int textView1;
    public static final int textView2;
    public static final int text_empty_message;
    public static final int texts = 2131297074;
    public static final int textureView = 2131297075;
    public static final int texture_view = 2131297076;
    public static final int time = 2131297078;
    public static final int time_current = 2131297080;
    public static final int time_end = 2131297081;
    public static final int time_interpunct = 2131297082;
    public static final int title = 2131297083;
    public static final int titleDividerNoCustom = 2131297084;
    public static final int titleView;
    public static final int title_bar = 2131297086;
    public static final int title_bar_left = 2131297087;
    public static final int title_bar_right = 2131297088;
    public static final int title_template = 2131297089;
    public static final int title_text = 2131297090;
    public static final int toolbar;
    public static final int top = 2131297094;
    public static final int topPanel = 2131297095;
    public static final int unchecked = 2131297110;
    public static final int uniform = 2131297111;
    public static final int up = 2131297113;
    public static final int video_decoder_gl_surface_view = 2131297116;
    public static final int view_container = 2131297121;
    public static final int visible_removing_fragment_view_tag = 2131297125;
    public static final int volume_item_container = 2131297126;
    public static final int when_playing = 2131297128;
    public static final int wide = 2131297130;
    public static final int wrap_content = 2131297139;
    /**
     * zoom, at 2131297141, is the largest value here and sits about 16.2 million below
     * Integer.MAX_VALUE (2147483647). Adding an offset of that size to any of these ids overflows
     * to a negative int.
     */
    public static final int zoom = 2131297141;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Each blank final above is assigned exactly once here, and javac rejects a second
        // assignment or a missing one. The block runs once, on the first active use of the class,
        // such as reading one of these fields. Another class reading an inline constant is
        // compiled to the literal and does not initialize this class.
        PrimaryHeadline = 2131296311;
        SecondaryBodyText = 2131296317;
        admob_native = 2131296390;
        attribution = 2131296413;
        audio_empty_message = 2131296414;
        background_image = 2131296422;
        banner_frame = 2131296423;
        call_to_action = 2131296459;
        cc = 2131296463;
        choices = 2131296482;
        controllers = 2131296496;
        // The twelve dialog_rating_ assignments run in declaration order. The order does not
        // matter, because no assignment here reads another field.
        dialog_rating_button_feedback_cancel = 2131296519;
        dialog_rating_button_feedback_submit = 2131296520;
        dialog_rating_button_negative = 2131296521;
        dialog_rating_button_never = 2131296522;
        dialog_rating_button_rate_now = 2131296523;
        dialog_rating_buttons = 2131296524;
        dialog_rating_feedback = 2131296525;
        dialog_rating_feedback_buttons = 2131296526;
        dialog_rating_feedback_title = 2131296527;
        dialog_rating_icon = 2131296528;
        dialog_rating_rating_bar = 2131296529;
        dialog_rating_title = 2131296530;
        emptyView = 2131296558;
        endText = 2131296560;
        facebook_ad_icon = 2131296598;
        fad = 2131296599;
        iconContainer = 2131296651;
        iconView = 2131296652;
        imageView1 = 2131296661;
        listview1 = 2131296688;
        listview2 = 2131296689;
        liveText = 2131296690;
        loadingView = 2131296691;
        mediaView = 2131296730;
        media_route_menu_item = 2131296733;
        n_ad = 2131296826;
        native_ad_body = 2131296828;
        native_ad_call_to_action = 2131296829;
        native_ad_title = 2131296831;
        negative = 2131296835;
        p_main_view = 2131296863;
        playPauseView = 2131296883;
        policy_tv = 2131296887;
        positive = 2131296889;
        progressBar1 = 2131296895;
        radio = 2131296904;
        removeView = 2131296910;
        seekBar1 = 2131296950;
        startText = 2131297020;
        subTitleView = 2131297028;
        tabhost = 2131297037;
        text = 2131297051;
        textContainer = 2131297055;
        textView1 = 2131297063;
        textView2 = 2131297064;
        text_empty_message = 2131297065;
        titleView = 2131297085;
        // toolbar is the last assignment and gets 2131297092, between title_text (090) and top
        // (094). Until this block completes, any field not yet assigned holds the int default 0
        // for code that reads it during initialization.
        toolbar = 2131297092;
    }
}
