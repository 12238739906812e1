/*
 * Maps drawable names to fixed int identifiers, one public static final field each, with no
 * behaviour. Because the fields are compile-time constants, their numbers are baked into every
 * referencing class at compile time, and they may be used as switch case labels. Values climb in
 * the text order of the names. Runs are consecutive inside a prefix group and often jump between
 * groups.
 */
package app.resources;

public final class DrawableIds {

    /**
     * bg_adjust_seek_bar stands alone at 2131165303. The next field jumps to 2131165450.
     */
    public static final int bg_adjust_seek_bar = 2131165303;
    /**
     * The base corner_15 selector and its _left and _right forms take three consecutive values,
     * 2131165450 to 2131165452.
     */
    public static final int common_selector_corner_15 = 2131165450;
    public static final int common_selector_corner_15_left = 2131165451;
    public static final int common_selector_corner_15_right = 2131165452;
    public static final int common_shape_dialog_alert_base = 2131165453;
    /**
     * rotate_loading and rotate_loading_white are separate values, 2131165454 and 2131165455.
     */
    public static final int common_utils_rotate_loading = 2131165454;
    public static final int common_utils_rotate_loading_white = 2131165455;
    public static final int common_utils_selector_item_tra_bg = 2131165456;
    public static final int common_utils_selector_item_white_bg = 2131165457;
    public static final int common_utils_selector_title_back = 2131165458;
    public static final int common_utils_selector_title_next = 2131165459;
    public static final int common_utils_shape_dialog_tra_bg = 2131165460;
    public static final int common_utils_shape_dialog_white_bg = 2131165461;
    public static final int common_utils_shape_pad_dialog_bg = 2131165462;
    public static final int common_utils_shape_window_tra_white_bg = 2131165463;
    /**
     * The device run goes 2131165488, 2131165489, 2131165490, then 2131165492, so no field here
     * holds 2131165491.
     */
    public static final int device_selector_item_btn_bg_2 = 2131165488;
    public static final int device_selector_item_btn_bg_cycle = 2131165489;
    public static final int device_selector_scan_iem_btn_bg = 2131165490;
    public static final int device_shape_btn_normal_2 = 2131165492;
    public static final int device_shape_btn_pressed_2 = 2131165493;
    public static final int device_shape_btn_retry = 2131165494;
    public static final int device_shape_cor_edittext_bg = 2131165495;
    public static final int device_shape_scan_item_btn_normal = 2131165496;
    public static final int device_shape_scan_item_btn_pressed = 2131165497;
    /**
     * The six ic_menu fields take 2131165560 to 2131165565 in text order, camera first and
     * slideshow last.
     */
    public static final int ic_menu_camera = 2131165560;
    public static final int ic_menu_gallery = 2131165561;
    public static final int ic_menu_manage = 2131165562;
    public static final int ic_menu_send = 2131165563;
    public static final int ic_menu_share = 2131165564;
    public static final int ic_menu_slideshow = 2131165565;
    /**
     * login_shape_verify_code_normal_btn is the only login field, at 2131165628.
     */
    public static final int login_shape_verify_code_normal_btn = 2131165628;
    /**
     * The main fields form an unbroken run from 2131165633 to 2131165669, so each value is one
     * more than the field above it.
     */
    public static final int main_ani_list_talk = 2131165633;
    public static final int main_help_tip_confirm_bg = 2131165634;
    public static final int main_item_selector_prefix_checkbox = 2131165635;
    public static final int main_layer_list_light_progress = 2131165636;
    public static final int main_layer_list_lte_progress = 2131165637;
    public static final int main_play_error_help_bg = 2131165638;
    public static final int main_preset_dialog_gray_border_bg = 2131165639;
    public static final int main_selector_display_function_item_bg = 2131165640;
    public static final int main_selector_preset_position_btn_bg = 2131165641;
    public static final int main_selector_round_rect_bg = 2131165642;
    public static final int main_shape_battery_bg = 2131165643;
    public static final int main_shape_color_item_bg = 2131165644;
    public static final int main_shape_date_picker_dayinfo = 2131165645;
    /**
     * The name has a double underscore and must be written exactly so. Because the underscore
     * sorts before the letter n, it takes 2131165646, ahead of main_shape_display_float_network_bg
     * at 2131165647.
     */
    public static final int main_shape_display_float__title_bg = 2131165646;
    public static final int main_shape_display_float_network_bg = 2131165647;
    /**
     * The _rtl variant is a separate value, 2131165648, one past the plain network background.
     */
    public static final int main_shape_display_float_network_bg_rtl = 2131165648;
    public static final int main_shape_display_float_page_bg = 2131165649;
    public static final int main_shape_display_status_bg = 2131165650;
    public static final int main_shape_item_schedule = 2131165651;
    public static final int main_shape_item_schedule_week_normal = 2131165652;
    public static final int main_shape_item_schedule_week_selected = 2131165653;
    public static final int main_shape_light_control_btn_clicked_bg = 2131165654;
    public static final int main_shape_light_control_btn_normal_v2_bg = 2131165655;
    public static final int main_shape_light_progress_dot = 2131165656;
    public static final int main_shape_multi_item_dialog = 2131165657;
    public static final int main_shape_multi_popup_window_bg = 2131165658;
    public static final int main_shape_play_error_btn_bg = 2131165659;
    public static final int main_shape_popup_window_bg = 2131165660;
    public static final int main_shape_popup_windows_item_divider = 2131165661;
    public static final int main_shape_preset_position_btn_click_bg = 2131165662;
    public static final int main_shape_preset_position_btn_normal_bg = 2131165663;
    /**
     * The four record time indicator fields, base, v2, land v2 and tv, take 2131165664 to
     * 2131165667.
     */
    public static final int main_shape_record_time_indicator_bg = 2131165664;
    public static final int main_shape_record_time_indicator_bg_v2 = 2131165665;
    public static final int main_shape_record_time_indicator_land_bg_v2 = 2131165666;
    public static final int main_shape_record_time_indicator_tv_bg = 2131165667;
    public static final int main_shape_voice_setting_dialog_bg = 2131165668;
    public static final int main_shape_voice_setting_dialog_btn_bg = 2131165669;
    /**
     * preset_dialog_bg is at 2131165791, then the ptz selectors jump to 2131165817 and 2131165824.
     */
    public static final int preset_dialog_bg = 2131165791;
    public static final int ptz_previousstep_selector = 2131165817;
    public static final int ptz_speedgrade_selector = 2131165824;
    public static final int seekbar_thumb = 2131165884;
    /**
     * The selector fields run 2131165890 to 2131165892, then resume at 2131165895 to 2131165898,
     * so 2131165893 and 2131165894 are held by no field here.
     */
    public static final int selector_default_item_bg = 2131165890;
    public static final int selector_default_item_tra_bg = 2131165891;
    public static final int selector_item_white_bg = 2131165892;
    public static final int selector_preset_add_bg = 2131165895;
    public static final int selector_preset_btn_bg = 2131165896;
    public static final int selector_preset_dialog_left_btn_bg = 2131165897;
    public static final int selector_preset_dialog_right_btn_bg = 2131165898;
    /**
     * shape_dialog_talk_bg and shape_preset_dialog_et_bg are consecutive, 2131165943 and
     * 2131165944.
     */
    public static final int shape_dialog_talk_bg = 2131165943;
    public static final int shape_preset_dialog_et_bg = 2131165944;
    /**
     * side_nav_bar is 2131165953. The two src selectors follow at 2131165963 and 2131165964.
     */
    public static final int side_nav_bar = 2131165953;
    public static final int src_selector_item_tra_bg = 2131165963;
    public static final int src_selector_item_white_bg = 2131165964;
    /**
     * The three video_backup fields close the class at 2131166009 to 2131166011, the highest value
     * here.
     */
    public static final int video_backup_bottom_round_bg = 2131166009;
    public static final int video_backup_selector_left_round_bg = 2131166010;
    public static final int video_backup_selector_right_round_bg = 2131166011;

    /**
     * Pictures that the code reads through this class but that are mipmaps of MipmapIds.
     */
    public static final int album = MipmapIds.album;
    public static final int device_icon_bluetooth = MipmapIds.device_icon_bluetooth;
    public static final int focallength_normal_icon = MipmapIds.focallength_normal_icon;
    public static final int hangup_pressed_icon = MipmapIds.hangup_pressed_icon;
    public static final int highdefinition_icon = MipmapIds.highdefinition_icon;
    public static final int hp_screenshot_normal_icon = MipmapIds.hp_screenshot_normal_icon;
    public static final int hp_standard_clearing_icon = MipmapIds.hp_standard_clearing_icon;
    public static final int hp_standardclearing_normal_icon = MipmapIds.hp_standardclearing_normal_icon;
    public static final int hp_talkback_normal_icon = MipmapIds.hp_talkback_normal_icon;
    public static final int hp_videotape_normal_icon = MipmapIds.hp_videotape_normal_icon;
    public static final int hp_videotape_selected_icon = MipmapIds.hp_videotape_selected_icon;
    public static final int hp_voice_normal_icon = MipmapIds.hp_voice_normal_icon;
    public static final int hp_yuntai_normal_icon = MipmapIds.hp_yuntai_normal_icon;
    public static final int ic_launcher = MipmapIds.ic_launcher;
    public static final int icon_add_device_scan_list = MipmapIds.icon_add_device_scan_list;
    public static final int icon_add_position = MipmapIds.icon_add_position;
    public static final int icon_add_wifi_1 = MipmapIds.icon_add_wifi_1;
    public static final int icon_add_wifi_2 = MipmapIds.icon_add_wifi_2;
    public static final int icon_add_wifi_3 = MipmapIds.icon_add_wifi_3;
    public static final int icon_preset_photo = MipmapIds.icon_preset_photo;
    public static final int icon_preview_show = MipmapIds.icon_preview_show;
    public static final int icon_preview_show_2 = MipmapIds.icon_preview_show_2;
    public static final int icon_preview_show_2_pre = MipmapIds.icon_preview_show_2_pre;
    public static final int icon_preview_show_4 = MipmapIds.icon_preview_show_4;
    public static final int icon_preview_show_4_pre = MipmapIds.icon_preview_show_4_pre;
    public static final int icon_preview_show_cylindrical = MipmapIds.icon_preview_show_cylindrical;
    public static final int icon_preview_show_cylindrical_pre = MipmapIds.icon_preview_show_cylindrical_pre;
    public static final int icon_preview_show_pre = MipmapIds.icon_preview_show_pre;
    public static final int icon_preview_unfold_pre = MipmapIds.icon_preview_unfold_pre;
    public static final int icon_profile_choose_2 = MipmapIds.icon_profile_choose_2;
    public static final int icon_profile_elect = MipmapIds.icon_profile_elect;
    public static final int icon_scaling_hp = MipmapIds.icon_scaling_hp;
    public static final int icon_scaling_hp_pre = MipmapIds.icon_scaling_hp_pre;
    public static final int icon_unfold = MipmapIds.icon_unfold;
    public static final int icon_windows = MipmapIds.icon_windows;
    public static final int no_hangup_icon = MipmapIds.no_hangup_icon;
    public static final int playback_icon = MipmapIds.playback_icon;
    public static final int playbackchannel_icon = MipmapIds.playbackchannel_icon;
    public static final int presetposition_hover_icon = MipmapIds.presetposition_hover_icon;
    public static final int presetposition_icon = MipmapIds.presetposition_icon;
    public static final int presetposition_normal_icon = MipmapIds.presetposition_normal_icon;
    public static final int proportion_icon = MipmapIds.proportion_icon;
    public static final int qj_display_icon = MipmapIds.qj_display_icon;
    public static final int qj_hp_lampcontrol_icon = MipmapIds.qj_hp_lampcontrol_icon;
    public static final int qj_hp_voice_fobidden_icon = MipmapIds.qj_hp_voice_fobidden_icon;
    public static final int qj_lampcontrol_icon = MipmapIds.qj_lampcontrol_icon;
    public static final int qj_lampcontrol_load_icon = MipmapIds.qj_lampcontrol_load_icon;
    public static final int qj_pattern_icon = MipmapIds.qj_pattern_icon;
    public static final int qj_pattern_right_icon = MipmapIds.qj_pattern_right_icon;
    public static final int qj_qj_pattern_normal_icon = MipmapIds.qj_qj_pattern_normal_icon;
    public static final int realtime_icon = MipmapIds.realtime_icon;
    public static final int regulation_hover_icon = MipmapIds.regulation_hover_icon;
    public static final int regulation_icon = MipmapIds.regulation_icon;
    public static final int return_icon = MipmapIds.return_icon;
    public static final int screenshot_icon = MipmapIds.screenshot_icon;
    public static final int screenshot_load_icon = MipmapIds.screenshot_load_icon;
    public static final int speedgrade_normal_icon = MipmapIds.speedgrade_normal_icon;
    public static final int standardclearing_icon = MipmapIds.standardclearing_icon;
    public static final int talkback_icon = MipmapIds.talkback_icon;
    public static final int talkback_no_pressed_icon = MipmapIds.talkback_no_pressed_icon;
    public static final int talkback_pressed_icon = MipmapIds.talkback_pressed_icon;
    public static final int videotape_disabled_icon = MipmapIds.videotape_disabled_icon;
    public static final int videotape_selected_icon = MipmapIds.videotape_selected_icon;
    public static final int voice_fobidden_icon = MipmapIds.voice_fobidden_icon;
    public static final int voice_icon = MipmapIds.voice_icon;
    public static final int yuntai_icon = MipmapIds.yuntai_icon;
    public static final int yuntai_selected_icon = MipmapIds.yuntai_selected_icon;
    public static final int zoom_normal_icon = MipmapIds.zoom_normal_icon;
}
