/*
 * Defines named int constants in one final class that has only static fields, and other code reads
 * them by name. Most fields are compile-time constants with their values on the declaration line.
 * The rest are blank finals that the static initializer at the end assigns, so their values are
 * fixed only once the class is initialized. Across both kinds, values rise in declaration order
 * and no two constants share a value.
 */
package app.util;

/**
 * Marked final, but there is no explicit constructor, so the implicit public one remains. An
 * instance would carry no state, because every field is static.
 */
public final class StringResourceIds {

    /**
     * The MediaControlView_ entries run from 2131820557 through 2131820570, each one greater than
     * the entry before it.
     */
    public static final int MediaControlView_ad_remaining_time = 2131820557;
    public static final int MediaControlView_ad_skip_wait_time = 2131820558;
    public static final int MediaControlView_ad_text = 2131820559;
    public static final int MediaControlView_audio_track_none_text = 2131820560;
    public static final int MediaControlView_audio_track_number_text = 2131820561;
    public static final int MediaControlView_audio_track_text = 2131820562;
    public static final int MediaControlView_custom_playback_speed_text = 2131820563;
    public static final int MediaControlView_playback_speed_normal = 2131820564;
    public static final int MediaControlView_playback_speed_text = 2131820565;
    public static final int MediaControlView_subtitle_off_text = 2131820566;
    public static final int MediaControlView_subtitle_track_number_and_lang_text = 2131820567;
    public static final int MediaControlView_subtitle_track_number_text = 2131820568;
    public static final int MediaControlView_time_placeholder = 2131820569;
    public static final int MediaControlView_video_quality_auto_text = 2131820570;
    /**
     * After a gap of ten, abc_ entries continue at 2131820581 and step by one up to
     * abc_toolbar_collapse_description at 2131820607.
     */
    public static final int abc_action_bar_home_description = 2131820581;
    public static final int abc_action_bar_up_description = 2131820582;
    public static final int abc_action_menu_overflow_description = 2131820583;
    public static final int abc_action_mode_done = 2131820584;
    public static final int abc_activity_chooser_view_see_all = 2131820585;
    public static final int abc_activitychooserview_choose_application = 2131820586;
    public static final int abc_capital_off = 2131820587;
    public static final int abc_capital_on = 2131820588;
    public static final int abc_menu_alt_shortcut_label = 2131820589;
    public static final int abc_menu_ctrl_shortcut_label = 2131820590;
    public static final int abc_menu_delete_shortcut_label = 2131820591;
    public static final int abc_menu_enter_shortcut_label = 2131820592;
    public static final int abc_menu_function_shortcut_label = 2131820593;
    public static final int abc_menu_meta_shortcut_label = 2131820594;
    public static final int abc_menu_shift_shortcut_label = 2131820595;
    public static final int abc_menu_space_shortcut_label = 2131820596;
    public static final int abc_menu_sym_shortcut_label = 2131820597;
    public static final int abc_prepend_shortcut_label = 2131820598;
    public static final int abc_search_hint = 2131820599;
    public static final int abc_searchview_description_clear = 2131820600;
    public static final int abc_searchview_description_query = 2131820601;
    public static final int abc_searchview_description_search = 2131820602;
    public static final int abc_searchview_description_submit = 2131820603;
    public static final int abc_searchview_description_voice = 2131820604;
    public static final int abc_shareactionprovider_share_with = 2131820605;
    public static final int abc_shareactionprovider_share_with_application = 2131820606;
    public static final int abc_toolbar_collapse_description = 2131820607;
    /**
     * accept_policy at 2131820608 and allow_data_msg at 2131820614 bracket admob_app_id, whose
     * value 2131820610 is assigned in the static block, so the ascending order still holds there.
     */
    public static final int accept_policy = 2131820608;
    /**
     * A blank final has no initializer, so it is not a constant variable. The compiler requires
     * the static block to assign it exactly once. Every read goes through the field at run time,
     * which first triggers initialization of this class.
     */
    public static final int admob_app_id;
    public static final int allow_data_msg = 2131820614;
    public static final int allow_data_title = 2131820615;
    public static final int app_name = 2131820616;
    public static final int buy_ad_remover = 2131820648;
    /**
     * cancel is deferred to 2131820649, one above buy_ad_remover and one below caption, so inline
     * and deferred fields interleave without breaking the order.
     */
    public static final int cancel;
    public static final int caption = 2131820650;
    /**
     * caption_audio, caption_no_tracks_available and caption_subtitles are deferred (2131820651,
     * 2131820654, 2131820655), while the two caption_no_ fields between them are inline at
     * 2131820652 and 2131820653.
     */
    public static final int caption_audio;
    public static final int caption_no_audio_tracks = 2131820652;
    public static final int caption_no_text_tracks = 2131820653;
    public static final int caption_no_tracks_available;
    public static final int caption_subtitles;
    /**
     * The cast_ group is inline and consecutive from 2131820656 to 2131820660, sitting just below
     * casting_to_device's deferred 2131820661.
     */
    public static final int cast_dynamic_group_name_format = 2131820656;
    public static final int cast_notification_connected_message = 2131820657;
    public static final int cast_notification_connecting_message = 2131820658;
    public static final int cast_notification_default_channel_name = 2131820659;
    public static final int cast_notification_disconnect = 2131820660;
    /**
     * Every field from casting_to_device through ccl_version is blank. Together they cover
     * 2131820661 to 2131820670, and all of them are assigned in the static block.
     */
    public static final int casting_to_device;
    public static final int ccl_key_caption_background_color;
    public static final int ccl_key_caption_background_opacity;
    public static final int ccl_key_caption_edge_type;
    public static final int ccl_key_caption_enabled;
    public static final int ccl_key_caption_font_family;
    public static final int ccl_key_caption_font_scale;
    public static final int ccl_key_caption_text_color;
    public static final int ccl_key_caption_text_opacity;
    public static final int ccl_version;
    /**
     * Inline constants resume here. A class compiled against a compile-time constant stores a copy
     * of its value, so changing any inline number has no effect on such a class until that class
     * is recompiled.
     */
    public static final int com_mopub_nativeads_sponsored_by = 2131820681;
    /**
     * This common_ group is inline and consecutive from 2131820683 to 2131820700, except that
     * 2131820682 is skipped after com_mopub_nativeads_sponsored_by.
     */
    public static final int common_google_play_services_enable_button = 2131820683;
    public static final int common_google_play_services_enable_text = 2131820684;
    public static final int common_google_play_services_enable_title = 2131820685;
    public static final int common_google_play_services_install_button = 2131820686;
    public static final int common_google_play_services_install_text = 2131820687;
    public static final int common_google_play_services_install_title = 2131820688;
    public static final int common_google_play_services_notification_channel_name = 2131820689;
    public static final int common_google_play_services_notification_ticker = 2131820690;
    public static final int common_google_play_services_unknown_issue = 2131820691;
    public static final int common_google_play_services_unsupported_text = 2131820692;
    public static final int common_google_play_services_update_button = 2131820693;
    public static final int common_google_play_services_update_text = 2131820694;
    public static final int common_google_play_services_update_title = 2131820695;
    public static final int common_google_play_services_updating_text = 2131820696;
    public static final int common_google_play_services_wear_update_text = 2131820697;
    public static final int common_open_on_phone = 2131820698;
    public static final int common_signin_button_text = 2131820699;
    public static final int common_signin_button_text_long = 2131820700;
    public static final int default_notification_channel_name = 2131820707;
    public static final int delete_data = 2131820714;
    /**
     * delete_data is inline at 2131820714, but delete_data_failed and delete_data_sent (2131820715
     * and 2131820716) are deferred. A switch can use the first as a case label but not the other
     * two, because case labels and annotation values must be constant expressions.
     */
    public static final int delete_data_failed;
    public static final int delete_data_sent;
    /**
     * disconnect and error are deferred, with values 2131820740 and 2131820757 assigned in the
     * static block.
     */
    public static final int disconnect;
    public static final int error;
    /**
     * All forty exo_ entries are inline and consecutive, from 2131820759 to 2131820798.
     */
    public static final int exo_controls_fastforward_description = 2131820759;
    public static final int exo_controls_fullscreen_description = 2131820760;
    public static final int exo_controls_hide = 2131820761;
    public static final int exo_controls_next_description = 2131820762;
    public static final int exo_controls_pause_description = 2131820763;
    public static final int exo_controls_play_description = 2131820764;
    public static final int exo_controls_previous_description = 2131820765;
    public static final int exo_controls_repeat_all_description = 2131820766;
    public static final int exo_controls_repeat_off_description = 2131820767;
    public static final int exo_controls_repeat_one_description = 2131820768;
    public static final int exo_controls_rewind_description = 2131820769;
    public static final int exo_controls_show = 2131820770;
    public static final int exo_controls_shuffle_off_description = 2131820771;
    public static final int exo_controls_shuffle_on_description = 2131820772;
    public static final int exo_controls_stop_description = 2131820773;
    public static final int exo_controls_vr_description = 2131820774;
    public static final int exo_download_completed = 2131820775;
    public static final int exo_download_description = 2131820776;
    public static final int exo_download_downloading = 2131820777;
    public static final int exo_download_failed = 2131820778;
    public static final int exo_download_notification_channel_name = 2131820779;
    public static final int exo_download_removing = 2131820780;
    public static final int exo_item_list = 2131820781;
    public static final int exo_track_bitrate = 2131820782;
    public static final int exo_track_mono = 2131820783;
    public static final int exo_track_resolution = 2131820784;
    public static final int exo_track_role_alternate = 2131820785;
    public static final int exo_track_role_closed_captions = 2131820786;
    public static final int exo_track_role_commentary = 2131820787;
    public static final int exo_track_role_supplementary = 2131820788;
    public static final int exo_track_selection_auto = 2131820789;
    public static final int exo_track_selection_none = 2131820790;
    public static final int exo_track_selection_title_audio = 2131820791;
    public static final int exo_track_selection_title_text = 2131820792;
    public static final int exo_track_selection_title_video = 2131820793;
    public static final int exo_track_stereo = 2131820794;
    public static final int exo_track_surround = 2131820795;
    public static final int exo_track_surround_5_point_1 = 2131820796;
    public static final int exo_track_surround_7_point_1 = 2131820797;
    public static final int exo_track_unknown = 2131820798;
    /**
     * The seventeen fields from failed_app_launch_timeout to failed_to_set_track_style are blank
     * and receive 2131820809 through 2131820825 in the static block. failed_to_stop and
     * failed_unknown, which follow directly, carry inline values 2131820826 and 2131820827.
     */
    public static final int failed_app_launch_timeout;
    public static final int failed_authorization_timeout;
    public static final int failed_load;
    public static final int failed_no_connection;
    public static final int failed_no_connection_short;
    public static final int failed_no_connection_trans;
    public static final int failed_perform_action;
    public static final int failed_receiver_player_error;
    public static final int failed_seek;
    public static final int failed_setting_volume;
    public static final int failed_status_request;
    public static final int failed_to_connect;
    public static final int failed_to_find_app;
    public static final int failed_to_launch_app;
    public static final int failed_to_pause;
    public static final int failed_to_play;
    public static final int failed_to_set_track_style;
    public static final int failed_to_stop = 2131820826;
    public static final int failed_unknown = 2131820827;
    public static final int favorites = 2131820829;
    public static final int info_na = 2131820846;
    public static final int live = 2131820852;
    /**
     * loading is deferred to 2131820853, between live at 2131820852 and mcv2_back_button_desc at
     * 2131820857.
     */
    public static final int loading;
    /**
     * The twenty-two mcv2_ entries are inline and consecutive, from 2131820857 to 2131820878.
     */
    public static final int mcv2_back_button_desc = 2131820857;
    public static final int mcv2_cc_is_off = 2131820858;
    public static final int mcv2_cc_is_on = 2131820859;
    public static final int mcv2_error_dialog_button = 2131820860;
    public static final int mcv2_ffwd_button_desc = 2131820861;
    public static final int mcv2_full_screen_button_desc = 2131820862;
    public static final int mcv2_launch_button_desc = 2131820863;
    public static final int mcv2_music_artist_unknown_text = 2131820864;
    public static final int mcv2_music_title_unknown_text = 2131820865;
    public static final int mcv2_next_button_desc = 2131820866;
    public static final int mcv2_non_music_title_unknown_text = 2131820867;
    public static final int mcv2_overflow_left_button_desc = 2131820868;
    public static final int mcv2_overflow_right_button_desc = 2131820869;
    public static final int mcv2_pause_button_desc = 2131820870;
    public static final int mcv2_play_button_desc = 2131820871;
    public static final int mcv2_playback_error_text = 2131820872;
    public static final int mcv2_previous_button_desc = 2131820873;
    public static final int mcv2_replay_button_desc = 2131820874;
    public static final int mcv2_rewind_button_desc = 2131820875;
    public static final int mcv2_seek_bar_desc = 2131820876;
    public static final int mcv2_settings_button_desc = 2131820877;
    public static final int mcv2_video_quality_button_desc = 2131820878;
    public static final int media_route_menu_title = 2131820887;
    /**
     * The twenty-five mr_ entries are inline and consecutive, from 2131820895 to 2131820919.
     */
    public static final int mr_button_content_description = 2131820895;
    public static final int mr_cast_button_connected = 2131820896;
    public static final int mr_cast_button_connecting = 2131820897;
    public static final int mr_cast_button_disconnected = 2131820898;
    public static final int mr_cast_dialog_title_view_placeholder = 2131820899;
    public static final int mr_chooser_searching = 2131820900;
    public static final int mr_chooser_title = 2131820901;
    public static final int mr_controller_album_art = 2131820902;
    public static final int mr_controller_casting_screen = 2131820903;
    public static final int mr_controller_close_description = 2131820904;
    public static final int mr_controller_collapse_group = 2131820905;
    public static final int mr_controller_disconnect = 2131820906;
    public static final int mr_controller_expand_group = 2131820907;
    public static final int mr_controller_no_info_available = 2131820908;
    public static final int mr_controller_no_media_selected = 2131820909;
    public static final int mr_controller_pause = 2131820910;
    public static final int mr_controller_play = 2131820911;
    public static final int mr_controller_stop = 2131820912;
    public static final int mr_controller_stop_casting = 2131820913;
    public static final int mr_controller_volume_slider = 2131820914;
    public static final int mr_dialog_default_group_name = 2131820915;
    public static final int mr_dialog_groupable_header = 2131820916;
    public static final int mr_dialog_transferable_header = 2131820917;
    public static final int mr_system_route_name = 2131820918;
    public static final int mr_user_route_category_name = 2131820919;
    /**
     * no_media_info, none and notices_default_style are deferred to 2131820962, 2131820963 and
     * 2131820965.
     */
    public static final int no_media_info;
    public static final int none;
    public static final int notices_default_style;
    /**
     * off and the offline_ entries are inline and consecutive, from 2131820968 to 2131820975.
     */
    public static final int off = 2131820968;
    public static final int offline_notification_text = 2131820969;
    public static final int offline_notification_title = 2131820970;
    public static final int offline_opt_in_confirm = 2131820971;
    public static final int offline_opt_in_confirmation = 2131820972;
    public static final int offline_opt_in_decline = 2131820973;
    public static final int offline_opt_in_message = 2131820974;
    public static final int offline_opt_in_title = 2131820975;
    /**
     * ok is deferred to 2131820976, between offline_opt_in_title at 2131820975 and on at
     * 2131820977. pause is likewise deferred to 2131820988, directly below
     * pause_button_content_description.
     */
    public static final int ok;
    public static final int on = 2131820977;
    public static final int pause;
    public static final int pause_button_content_description = 2131820989;
    public static final int pick_tracks = 2131820990;
    public static final int play_button_content_description = 2131820991;
    public static final int playback_failed_free = 2131820994;
    public static final int playback_missing = 2131820995;
    public static final int playback_refused = 2131820996;
    /**
     * plybck_fail is the last inline value before the prefs_caption_ group, which starts at
     * 2131821097.
     */
    public static final int plybck_fail = 2131821003;
    /**
     * In the prefs_caption_ group, each _value_default is deferred and one above the _title before
     * it. For example, background_color_title is 2131821097 and its default is 2131821098. The
     * disabled, edge_color and enabled entries have no default and stay inline.
     */
    public static final int prefs_caption_background_color_title = 2131821097;
    public static final int prefs_caption_background_color_value_default;
    public static final int prefs_caption_background_opacity_title = 2131821099;
    public static final int prefs_caption_background_opacity_value_default;
    public static final int prefs_caption_disabled = 2131821101;
    public static final int prefs_caption_edge_color_title = 2131821102;
    public static final int prefs_caption_edge_type_title = 2131821103;
    public static final int prefs_caption_edge_type_value_default;
    public static final int prefs_caption_enabled = 2131821105;
    public static final int prefs_caption_enabled_title = 2131821106;
    public static final int prefs_caption_font_family_title = 2131821107;
    public static final int prefs_caption_font_family_value_default;
    public static final int prefs_caption_font_scale_title = 2131821109;
    public static final int prefs_caption_font_scale_value_default;
    public static final int prefs_caption_text_color_title = 2131821111;
    public static final int prefs_caption_text_color_value_default;
    public static final int prefs_caption_text_opacity_title = 2131821113;
    public static final int prefs_caption_text_opacity_value_default;
    public static final int privacy = 2131821115;
    /**
     * The seven rating_dialog_ fields are blank and get consecutive values 2131821119 to
     * 2131821125 in the static block.
     */
    public static final int rating_dialog_experience;
    public static final int rating_dialog_feedback_title;
    public static final int rating_dialog_maybe_later;
    public static final int rating_dialog_never;
    public static final int rating_dialog_rate_now;
    public static final int rating_dialog_submit;
    public static final int rating_dialog_suggestions;
    /**
     * rewarded_not_available at 2131821141 comes after the last deferred rating_dialog_ value, so
     * the inline run continues in ascending order.
     */
    public static final int rewarded_not_available = 2131821141;
    public static final int s1 = 2131821145;
    public static final int s2 = 2131821146;
    public static final int s3 = 2131821147;
    public static final int s4 = 2131821148;
    public static final int s5 = 2131821149;
    public static final int s6 = 2131821150;
    public static final int s7 = 2131821151;
    /**
     * The rest of the fields are inline, with gaps between values but still rising.
     */
    public static final int search_menu_title = 2131821170;
    public static final int sent_using = 2131821177;
    public static final int session_reconnection_attempt = 2131821178;
    public static final int share = 2131821181;
    public static final int share_app = 2131821182;
    public static final int share_msg = 2131821184;
    public static final int skip_to_next_item_button_content_description = 2131821201;
    public static final int skip_to_previous_item_button_content_description = 2131821202;
    /**
     * This last declaration holds the largest value in the class, 2131821248.
     */
    public static final int status_bar_notification_info_overflow = 2131821248;

    // Assigned at class initialization rather than as compile-time constants.
    static {
        // Assignments here follow declaration order, one per blank final. A missing or repeated
        // assignment fails compilation, and until this block finishes, each of these fields reads
        // as 0.
        admob_app_id = 2131820610;
        cancel = 2131820649;
        caption_audio = 2131820651;
        caption_no_tracks_available = 2131820654;
        caption_subtitles = 2131820655;
        casting_to_device = 2131820661;
        ccl_key_caption_background_color = 2131820662;
        ccl_key_caption_background_opacity = 2131820663;
        ccl_key_caption_edge_type = 2131820664;
        ccl_key_caption_enabled = 2131820665;
        ccl_key_caption_font_family = 2131820666;
        ccl_key_caption_font_scale = 2131820667;
        ccl_key_caption_text_color = 2131820668;
        ccl_key_caption_text_opacity = 2131820669;
        ccl_version = 2131820670;
        // delete_data_failed and delete_data_sent take the two values directly after the inline
        // delete_data.
        delete_data_failed = 2131820715;
        delete_data_sent = 2131820716;
        disconnect = 2131820740;
        error = 2131820757;
        // The failed_ assignments run consecutively from 2131820809, stopping at 2131820825, one
        // below the inline failed_to_stop.
        failed_app_launch_timeout = 2131820809;
        failed_authorization_timeout = 2131820810;
        failed_load = 2131820811;
        failed_no_connection = 2131820812;
        failed_no_connection_short = 2131820813;
        failed_no_connection_trans = 2131820814;
        failed_perform_action = 2131820815;
        failed_receiver_player_error = 2131820816;
        failed_seek = 2131820817;
        failed_setting_volume = 2131820818;
        failed_status_request = 2131820819;
        failed_to_connect = 2131820820;
        failed_to_find_app = 2131820821;
        failed_to_launch_app = 2131820822;
        failed_to_pause = 2131820823;
        failed_to_play = 2131820824;
        failed_to_set_track_style = 2131820825;
        // These four assignments fill gaps left among the inline constants declared around
        // loading, no_media_info, none and notices_default_style.
        loading = 2131820853;
        no_media_info = 2131820962;
        none = 2131820963;
        notices_default_style = 2131820965;
        ok = 2131820976;
        pause = 2131820988;
        // Each prefs_caption_ default is set to one above its inline title, which keeps the
        // alternating pattern of the declarations.
        prefs_caption_background_color_value_default = 2131821098;
        prefs_caption_background_opacity_value_default = 2131821100;
        prefs_caption_edge_type_value_default = 2131821104;
        prefs_caption_font_family_value_default = 2131821108;
        prefs_caption_font_scale_value_default = 2131821110;
        prefs_caption_text_color_value_default = 2131821112;
        prefs_caption_text_opacity_value_default = 2131821114;
        // The block ends with the rating_dialog_ run, from 2131821119 to 2131821125, all below the
        // inline rewarded_not_available at 2131821141.
        rating_dialog_experience = 2131821119;
        rating_dialog_feedback_title = 2131821120;
        rating_dialog_maybe_later = 2131821121;
        rating_dialog_never = 2131821122;
        rating_dialog_rate_now = 2131821123;
        rating_dialog_submit = 2131821124;
        rating_dialog_suggestions = 2131821125;
    }
}
