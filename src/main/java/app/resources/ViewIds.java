/*
 * Holds a fixed table of named int constants in one final class, and other code reads them by name
 * as `ViewIds.add_btn` and so on. The class has no methods, no mutable state and no required call
 * order; its only job is to map each name to a number. The names appear in ASCII order, with
 * uppercase letters and digits sorting before the underscore, and the values rise strictly from
 * the top of the list to the bottom. Gaps between values mean the sequence is not contiguous.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed, and every member is a static constant reached
 * through the class name. Each field is a `static final int` set from a literal, which makes it a
 * compile-time constant. The Java compiler copies the number into every class that reads it, so a
 * changed value takes effect elsewhere only once those readers are recompiled too. Because the
 * values are compile-time constants, they can serve as switch case labels, and that only compiles
 * while no two labels used together share a value.
 */
public final class ViewIds {
    /**
     * This is the smallest value in the table, 2131230748. The next entry is one higher, at
     * 2131230749. Every value shown here is positive and well below `Integer.MAX_VALUE`
     * (2147483647), so the table itself holds no sign or overflow edge cases.
     */
    public static final int add_btn = 2131230748;
    public static final int add_device_fl = 2131230749;
    public static final int add_device_tv = 2131230750;
    public static final int add_manual_ll = 2131230751;
    public static final int add_manual_tv = 2131230752;
    public static final int add_privacy_mask_tv = 2131230753;
    /**
     * The value jumps here from 2131230753 to 2131230756, so 2131230754 and 2131230755 belong to
     * no name in this class. Code that walks a range of these numbers, or derives one from another
     * by adding an offset, can land on a value with no entry.
     */
    public static final int album_iv = 2131230756;
    public static final int album_ll = 2131230757;
    public static final int album_tv = 2131230758;
    public static final int alert_ll = 2131230760;
    public static final int alert_title_tv = 2131230761;
    /**
     * `anhongLayout` comes before `anhong_checkbox_cb` because the uppercase `L` sorts ahead of
     * the underscore in ASCII. That is why this pair takes 2131230764 and 2131230765 in that
     * order.
     */
    public static final int anhongLayout = 2131230764;
    public static final int anhong_checkbox_cb = 2131230765;
    public static final int arming_rl = 2131230766;
    /**
     * Here the gap widens to eight, from 2131230766 to 2131230774. The next entry jumps again,
     * from 2131230778 to 2131230800.
     */
    public static final int bottom_btn = 2131230774;
    public static final int bottom_cv = 2131230775;
    public static final int bottom_layout = 2131230776;
    public static final int bottom_layout_item = 2131230777;
    public static final int bottom_ll = 2131230778;
    public static final int btn_ll = 2131230800;
    public static final int cancel_iv = 2131230850;
    public static final int center_view = 2131230865;
    public static final int circle = 2131230872;
    public static final int close_device_btn = 2131230875;
    public static final int common_title_back_fl = 2131230877;
    public static final int common_title_back_iv = 2131230878;
    public static final int common_title_bg_fl = 2131230879;
    public static final int common_title_home_fl = 2131230880;
    public static final int common_title_home_iv = 2131230881;
    public static final int common_title_left_fl = 2131230882;
    public static final int common_title_left_tv = 2131230883;
    public static final int common_title_message_fl = 2131230884;
    public static final int common_title_message_iv = 2131230885;
    public static final int common_title_refresh_fl = 2131230886;
    /**
     * `common_title_right2_fl` (2131230887) sorts ahead of `common_title_right_fl` (2131230888)
     * because the digit `2` comes before `_` in ASCII. A name with a numeric suffix can therefore
     * get a lower value than the plain name it resembles.
     */
    public static final int common_title_right2_fl = 2131230887;
    public static final int common_title_right_fl = 2131230888;
    public static final int common_title_right_iv = 2131230889;
    public static final int common_title_right_tv = 2131230890;
    public static final int common_title_store_back_fl = 2131230891;
    public static final int common_title_store_fl = 2131230892;
    public static final int common_title_store_next_fl = 2131230893;
    public static final int common_title_tv = 2131230894;
    public static final int confirm_iv = 2131230895;
    public static final int confirm_pwd_et = 2131230897;
    public static final int confirm_pwd_show_iv = 2131230898;
    public static final int confirm_pwd_tv = 2131230899;
    public static final int confirm_tv = 2131230900;
    public static final int connect_btn = 2131230901;
    public static final int connect_device_btn = 2131230902;
    public static final int content2_tv = 2131230906;
    public static final int content_sv = 2131230908;
    public static final int content_tv = 2131230909;
    public static final int date_time_ll = 2131230926;
    public static final int day_tab_tl = 2131230929;
    public static final int delete_btn = 2131230932;
    public static final int delete_channel_tv = 2131230933;
    public static final int delete_tv = 2131230934;
    public static final int device_id_tv = 2131230937;
    public static final int device_iv = 2131230938;
    public static final int device_mode_tv = 2131230939;
    public static final int dialog_bottom_btn_ll = 2131230940;
    public static final int dialog_bottom_tv = 2131230941;
    public static final int dialog_cancel_btn = 2131230942;
    public static final int dialog_cancel_fl = 2131230943;
    public static final int dialog_cancel_tv = 2131230944;
    public static final int dialog_check_iv = 2131230945;
    public static final int dialog_check_ll = 2131230946;
    public static final int dialog_check_tv = 2131230947;
    public static final int dialog_chronometer_tv = 2131230948;
    public static final int dialog_confirm_btn = 2131230949;
    public static final int dialog_confirm_tv = 2131230950;
    public static final int dialog_content_edt = 2131230951;
    public static final int dialog_content_first_tv = 2131230952;
    public static final int dialog_content_ll = 2131230953;
    public static final int dialog_content_second_tv = 2131230954;
    public static final int dialog_content_third_tv = 2131230955;
    public static final int dialog_content_tv = 2131230956;
    public static final int dialog_control_edit = 2131230957;
    public static final int dialog_control_tv = 2131230958;
    public static final int dialog_date_picker_view_pager = 2131230959;
    public static final int dialog_divider = 2131230960;
    public static final int dialog_edit_ll = 2131230961;
    public static final int dialog_edit_text = 2131230962;
    public static final int dialog_header_divider = 2131230963;
    public static final int dialog_header_tv = 2131230964;
    /**
     * The seven `dialog_indicate_` entries run in alphabetical order: fri, mon, sta, sun, thu,
     * tue, wed. They do not run in weekday order. For example, `dialog_indicate_mon` is 2131230967
     * and `dialog_indicate_sun` is 2131230969, so a weekday index cannot be added to one of them
     * to reach another.
     */
    public static final int dialog_indicate_fri = 2131230966;
    public static final int dialog_indicate_mon = 2131230967;
    public static final int dialog_indicate_sta = 2131230968;
    public static final int dialog_indicate_sun = 2131230969;
    public static final int dialog_indicate_thu = 2131230970;
    public static final int dialog_indicate_tue = 2131230971;
    public static final int dialog_indicate_wed = 2131230972;
    public static final int dialog_left_btn = 2131230973;
    public static final int dialog_left_iv = 2131230974;
    public static final int dialog_loading_black_pb = 2131230975;
    public static final int dialog_loading_white_pb = 2131230976;
    public static final int dialog_middle_btn = 2131230977;
    public static final int dialog_middle_tv = 2131230978;
    public static final int dialog_next_tv = 2131230979;
    public static final int dialog_right_btn = 2131230981;
    public static final int dialog_right_iv = 2131230982;
    public static final int dialog_selected_item_v = 2131230983;
    public static final int dialog_title_date_tv = 2131230985;
    public static final int dialog_title_line = 2131230986;
    public static final int dialog_title_tv = 2131230987;
    public static final int dialog_voice_back_fl = 2131230988;
    public static final int dialog_voice_delete_content_fl = 2131230989;
    public static final int dialog_voice_edit = 2131230990;
    public static final int dialog_voice_left_tv = 2131230991;
    public static final int dialog_voice_record_fl = 2131230992;
    public static final int dialog_voice_right_tv = 2131230993;
    public static final int dialog_voice_title_tv = 2131230994;
    public static final int disconnect_btn = 2131230996;
    public static final int display_area_fl = 2131230997;
    /**
     * The `display_bottom_action_` family also follows name order: four, one, three, two. So
     * `display_bottom_action_one_ll` (2131231003) is higher than `display_bottom_action_four_ll`
     * (2131230999), and the word in the name does not give the position of the value.
     */
    public static final int display_bottom_action_four_iv = 2131230998;
    public static final int display_bottom_action_four_ll = 2131230999;
    public static final int display_bottom_action_four_tv = 2131231000;
    public static final int display_bottom_action_ll = 2131231001;
    public static final int display_bottom_action_one_iv = 2131231002;
    public static final int display_bottom_action_one_ll = 2131231003;
    public static final int display_bottom_action_one_tv = 2131231004;
    public static final int display_bottom_action_three_iv = 2131231005;
    public static final int display_bottom_action_three_ll = 2131231006;
    public static final int display_bottom_action_three_tv = 2131231007;
    public static final int display_bottom_action_two_iv = 2131231008;
    public static final int display_bottom_action_two_ll = 2131231009;
    public static final int display_bottom_action_two_tv = 2131231010;
    /**
     * The `display_bottom_mode_` entries interleave in the same way. The one and three groups
     * (2131231011 to 2131231014) come before all the two entries, and the `two_layer` entries
     * (2131231016 to 2131231024) sit between `display_bottom_mode_two_iv` (2131231015) and
     * `display_bottom_mode_two_ll` (2131231025).
     */
    public static final int display_bottom_mode_one_iv = 2131231011;
    public static final int display_bottom_mode_one_ll = 2131231012;
    public static final int display_bottom_mode_three_iv = 2131231013;
    public static final int display_bottom_mode_three_ll = 2131231014;
    public static final int display_bottom_mode_two_iv = 2131231015;
    public static final int display_bottom_mode_two_layer_ll = 2131231016;
    public static final int display_bottom_mode_two_layer_one_iv = 2131231017;
    public static final int display_bottom_mode_two_layer_one_ll = 2131231018;
    public static final int display_bottom_mode_two_layer_three_fl = 2131231019;
    public static final int display_bottom_mode_two_layer_three_iv = 2131231020;
    public static final int display_bottom_mode_two_layer_three_ll = 2131231021;
    public static final int display_bottom_mode_two_layer_two_fl = 2131231022;
    public static final int display_bottom_mode_two_layer_two_iv = 2131231023;
    public static final int display_bottom_mode_two_layer_two_ll = 2131231024;
    public static final int display_bottom_mode_two_ll = 2131231025;
    public static final int display_container_fl = 2131231026;
    public static final int display_current_record_time_tv = 2131231027;
    public static final int display_current_time_tv = 2131231028;
    public static final int display_date_iv = 2131231029;
    public static final int display_date_time_bar_view = 2131231030;
    public static final int display_door_bell_hang_up_fl = 2131231031;
    public static final int display_door_bell_hang_up_iv = 2131231032;
    public static final int display_door_bell_ll = 2131231033;
    public static final int display_door_bell_talk_fl = 2131231034;
    public static final int display_door_bell_talk_iv = 2131231035;
    public static final int display_door_bell_voice_fl = 2131231036;
    public static final int display_door_bell_voice_iv = 2131231037;
    public static final int display_float_bad_network_tip_tv = 2131231038;
    public static final int display_float_battery_fv = 2131231039;
    public static final int display_float_battery_iv = 2131231040;
    public static final int display_float_battery_tv = 2131231041;
    public static final int display_float_cruise_iv = 2131231042;
    public static final int display_float_fl = 2131231043;
    public static final int display_float_full_screen_iv = 2131231044;
    public static final int display_float_network_flow_ll = 2131231045;
    public static final int display_float_network_flow_tv = 2131231046;
    public static final int display_float_network_iv = 2131231047;
    public static final int display_float_network_ll = 2131231048;
    public static final int display_float_network_tv = 2131231049;
    public static final int display_float_page_ll = 2131231050;
    public static final int display_float_page_tv = 2131231051;
    public static final int display_float_play_error_btn = 2131231052;
    public static final int display_float_play_error_fl = 2131231053;
    public static final int display_float_play_error_tv = 2131231054;
    public static final int display_float_play_iv = 2131231055;
    public static final int display_float_record_status_ll = 2131231056;
    public static final int display_float_record_status_tv = 2131231057;
    public static final int display_float_record_status_v = 2131231058;
    public static final int display_float_replay_ll = 2131231059;
    public static final int display_float_replay_tip_tv = 2131231060;
    public static final int display_float_signal_cancel_iv = 2131231061;
    public static final int display_float_signal_ll = 2131231062;
    public static final int display_float_snapshot_thumb_iv = 2131231063;
    public static final int display_float_talk_status_iv = 2131231064;
    public static final int display_float_talk_status_ll = 2131231065;
    public static final int display_float_talk_status_tv = 2131231066;
    public static final int display_float_voice_status_iv = 2131231067;
    public static final int display_float_voice_status_ll = 2131231068;
    public static final int display_float_voice_status_tv = 2131231069;
    public static final int display_function_control2_fl = 2131231070;
    public static final int display_function_control2_rv = 2131231071;
    public static final int display_function_control3_rv = 2131231072;
    public static final int display_function_control_land_fl = 2131231073;
    public static final int display_function_control_land_main_rv = 2131231074;
    public static final int display_function_control_land_playback_rv = 2131231075;
    public static final int display_function_control_ll = 2131231076;
    public static final int display_function_control_rv = 2131231077;
    public static final int display_function_media_fl = 2131231078;
    public static final int display_function_playback_date_iv = 2131231079;
    public static final int display_function_playback_fl = 2131231080;
    public static final int display_function_playback_next_iv = 2131231081;
    public static final int display_function_playback_previous_iv = 2131231082;
    public static final int display_function_playback_record_time_tv = 2131231083;
    public static final int display_function_playback_seeker_iv = 2131231084;
    public static final int display_function_playback_time_bar_v = 2131231085;
    public static final int display_function_playback_time_ll = 2131231086;
    public static final int display_function_playback_time_tv = 2131231087;
    public static final int display_function_ptz_control_land_sensor_v = 2131231088;
    public static final int display_function_ptz_preset_fl = 2131231089;
    public static final int display_function_talk_fl = 2131231090;
    public static final int display_function_talk_rv = 2131231091;
    public static final int display_info_fl = 2131231092;
    public static final int display_info_recycler_view = 2131231093;
    public static final int display_item_call_preset_tv = 2131231094;
    public static final int display_item_del_preset_tv = 2131231095;
    public static final int display_item_preset_fl = 2131231096;
    public static final int display_item_preset_iv = 2131231097;
    public static final int display_item_preset_ll = 2131231098;
    public static final int display_item_preset_tv = 2131231099;
    public static final int display_land_ptz_aperture_add_iv = 2131231100;
    public static final int display_land_ptz_aperture_iv = 2131231101;
    public static final int display_land_ptz_aperture_less_iv = 2131231102;
    public static final int display_land_ptz_control_aperture_action_ll = 2131231103;
    public static final int display_land_ptz_control_focus_action_ll = 2131231104;
    public static final int display_land_ptz_control_ll = 2131231105;
    public static final int display_land_ptz_control_option_ll = 2131231106;
    public static final int display_land_ptz_control_zoom_action_ll = 2131231107;
    public static final int display_land_ptz_focus_add_iv = 2131231108;
    public static final int display_land_ptz_focus_iv = 2131231109;
    public static final int display_land_ptz_focus_less_iv = 2131231110;
    public static final int display_land_ptz_focus_tv = 2131231111;
    public static final int display_land_ptz_zoom_add_iv = 2131231112;
    public static final int display_land_ptz_zoom_iv = 2131231113;
    public static final int display_land_ptz_zoom_less_iv = 2131231114;
    public static final int display_land_ptz_zoom_ll = 2131231115;
    public static final int display_land_ptz_zoom_tv = 2131231116;
    public static final int display_light_control_fl = 2131231117;
    public static final int display_light_control_land_fl = 2131231118;
    public static final int display_mode_fl = 2131231119;
    public static final int display_network_iv = 2131231120;
    public static final int display_network_ll = 2131231121;
    public static final int display_network_tv = 2131231122;
    public static final int display_page_fl = 2131231123;
    public static final int display_page_tv = 2131231124;
    public static final int display_play_state_iv = 2131231125;
    public static final int display_power_iv = 2131231126;
    public static final int display_power_ll = 2131231127;
    public static final int display_power_tv = 2131231128;
    public static final int display_ptz_adjust_fl = 2131231129;
    public static final int display_ptz_adjust_focus_dec_iv = 2131231130;
    public static final int display_ptz_adjust_focus_sub_iv = 2131231131;
    public static final int display_ptz_adjust_focus_tv = 2131231132;
    public static final int display_ptz_adjust_scale_dec_iv = 2131231133;
    public static final int display_ptz_adjust_scale_sub_iv = 2131231134;
    public static final int display_ptz_adjust_scale_tv = 2131231135;
    public static final int display_ptz_adjust_zoom_dec_iv = 2131231136;
    public static final int display_ptz_adjust_zoom_sub_iv = 2131231137;
    public static final int display_ptz_adjust_zoom_tv = 2131231138;
    public static final int display_ptz_aperture_add_fl = 2131231139;
    public static final int display_ptz_aperture_add_iv = 2131231140;
    public static final int display_ptz_aperture_less_fl = 2131231141;
    public static final int display_ptz_aperture_less_iv = 2131231142;
    public static final int display_ptz_back_fl = 2131231143;
    public static final int display_ptz_bg_iv = 2131231144;
    public static final int display_ptz_bg_two_iv = 2131231145;
    public static final int display_ptz_control2_rv = 2131231146;
    public static final int display_ptz_control_fl = 2131231147;
    public static final int display_ptz_control_iv = 2131231148;
    public static final int display_ptz_control_ll = 2131231149;
    public static final int display_ptz_control_rv = 2131231150;
    public static final int display_ptz_control_sensor_v = 2131231151;
    public static final int display_ptz_convenient_preset_call_tv = 2131231152;
    public static final int display_ptz_convenient_preset_delete_tv = 2131231153;
    public static final int display_ptz_convenient_preset_num_edt = 2131231154;
    public static final int display_ptz_convenient_preset_setting_tv = 2131231155;
    public static final int display_ptz_convenient_preset_sv = 2131231156;
    public static final int display_ptz_cruise_fl = 2131231157;
    public static final int display_ptz_cruise_iv = 2131231158;
    public static final int display_ptz_divider = 2131231159;
    public static final int display_ptz_down_fl = 2131231160;
    public static final int display_ptz_down_iv = 2131231161;
    public static final int display_ptz_focal_distance_add_fl = 2131231162;
    public static final int display_ptz_focal_distance_add_iv = 2131231163;
    public static final int display_ptz_focal_distance_less_fl = 2131231164;
    public static final int display_ptz_focal_distance_less_iv = 2131231165;
    public static final int display_ptz_focus_tv = 2131231166;
    public static final int display_ptz_left_fl = 2131231167;
    public static final int display_ptz_left_iv = 2131231168;
    public static final int display_ptz_ll = 2131231169;
    public static final int display_ptz_normal_preset_rv = 2131231170;
    public static final int display_ptz_preset_current_mode_tv = 2131231171;
    public static final int display_ptz_preset_mode_fl = 2131231172;
    public static final int display_ptz_preset_mode_iv = 2131231173;
    public static final int display_ptz_preset_mode_tv = 2131231174;
    public static final int display_ptz_preset_position_fl = 2131231175;
    public static final int display_ptz_remote_sensor = 2131231176;
    public static final int display_ptz_right_fl = 2131231177;
    public static final int display_ptz_right_iv = 2131231178;
    public static final int display_ptz_rocker_holder_iv = 2131231179;
    public static final int display_ptz_rocker_iv = 2131231180;
    public static final int display_ptz_speed_fl = 2131231181;
    public static final int display_ptz_up_fl = 2131231182;
    public static final int display_ptz_up_iv = 2131231183;
    public static final int display_ptz_zoom_add_fl = 2131231184;
    public static final int display_ptz_zoom_add_iv = 2131231185;
    public static final int display_ptz_zoom_less_fl = 2131231186;
    public static final int display_ptz_zoom_less_iv = 2131231187;
    public static final int display_ptz_zoom_tv = 2131231188;
    public static final int display_talk_fl = 2131231189;
    public static final int display_talk_hangup_iv = 2131231190;
    public static final int display_talk_hangup_ll = 2131231191;
    public static final int display_talk_hangup_tv = 2131231192;
    public static final int display_talk_iv = 2131231193;
    public static final int display_talk_ll = 2131231194;
    public static final int display_talk_talk_iv = 2131231195;
    public static final int display_talk_talk_ll = 2131231196;
    public static final int display_talk_talk_tv = 2131231197;
    public static final int display_time_bar_ll = 2131231198;
    public static final int display_view = 2131231199;
    public static final int display_view_fl = 2131231200;
    public static final int divider_head = 2131231201;
    public static final int divider_linear = 2131231202;
    public static final int done_btn = 2131231203;
    public static final int empty_tv = 2131231209;
    public static final int eye_iv = 2131231255;
    public static final int finder_vfv = 2131231259;
    public static final int first_title_tv = 2131231260;
    public static final int flashlight_iv = 2131231261;
    public static final int flow_progress_pb = 2131231262;
    public static final int frequency_tv = 2131231264;
    public static final int fri_ll = 2131231265;
    public static final int fri_tv = 2131231266;
    public static final int fri_v = 2131231267;
    public static final int from_title_tv = 2131231268;
    public static final int from_tv = 2131231269;
    public static final int function_btn_ll = 2131231270;
    public static final int guide_ic = 2131231273;
    public static final int guide_scale_iv = 2131231274;
    public static final int guide_scale_tv = 2131231275;
    public static final int guide_scroll_iv = 2131231276;
    public static final int guide_scroll_tv = 2131231277;
    public static final int head_title_tv = 2131231285;
    public static final int header_ll = 2131231286;
    /**
     * The `help_tip` entries sort as text, so `help_tip10_tv` through `help_tip13_tv` (2131231287
     * to 2131231290) come before `help_tip1_tv` (2131231291). Tip N is not `help_tip1_tv` plus N
     * minus one. For instance, `help_tip2_tv` is 2131231292, but `help_tip10_tv` is four lower
     * than `help_tip1_tv` rather than nine higher.
     */
    public static final int help_tip10_tv = 2131231287;
    public static final int help_tip11_tv = 2131231288;
    public static final int help_tip12_tv = 2131231289;
    public static final int help_tip13_tv = 2131231290;
    public static final int help_tip1_tv = 2131231291;
    public static final int help_tip2_tv = 2131231292;
    public static final int help_tip3_tv = 2131231293;
    public static final int help_tip4_tv = 2131231294;
    public static final int help_tip5_tv = 2131231295;
    public static final int help_tip6_tv = 2131231296;
    public static final int help_tip7_tv = 2131231297;
    public static final int help_tip8_tv = 2131231298;
    public static final int help_tip9_tv = 2131231299;
    public static final int hour_indicate_left_tv = 2131231302;
    public static final int hour_indicate_right_tv = 2131231303;
    public static final int hour_indicate_rv = 2131231304;
    public static final int hour_tpv = 2131231305;
    public static final int icon_iv = 2131231309;
    public static final int image_fl = 2131231314;
    public static final int image_ll = 2131231315;
    public static final int img_iv = 2131231316;
    /**
     * `inputLayput` precedes `input_seek_bar` for the same ASCII reason as `anhongLayout`, taking
     * 2131231321 against 2131231322. The name is used here exactly as written.
     */
    public static final int inputLayput = 2131231321;
    public static final int input_seek_bar = 2131231322;
    public static final int item_bg = 2131231331;
    public static final int item_bg_fl = 2131231332;
    public static final int item_bg_ll = 2131231333;
    public static final int item_check_iv = 2131231334;
    public static final int item_checkbox_cb = 2131231335;
    public static final int item_choose_iv = 2131231336;
    public static final int item_connect_state_tv = 2131231337;
    public static final int item_content_tv = 2131231338;
    public static final int item_day_point_iv = 2131231339;
    public static final int item_day_rl = 2131231340;
    public static final int item_day_tv = 2131231341;
    public static final int item_description_tv = 2131231342;
    public static final int item_device_connect_time_tv = 2131231343;
    public static final int item_device_id_tv = 2131231344;
    public static final int item_download_iv = 2131231345;
    public static final int item_download_tv = 2131231346;
    public static final int item_edit_edt = 2131231347;
    public static final int item_edit_iv = 2131231348;
    /**
     * Like `dialog_indicate_`, the `item_` weekday groups appear alphabetically and are separated
     * by unrelated names. `item_fri_ll` is 2131231349, but `item_mon_ll` is 2131231367, with
     * `item_from_` and `item_func_` entries in between. So the weekday groups cannot be reached
     * from one another by a fixed step.
     */
    public static final int item_fri_ll = 2131231349;
    public static final int item_fri_tv = 2131231350;
    public static final int item_fri_v = 2131231351;
    public static final int item_from_title_tv = 2131231352;
    public static final int item_from_tv = 2131231353;
    public static final int item_func_iv = 2131231354;
    public static final int item_func_ll = 2131231355;
    public static final int item_func_tv = 2131231356;
    public static final int item_hour_iv = 2131231357;
    public static final int item_hour_rl = 2131231358;
    public static final int item_hour_tv = 2131231359;
    public static final int item_icon = 2131231360;
    public static final int item_icon_iv = 2131231361;
    public static final int item_input_tv = 2131231362;
    public static final int item_line = 2131231363;
    public static final int item_line_v = 2131231364;
    public static final int item_ll = 2131231365;
    public static final int item_loading_iv = 2131231366;
    public static final int item_mon_ll = 2131231367;
    public static final int item_mon_tv = 2131231368;
    public static final int item_mon_v = 2131231369;
    public static final int item_name = 2131231370;
    public static final int item_name_tv = 2131231371;
    public static final int item_next_iv = 2131231372;
    public static final int item_output_tv = 2131231373;
    public static final int item_prefix_cb = 2131231374;
    public static final int item_progress_bar = 2131231375;
    public static final int item_right_iv = 2131231376;
    public static final int item_right_red_iv = 2131231377;
    public static final int item_right_tv = 2131231378;
    public static final int item_rl = 2131231379;
    public static final int item_root = 2131231380;
    public static final int item_root_ll = 2131231381;
    public static final int item_rv = 2131231382;
    public static final int item_sat_ll = 2131231383;
    public static final int item_sat_tv = 2131231384;
    public static final int item_sat_v = 2131231385;
    public static final int item_schedule_cv = 2131231386;
    public static final int item_select_iv = 2131231387;
    public static final int item_state_tv = 2131231388;
    public static final int item_success_iv = 2131231389;
    public static final int item_sun_ll = 2131231390;
    public static final int item_sun_tv = 2131231391;
    public static final int item_sun_v = 2131231392;
    public static final int item_thu_ll = 2131231393;
    public static final int item_thu_tv = 2131231394;
    public static final int item_thu_v = 2131231395;
    public static final int item_thumb_iv = 2131231396;
    public static final int item_tip_iv = 2131231397;
    public static final int item_title_arrow_iv = 2131231398;
    public static final int item_title_tv = 2131231399;
    public static final int item_to_title_tv = 2131231400;
    public static final int item_to_tv = 2131231401;
    /**
     * One value is absent here: `item_to_tv` is 2131231401 and `item_tue_ll` is 2131231403, so
     * 2131231402 has no name in this class.
     */
    public static final int item_tue_ll = 2131231403;
    public static final int item_tue_tv = 2131231404;
    public static final int item_tue_v = 2131231405;
    public static final int item_update_progressBar = 2131231406;
    public static final int item_wed_ll = 2131231407;
    public static final int item_wed_tv = 2131231408;
    public static final int item_wed_v = 2131231409;
    /**
     * The largest jump so far comes here, from 2131231409 (`item_wed_v`) to 2131231638, a gap of
     * 229. No value inside that span is defined in this class.
     */
    public static final int ja_recycler_view = 2131231638;
    public static final int left_head_tv = 2131231646;
    public static final int left_image_fl = 2131231647;
    public static final int left_image_ic = 2131231648;
    public static final int left_image_iv = 2131231649;
    public static final int level_rl = 2131231653;
    public static final int level_tv = 2131231654;
    public static final int light_control_auto = 2131231656;
    public static final int light_control_auto_land = 2131231657;
    public static final int light_control_back_iv = 2131231658;
    public static final int light_control_bottom_fl = 2131231659;
    public static final int light_control_bottom_land_fl = 2131231660;
    public static final int light_control_bright_land_tv = 2131231661;
    public static final int light_control_bright_tv = 2131231662;
    public static final int light_control_intelligent = 2131231663;
    public static final int light_control_intelligent_land = 2131231664;
    public static final int light_control_switch_off = 2131231665;
    public static final int light_control_switch_off_land = 2131231666;
    public static final int light_control_switch_on = 2131231667;
    public static final int light_control_switch_on_land = 2131231668;
    public static final int light_control_title_land_tv = 2131231669;
    public static final int light_control_title_tv = 2131231670;
    public static final int light_iv = 2131231671;
    public static final int light_ll = 2131231672;
    public static final int light_progress_bar = 2131231673;
    public static final int light_progress_bar_land = 2131231674;
    public static final int light_tv = 2131231675;
    public static final int list_ll = 2131231681;
    /**
     * Another wide jump occurs here, from 2131231681 (`list_ll`) to 2131231943, a gap of 262.
     */
    public static final int loading_iv = 2131231943;
    public static final int loading_ll = 2131231944;
    public static final int main_base_display_bottom_base_layout2_ll = 2131231963;
    public static final int main_base_display_bottom_base_layout_ll = 2131231964;
    public static final int main_preset_dialog_cancel_tv = 2131231965;
    public static final int main_preset_dialog_clear_iv = 2131231966;
    public static final int main_preset_dialog_confirm_tv = 2131231967;
    public static final int main_preset_dialog_name_et = 2131231968;
    public static final int main_preset_dialog_preset_iv = 2131231969;
    public static final int main_preset_dialog_preset_ll = 2131231970;
    public static final int main_preset_dialog_title_tv = 2131231971;
    public static final int main_setting_work_mode_low_battery_iv = 2131231972;
    public static final int main_setting_work_mode_low_battery_rl = 2131231973;
    public static final int main_setting_work_mode_low_battery_tv = 2131231974;
    public static final int main_setting_work_mode_normal_iv = 2131231975;
    public static final int main_setting_work_mode_normal_rl = 2131231976;
    public static final int main_setting_work_mode_normal_tv = 2131231977;
    public static final int main_setting_work_mode_prompt_tv = 2131231978;
    public static final int menu_backup_ll = 2131231981;
    public static final int menu_backup_tv = 2131231982;
    public static final int menu_settings_ll = 2131231983;
    public static final int menu_settings_tv = 2131231984;
    public static final int min_tpv = 2131231987;
    public static final int mode_cell_iv = 2131231988;
    public static final int mode_cell_ll = 2131231989;
    public static final int mode_cell_tv = 2131231990;
    public static final int mode_meeting_iv = 2131231991;
    public static final int mode_meeting_ll = 2131231992;
    public static final int mode_meeting_tv = 2131231993;
    public static final int mode_p720_iv = 2131231994;
    public static final int mode_p720_ll = 2131231995;
    public static final int mode_p720_tv = 2131231996;
    public static final int mode_table_iv = 2131231997;
    public static final int mode_table_ll = 2131231998;
    public static final int mode_table_tv = 2131231999;
    public static final int mode_wall_ll = 2131232000;
    public static final int mode_wall_status_iv = 2131232001;
    public static final int mode_wall_tv = 2131232002;
    public static final int mon_ll = 2131232004;
    public static final int mon_tv = 2131232005;
    public static final int mon_v = 2131232006;
    public static final int msg_fl_failed = 2131232011;
    public static final int msg_fl_help_tv = 2131232012;
    public static final int msg_fl_tip = 2131232013;
    public static final int msg_fl_tip_tv = 2131232014;
    public static final int name_edt = 2131232018;
    public static final int new_pwd_et = 2131232021;
    public static final int new_pwd_show_iv = 2131232022;
    public static final int new_pwd_tv = 2131232023;
    public static final int next_day_iv = 2131232025;
    /**
     * `next_iv`, `next_iv_2` and `next_iv_3` happen to be consecutive (2131232026 to 2131232028)
     * only because no other name sorts between them. The step of one is a result of name order,
     * not a rule the table keeps.
     */
    public static final int next_iv = 2131232026;
    public static final int next_iv_2 = 2131232027;
    public static final int next_iv_3 = 2131232028;
    public static final int not_found_tv = 2131232031;
    public static final int number_edt = 2131232035;
    public static final int old_pwd_et = 2131232037;
    public static final int old_pwd_show_iv = 2131232038;
    public static final int old_pwd_tv = 2131232039;
    public static final int one_key_upgrade_tv = 2131232042;
    public static final int open_device_btn = 2131232043;
    public static final int open_m3u8_btn = 2131232044;
    public static final int open_test_demo_btn = 2131232045;
    public static final int operate_tv = 2131232046;
    public static final int outputLayput = 2131232047;
    public static final int output_seek_bar = 2131232048;
    public static final int pager_number_ll = 2131232050;
    public static final int pager_number_tv = 2131232051;
    public static final int param_one_center_content_tv = 2131232052;
    public static final int param_one_center_tile_tv = 2131232053;
    public static final int param_one_ll = 2131232054;
    public static final int param_one_radius_content_tv = 2131232055;
    public static final int param_one_radius_tile_tv = 2131232056;
    public static final int param_two_center_content_tv = 2131232057;
    public static final int param_two_center_tile_tv = 2131232058;
    public static final int param_two_ll = 2131232059;
    public static final int param_two_radius_content_tv = 2131232060;
    public static final int param_two_radius_tile_tv = 2131232061;
    public static final int password_edt = 2131232064;
    public static final int password_eye_fl = 2131232065;
    public static final int password_eye_iv = 2131232066;
    public static final int play_btn = 2131232074;
    public static final int popup_recycler_view = 2131232077;
    public static final int popup_title_tv = 2131232078;
    public static final int preset_position_add_fl = 2131232079;
    public static final int preset_position_add_iv = 2131232080;
    public static final int preset_position_add_iv_add = 2131232081;
    public static final int preset_position_add_ll = 2131232082;
    public static final int preset_position_add_tv = 2131232083;
    public static final int preview_sv = 2131232084;
    public static final int previous_day_iv = 2131232085;
    public static final int privacy_add_tv = 2131232087;
    public static final int privacy_description_tv = 2131232088;
    public static final int privacy_mask_bottom_add_ll = 2131232089;
    public static final int privacy_mask_color_one_bg_iv = 2131232090;
    public static final int privacy_mask_color_one_iv = 2131232091;
    public static final int privacy_mask_color_three_bg_iv = 2131232092;
    public static final int privacy_mask_color_three_iv = 2131232093;
    public static final int privacy_mask_color_two_bg_iv = 2131232094;
    public static final int privacy_mask_color_two_iv = 2131232095;
    public static final int privacy_mask_edit_tv = 2131232096;
    public static final int privacy_mask_height_title_tv = 2131232097;
    public static final int privacy_mask_height_tv = 2131232098;
    public static final int privacy_mask_ll = 2131232099;
    public static final int privacy_mask_location_title_tv = 2131232100;
    public static final int privacy_mask_location_tv = 2131232101;
    public static final int privacy_mask_rv = 2131232102;
    public static final int privacy_mask_title_tv = 2131232103;
    public static final int privacy_mask_width_title_tv = 2131232104;
    public static final int privacy_mask_width_tv = 2131232105;
    public static final int progress_char_tv = 2131232106;
    public static final int progress_cp = 2131232108;
    public static final int progress_num_land_tv = 2131232111;
    public static final int progress_num_tv = 2131232112;
    public static final int progress_tv = 2131232113;
    /**
     * `prompt1_tv` to `prompt4_tv` run from 2131232114 to 2131232117 in steps of one, because the
     * single digit is the only difference and digits sort in numeric order. A fifth name with the
     * same pattern would need a value not already taken by `prompt_iv` (2131232118).
     */
    public static final int prompt1_tv = 2131232114;
    public static final int prompt2_tv = 2131232115;
    public static final int prompt3_tv = 2131232116;
    public static final int prompt4_tv = 2131232117;
    public static final int prompt_iv = 2131232118;
    public static final int prompt_ll = 2131232119;
    public static final int prompt_tv = 2131232120;
    public static final int ptz_adjust_dec_iv = 2131232121;
    public static final int ptz_adjust_sub_iv = 2131232122;
    public static final int push_cb = 2131232123;
    public static final int push_rl = 2131232124;
    public static final int pwd_edt = 2131232126;
    public static final int radar_scan_iv = 2131232127;
    public static final int record_delay_rl = 2131232130;
    public static final int record_delay_tv = 2131232131;
    public static final int record_duration_tv = 2131232132;
    public static final int record_iv = 2131232133;
    public static final int record_time_rl = 2131232134;
    public static final int record_time_tv = 2131232135;
    public static final int record_tip_tv = 2131232136;
    public static final int rect = 2131232137;
    public static final int recycler_view = 2131232138;
    public static final int refresh_tv = 2131232139;
    public static final int replay_loading_ll = 2131232142;
    public static final int reset_device_tv = 2131232143;
    public static final int retry_scan_tv = 2131232144;
    public static final int right_head_tv = 2131232148;
    public static final int right_image_fl = 2131232150;
    public static final int right_image_ic = 2131232151;
    public static final int right_image_iv = 2131232152;
    public static final int sat_ll = 2131232196;
    public static final int sat_tv = 2131232197;
    public static final int sat_v = 2131232198;
    public static final int scale_ll = 2131232209;
    public static final int scan_list_rv = 2131232210;
    public static final int schedule_cv = 2131232211;
    public static final int schedule_list_rv = 2131232212;
    public static final int screen_recycler_view = 2131232214;
    public static final int screenshot_snv = 2131232215;
    public static final int search_iv = 2131232226;
    public static final int second_title_tv = 2131232232;
    public static final int select_channel_tv = 2131232233;
    public static final int select_line = 2131232235;
    public static final int select_local_audio_rl = 2131232236;
    public static final int select_local_audio_tv = 2131232237;
    public static final int setting_device_voice_talk_fl = 2131232239;
    public static final int setting_device_voice_talk_iv = 2131232240;
    public static final int speed_tv = 2131232273;
    public static final int ssid_edt = 2131232280;
    public static final int ssid_ll = 2131232281;
    public static final int ssid_tv = 2131232282;
    public static final int start_tv = 2131232287;
    public static final int status_tv = 2131232289;
    public static final int sun_ll = 2131232292;
    public static final int sun_tv = 2131232293;
    public static final int sun_v = 2131232294;
    public static final int surface_view = 2131232295;
    public static final int swipe_refresh_layout = 2131232297;
    public static final int text_iv = 2131232308;
    public static final int thu_ll = 2131232314;
    public static final int thu_tv = 2131232315;
    public static final int thu_v = 2131232316;
    public static final int time_line_sb = 2131232320;
    public static final int time_line_seeker_fl = 2131232321;
    /**
     * `timer_first_stpv`, `timer_second_stpv` and `timer_three_stpv` take 2131232322, 2131232323
     * and 2131232324. Their order comes from alphabetical sorting of first, second and three,
     * which matches the ordinal sequence only by chance.
     */
    public static final int timer_first_stpv = 2131232322;
    public static final int timer_second_stpv = 2131232323;
    public static final int timer_three_stpv = 2131232324;
    public static final int timer_title_tv = 2131232325;
    public static final int tip_content_tv = 2131232327;
    public static final int tip_title_tv = 2131232328;
    public static final int tips_iv = 2131232329;
    /**
     * `tips_tv1` through `tips_tv4` are consecutive (2131232330 to 2131232333) and follow
     * `tips_iv` (2131232329), because `i` sorts before `t`.
     */
    public static final int tips_tv1 = 2131232330;
    public static final int tips_tv2 = 2131232331;
    public static final int tips_tv3 = 2131232332;
    public static final int tips_tv4 = 2131232333;
    public static final int title_add_btn = 2131232336;
    public static final int title_cancel_btn = 2131232337;
    public static final int title_tv = 2131232339;
    public static final int to_title_tv = 2131232340;
    public static final int to_tv = 2131232341;
    public static final int tue_ll = 2131232344;
    public static final int tue_tv = 2131232345;
    public static final int tue_v = 2131232346;
    /**
     * The widest gap in the table lies here, from 2131232346 (`tue_v`) to 2131232669, a difference
     * of 323.
     */
    public static final int video_downloading_tv = 2131232669;
    public static final int video_name_tv = 2131232670;
    public static final int video_number_tv = 2131232671;
    public static final int voice_record_fl = 2131232678;
    public static final int wed_ll = 2131232682;
    public static final int wed_tv = 2131232683;
    public static final int wed_v = 2131232684;
    public static final int wifi_info_eye_iv = 2131232689;
    public static final int wifi_info_password_edt = 2131232690;
    public static final int wifi_info_ssid_edit = 2131232691;
    public static final int wifi_info_ssid_select_tv = 2131232692;
    public static final int wifi_info_ssid_tip_tv = 2131232693;
    public static final int wifi_list_ll = 2131232694;
    public static final int wifi_list_rv = 2131232695;
    public static final int wifi_notice_tv = 2131232696;
    /**
     * This is the highest value in the table, 2131232697. Between the first and last entries there
     * are 1950 possible values, but only a fraction of them are named here, so code must not
     * assume a number in that range has a matching constant.
     */
    public static final int wifi_scan_expand_iv = 2131232697;

    /**
     * Ids that the code looks up but the table above lacked. They follow the highest value of
     * the table, in ASCII order, starting at 2131232698.
     */
    public static final int adjust_coordinate_ic = 2131232698;
    public static final int adjust_coordinate_iv = 2131232699;
    public static final int adjust_coordinate_right_ic = 2131232700;
    public static final int adjust_coordinate_right_iv = 2131232701;
    public static final int battery_fl = 2131232702;
    public static final int battery_iv = 2131232703;
    public static final int battery_tv = 2131232704;
    public static final int display_action_four_ll = 2131232705;
    public static final int display_action_playback_iv = 2131232706;
    public static final int display_action_playback_ll = 2131232707;
    public static final int display_action_playback_tv = 2131232708;
    public static final int display_action_record_iv = 2131232709;
    public static final int display_action_record_ll = 2131232710;
    public static final int display_action_record_tv = 2131232711;
    public static final int display_action_screenshot_iv = 2131232712;
    public static final int display_action_screenshot_ll = 2131232713;
    public static final int display_action_screenshot_tv = 2131232714;
    public static final int display_float_more = 2131232715;
    public static final int display_float_network_flow = 2131232716;
    public static final int display_network_flow_tv = 2131232717;
    public static final int group_settings_fl = 2131232718;
    public static final int group_settings_iv = 2131232719;
    public static final int group_time_date_fl = 2131232720;
    public static final int jrecyclerview = 2131232721;
    public static final int left_title_back_iv = 2131232722;
    public static final int left_title_share_ll = 2131232723;
    public static final int light_control_back = 2131232724;
    public static final int light_control_back_rl = 2131232725;
    public static final int light_control_bright_tv_land = 2131232726;
    public static final int light_control_ll = 2131232727;
    public static final int light_control_ll_land = 2131232728;
    public static final int light_control_progress = 2131232729;
    public static final int light_control_progress_land = 2131232730;
    public static final int light_control_progress_tv = 2131232731;
    public static final int light_control_progress_tv_land = 2131232732;
    public static final int light_control_switch_smart = 2131232733;
    public static final int light_control_title_tv_land = 2131232734;
    public static final int main_cb_checkbox = 2131232735;
    public static final int main_cb_prefix_check_item = 2131232736;
    public static final int main_et_item_content = 2131232737;
    public static final int main_et_setting_content = 2131232738;
    public static final int main_fl_pwd_eye = 2131232739;
    public static final int main_iv_group_title_arrow = 2131232740;
    public static final int main_iv_item_red_tip = 2131232741;
    public static final int main_iv_item_success = 2131232742;
    public static final int main_iv_item_tip = 2131232743;
    public static final int main_iv_next_edit = 2131232744;
    public static final int main_iv_prefix_arrow = 2131232745;
    public static final int main_iv_pwd_eye = 2131232746;
    public static final int main_iv_right_next = 2131232747;
    public static final int main_iv_right_tip = 2131232748;
    public static final int main_light_control_bottom_fl = 2131232749;
    public static final int main_light_control_bottom_fl_land = 2131232750;
    public static final int main_ll_item_bg = 2131232751;
    public static final int main_ll_only_content_bg = 2131232752;
    public static final int main_progressbar_item = 2131232753;
    public static final int main_rg_flow_progress = 2131232754;
    public static final int main_rl_progress_bg = 2131232755;
    public static final int main_tv_checkbox_des = 2131232756;
    public static final int main_tv_checkbox_title = 2131232757;
    public static final int main_tv_first_title = 2131232758;
    public static final int main_tv_group_title = 2131232759;
    public static final int main_tv_item_content = 2131232760;
    public static final int main_tv_item_des = 2131232761;
    public static final int main_tv_item_name = 2131232762;
    public static final int main_tv_prefix_check_title = 2131232763;
    public static final int main_tv_progress_des = 2131232764;
    public static final int main_tv_refresh = 2131232765;
    public static final int main_tv_second_title = 2131232766;
    public static final int main_tv_setting_content = 2131232767;
    public static final int mode_select_mode_iv = 2131232768;
    public static final int mode_select_mode_ll = 2131232769;
    public static final int mode_talk_ll = 2131232770;
    public static final int mode_wall_iv = 2131232771;
    public static final int modify_pwd_activity_alert_ll = 2131232772;
    public static final int modify_pwd_activity_alert_tv = 2131232773;
    public static final int modify_pwd_activity_confirm_fl = 2131232774;
    public static final int modify_pwd_activity_confirm_pwd_et = 2131232775;
    public static final int modify_pwd_activity_confirm_pwd_iv = 2131232776;
    public static final int modify_pwd_activity_confirm_pwd_tv = 2131232777;
    public static final int modify_pwd_activity_confirm_show_iv = 2131232778;
    public static final int modify_pwd_activity_confirm_tv = 2131232779;
    public static final int modify_pwd_activity_new_pwd_et = 2131232780;
    public static final int modify_pwd_activity_new_pwd_iv = 2131232781;
    public static final int modify_pwd_activity_new_pwd_tv = 2131232782;
    public static final int modify_pwd_activity_new_show_iv = 2131232783;
    public static final int modify_pwd_activity_old_pwd_et = 2131232784;
    public static final int modify_pwd_activity_old_pwd_iv = 2131232785;
    public static final int modify_pwd_activity_old_pwd_tv = 2131232786;
    public static final int modify_pwd_activity_old_show_iv = 2131232787;
    public static final int number_ll = 2131232788;
    public static final int number_tv = 2131232789;
    public static final int one_center_content_tv = 2131232790;
    public static final int one_center_tile_tv = 2131232791;
    public static final int one_radius_content_tv = 2131232792;
    public static final int one_radius_tile_tv = 2131232793;
    public static final int settings_fl = 2131232794;
    public static final int signal_close_iv = 2131232795;
    public static final int signal_ll = 2131232796;
    public static final int two_center_content_tv = 2131232797;
    public static final int two_center_tile_tv = 2131232798;
    public static final int two_radius_content_tv = 2131232799;
    public static final int two_radius_tile_tv = 2131232800;
}
