/*
 * Collects integer ids read from StringIds into one holder class, where each id sits in a public
 * static final int field with an SRC_ prefix, so callers can name an id through this class alone.
 * Most fields copy the StringIds field whose name matches their own minus the SRC_ prefix. Some
 * read a differently spelled StringIds field, several read the same StringIds field, and a few
 * copy another SRC_ field of this class instead of StringIds. There are no methods and no mutable
 * state. Each value is fixed once, when the class is initialized, and a field that copies another
 * SRC_ field must stay declared below the field it copies.
 */
package com.app.jagles.sdk.constant;

import app.resources.StringIds;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would carry
 * no state, and every member is reached through the class name. Being final, the class cannot be
 * extended, so no subclass can hide one of these fields behind a field of the same name. Every
 * field is final, so nothing can be reassigned after class initialization.
 */
public final class SrcStringManager{
	/**
	 * Whether these ints are compile-time constants depends on StringIds. If StringIds.splash_skip
	 * and its peers are constant variables, javac folds their values into this class and into each
	 * class compiled against it, so a changed StringIds value reaches those callers only after
	 * they are recompiled. If they are not, the values are read from StringIds when
	 * SrcStringManager is first initialized, and the fields cannot be used as switch case labels.
	 */
	public final static int SRC_splash_skip = StringIds.splash_skip;
	/**
	 * From here to the first blank line, each field reads the StringIds field whose name equals
	 * its own minus the SRC_ prefix. Renaming or removing a StringIds entry therefore breaks
	 * compilation here, not at the callers that use the SRC_ name.
	 */
	public final static int SRC_login = StringIds.login;
	public final static int SRC_register = StringIds.register;
	public final static int SRC_enter_your_email_number = StringIds.enter_your_email_number;
	public final static int SRC_enter_your_password = StringIds.enter_your_password;
	public final static int SRC_register_password_tips = StringIds.register_password_tips;
	public final static int SRC_forgot_password = StringIds.forgot_password;
	/**
	 * Reads StringIds.confirm only; SRC_yes, SRC_completion and SRC_payment_determine read their
	 * own StringIds fields, so none of them follows a change made to this one.
	 */
	public final static int SRC_confirm = StringIds.confirm;
	public final static int SRC_login_experience = StringIds.login_experience;
	public final static int SRC_login_other_ways = StringIds.login_other_ways;
	/**
	 * SRC_password_not_agree, SRC_password_again and SRC_person_password_not_same each read a
	 * separate StringIds field from this one, so callers that compare ids must check each of them
	 * separately.
	 */
	public final static int SRC_password_not_match = StringIds.password_not_match;
	public final static int SRC_existing_account_now_login = StringIds.existing_account_now_login;
	public final static int SRC_register_error_numberFormatFail = StringIds.register_error_numberFormatFail;
	/**
	 * Separate from SRC_test_noInstallation_Wechat, SRC_install_Wechat and SRC_login_wechat, which
	 * read their own StringIds fields; changing one of these StringIds entries leaves the other
	 * SRC_ fields untouched.
	 */
	public final static int SRC_login_error_wechat_fail = StringIds.login_error_wechat_fail;
	public final static int SRC_setting_password = StringIds.setting_password;
	public final static int SRC_contain_space = StringIds.contain_space;
	public final static int SRC_cannot_contain_chinese = StringIds.cannot_contain_chinese;
	public final static int SRC_verify_code_sentAndChect = StringIds.verify_code_sentAndChect;
	public final static int SRC_send_verify_fail = StringIds.send_verify_fail;
	/**
	 * SRC_verify_wrong, SRC_verify_code_error and SRC_verify_error_caseSensitive read three
	 * further StringIds fields, so this class offers four separate verify-related ids rather than
	 * one shared id.
	 */
	public final static int SRC_enter_verify_code = StringIds.enter_verify_code;
	public final static int SRC_enter_password_confirm = StringIds.enter_password_confirm;
	public final static int SRC_verify_obtain_again = StringIds.verify_obtain_again;
	/**
	 * Distinct from SRC_password_tips_length and SRC_password_cannot_special_characters; each
	 * reads its own StringIds field, and nothing here checks a password or ties these ids to any
	 * rule.
	 */
	public final static int SRC_password_format_wrong = StringIds.password_format_wrong;
	public final static int SRC_password_not_agree = StringIds.password_not_agree;
	public final static int SRC_verify_wrong = StringIds.verify_wrong;
	/**
	 * SRC_password_reset_success below and SRC_userInfo_change_password further down read their
	 * own StringIds fields, so this id is not reused by either of them.
	 */
	public final static int SRC_reset_password = StringIds.reset_password;
	public final static int SRC_password_reset_success = StringIds.password_reset_success;
	
	/**
	 * From this blank line to the next, all fields copy the same-named StringIds field except two.
	 * SRC_play_ptz_focus reads StringIds.preview_focus, and SRC_aperson_alarm_Doorbell_push reads
	 * StringIds.person_alarm_Doorbell_push.
	 */
	public final static int SRC_my_device = StringIds.my_device;
	/**
	 * Paired in naming with SRC_myDevice_mobileNetworkAlert a few fields down, but the two read
	 * different StringIds fields, so neither is an alias of the other.
	 */
	public final static int SRC_myDevice_networkAlert = StringIds.myDevice_networkAlert;
	public final static int SRC_myDevice_online = StringIds.myDevice_online;
	public final static int SRC_myDevice_offline = StringIds.myDevice_offline;
	public final static int SRC_myDevice_connection = StringIds.myDevice_connection;
	/**
	 * The camera-access pair here and the bluetooth pair further down (SRC_access_bluetooth,
	 * SRC_addDevice_allow_bluetooth) follow the same pattern of one access id and one allow id,
	 * each read from its own StringIds field.
	 */
	public final static int SRC_addDevice_access_camera = StringIds.addDevice_access_camera;
	public final static int SRC_addDevice_allow_access_camera = StringIds.addDevice_allow_access_camera;
	public final static int SRC_photo_album = StringIds.photo_album;
	public final static int SRC_addDevice_scan_once = StringIds.addDevice_scan_once;
	public final static int SRC_share = StringIds.share;
	/**
	 * vailidTime is spelled as the StringIds field is, so a search for a corrected spelling finds
	 * neither this field nor its source.
	 */
	public final static int SRC_addDevice_share_vailidTime = StringIds.addDevice_share_vailidTime;
	public final static int SRC_addDevice_share_overdue = StringIds.addDevice_share_overdue;
	/**
	 * SRC_addDevice_fails_qrcodeInvalid, declared much further down, reads a different StringIds
	 * field (addDevice_fails_qrcodeInvalid), so the two qrcode-invalid ids are not tied together.
	 */
	public final static int SRC_addDevice_error_qrcodeInvalid = StringIds.addDevice_error_qrcodeInvalid;
	/**
	 * SRC_adddevice_add_success further down differs from this name only in letter case; Java
	 * names are case-sensitive, so both fields exist side by side and read separate StringIds
	 * fields.
	 */
	public final static int SRC_addDevice_success = StringIds.addDevice_success;
	public final static int SRC_addDevice_network_failure = StringIds.addDevice_network_failure;
	public final static int SRC_addDevice = StringIds.addDevice;
	public final static int SRC_myDevice_mobileNetworkAlert = StringIds.myDevice_mobileNetworkAlert;
	public final static int SRC_do_not_tip_always = StringIds.do_not_tip_always;
	/**
	 * SRC_selectAll_cancel, SRC_devicelist_unpin and SRC_order_cancel_success each read their own
	 * StringIds field, so this plain cancel id is not shared with them.
	 */
	public final static int SRC_cancel = StringIds.cancel;
	public final static int SRC_interface_continue = StringIds.interface_continue;
	public final static int SRC_device_setting = StringIds.device_setting;
	/**
	 * SRC_delete_success and the Videobackup Eliminar fields read separate StringIds fields; this
	 * one is copied from StringIds.delete only.
	 */
	public final static int SRC_delete = StringIds.delete;
	public final static int SRC_confirm_to_delete_selected_files = StringIds.confirm_to_delete_selected_files;
	/**
	 * SRC_no and SRC_yes read two separate StringIds fields; code that swaps them swaps the ids
	 * and nothing else.
	 */
	public final static int SRC_no = StringIds.no;
	public final static int SRC_yes = StringIds.yes;
	/**
	 * The other numbered addDevice help texts, SRC_addDevice_help_text12 and
	 * SRC_addDevice_help_text13, are declared much further down, each read from the StringIds
	 * field with the same number.
	 */
	public final static int SRC_addDevice_help_text2 = StringIds.addDevice_help_text2;
	public final static int SRC_access_bluetooth = StringIds.access_bluetooth;
	public final static int SRC_addDevice_allow_bluetooth = StringIds.addDevice_allow_bluetooth;
	public final static int SRC_open = StringIds.open;
	public final static int SRC_addDevice_reset_success = StringIds.addDevice_reset_success;
	public final static int SRC_addDevice_choose = StringIds.addDevice_choose;
	/**
	 * connetion_WIFI is spelled as it stands in StringIds; SRC_addDevice_connection_WIFI on the
	 * next field reads a separate, differently spelled StringIds field.
	 */
	public final static int SRC_connetion_WIFI = StringIds.connetion_WIFI;
	public final static int SRC_addDevice_connection_WIFI = StringIds.addDevice_connection_WIFI;
	public final static int SRC_password = StringIds.password;
	public final static int SRC_addDevice_update_network = StringIds.addDevice_update_network;
	public final static int SRC_next = StringIds.next;
	public final static int SRC_addDevice_setting_password = StringIds.addDevice_setting_password;
	public final static int SRC_addDevice_setting_tips_advice = StringIds.addDevice_setting_tips_advice;
	public final static int SRC_addDevice_connection_holdOn = StringIds.addDevice_connection_holdOn;
	public final static int SRC_addDevice_guideReset_configuration = StringIds.addDevice_guideReset_configuration;
	public final static int SRC_interface_return = StringIds.interface_return;
	/**
	 * SRC_device_nick_designation further down reads StringIds.device_nick_designation, a
	 * different field, so the two nickname-related ids stay independent.
	 */
	public final static int SRC_device_nick_name = StringIds.device_nick_name;
	public final static int SRC_device_connectSuccess = StringIds.device_connectSuccess;
	/**
	 * Five nameExample ids follow in a row (device, parlor, masterBedRoom, study, office), each
	 * copied from its own StringIds field, with no field shared among them.
	 */
	public final static int SRC_addDevice_nameExample_device = StringIds.addDevice_nameExample_device;
	public final static int SRC_addDevice_nameExample_parlor = StringIds.addDevice_nameExample_parlor;
	public final static int SRC_addDevice_nameExample_masterBedRoom = StringIds.addDevice_nameExample_masterBedRoom;
	public final static int SRC_addDevice_nameExample_study = StringIds.addDevice_nameExample_study;
	public final static int SRC_addDevice_nameExample_office = StringIds.addDevice_nameExample_office;
	public final static int SRC_completion = StringIds.completion;
	/**
	 * SRC_authorization_fail reads a separate StringIds field, so an auth failure shown through
	 * one of these ids does not share a value with the other by way of this class.
	 */
	public final static int SRC_myDevice_deviceStatus_authFail = StringIds.myDevice_deviceStatus_authFail;
	public final static int SRC_addDevice_enter_manually = StringIds.addDevice_enter_manually;
	public final static int SRC_retry = StringIds.retry;
	public final static int SRC_addDevice_unsearchable = StringIds.addDevice_unsearchable;
	/**
	 * SRC_addDevice_add_failure, declared later, reads StringIds.addDevice_add_failure, a
	 * different field, so this class keeps two separate add-failure ids.
	 */
	public final static int SRC_addDevice_fail = StringIds.addDevice_fail;
	/**
	 * The three settingFail ids here and the two connectionFail ids a few fields down
	 * (passwordError, timeOut) mirror each other in naming, but all five read different StringIds
	 * fields.
	 */
	public final static int SRC_addDevice_settingFail_prompt = StringIds.addDevice_settingFail_prompt;
	public final static int SRC_addDevice_settingFail_timeOut = StringIds.addDevice_settingFail_timeOut;
	public final static int SRC_addDevice_settingFail_passwordError = StringIds.addDevice_settingFail_passwordError;
	public final static int SRC_addDevice_unavailable_netword = StringIds.addDevice_unavailable_netword;
	public final static int SRC_addDevice_send_bluetooth_fail_disconneted = StringIds.addDevice_send_bluetooth_fail_disconneted;
	public final static int SRC_addDevice_send_bluetooth_fail_noResponse = StringIds.addDevice_send_bluetooth_fail_noResponse;
	public final static int SRC_addDevice_hotspot_conectionFail = StringIds.addDevice_hotspot_conectionFail;
	public final static int SRC_addDevice_bluetooth_connnectionFail = StringIds.addDevice_bluetooth_connnectionFail;
	public final static int SRC_addDevice_connectionFail_passwordError = StringIds.addDevice_connectionFail_passwordError;
	public final static int SRC_addDevice_connectionFail_timeOut = StringIds.addDevice_connectionFail_timeOut;
	/**
	 * SRC_deviceSetting_Videobackup_add, near the video backup fields, reads
	 * StringIds.devicesetting_Videobackup_add instead of this StringIds.add.
	 */
	public final static int SRC_add = StringIds.add;
	public final static int SRC_addDevice_process_IP_DDNS = StringIds.addDevice_process_IP_DDNS;
	public final static int SRC_addDevice_name = StringIds.addDevice_name;
	public final static int SRC_addDevice_port_number = StringIds.addDevice_port_number;
	public final static int SRC_addDevice_user_name = StringIds.addDevice_user_name;
	public final static int SRC_addDevice_setting_type = StringIds.addDevice_setting_type;
	public final static int SRC_addDevice_choose_panorama = StringIds.addDevice_choose_panorama;
	public final static int SRC_addDevice_choose_channel = StringIds.addDevice_choose_channel;
	public final static int SRC_addDevice_enter_password = StringIds.addDevice_enter_password;
	public final static int SRC_addDevice_IP_formatFail = StringIds.addDevice_IP_formatFail;
	public final static int SRC_addDevice_other_add = StringIds.addDevice_other_add;
	/**
	 * SRC_photos, SRC_record and SRC_playback are separate from SRC_device_record and
	 * SRC_preview_playback_channel further down; each reads its own StringIds field.
	 */
	public final static int SRC_photos = StringIds.photos;
	public final static int SRC_record = StringIds.record;
	public final static int SRC_playback = StringIds.playback;
	/**
	 * StringIds.play_display_mode is also copied into SRC_display further down, so
	 * SRC_play_display_mode == SRC_display holds, and a map keyed by both keeps one entry.
	 */
	public final static int SRC_play_display_mode = StringIds.play_display_mode;
	public final static int SRC_play_lamp_brightness = StringIds.play_lamp_brightness;
	public final static int SRC_play_lamp_control = StringIds.play_lamp_control;
	/**
	 * SRC_play_open and SRC_play_close read their own StringIds fields, separate from the plain
	 * SRC_open declared earlier.
	 */
	public final static int SRC_play_open = StringIds.play_open;
	public final static int SRC_play_close = StringIds.play_close;
	public final static int SRC_auto = StringIds.auto;
	public final static int SRC_smart = StringIds.smart;
	public final static int SRC_play_screenshot_fail = StringIds.play_screenshot_fail;
	public final static int SRC_play_screenshot_success = StringIds.play_screenshot_success;
	public final static int SRC_alarmMessage_selecteDate = StringIds.alarmMessage_selecteDate;
	public final static int SRC_play_ptz_zoom = StringIds.play_ptz_zoom;
	/**
	 * Reads StringIds.preview_focus, not a field named play_ptz_focus. StringIds.play_ptz_focus is
	 * exposed instead as SRC_play_ptz_scale near the end of the class, so SRC_play_ptz_focus and
	 * SRC_play_ptz_scale need not be equal.
	 */
	public final static int SRC_play_ptz_focus = StringIds.preview_focus;
	public final static int SRC_play_realTime = StringIds.play_realTime;
	public final static int SRC_channel_choose = StringIds.channel_choose;
	public final static int SRC_square = StringIds.square;
	public final static int SRC_my_store = StringIds.my_store;
	public final static int SRC_me = StringIds.me;
	public final static int SRC_me_lastAccwssTime = StringIds.me_lastAccwssTime;
	/**
	 * SRC_morning and SRC_afternoon read their own StringIds fields, separate from SRC_sunlight
	 * and SRC_night declared later.
	 */
	public final static int SRC_morning = StringIds.morning;
	public final static int SRC_afternoon = StringIds.afternoon;
	public final static int SRC_alarmMessage = StringIds.alarmMessage;
	public final static int SRC_setting = StringIds.setting;
	public final static int SRC_me_device_share = StringIds.me_device_share;
	public final static int SRC_me_help = StringIds.me_help;
	public final static int SRC_edit = StringIds.edit;
	/**
	 * SRC_selectAll_cancel reads its own StringIds field and is not derived from SRC_selectAll or
	 * SRC_cancel.
	 */
	public final static int SRC_selectAll = StringIds.selectAll;
	public final static int SRC_selectAll_cancel = StringIds.selectAll_cancel;
	public final static int SRC_me_nothing = StringIds.me_nothing;
	public final static int SRC_me_share_tips = StringIds.me_share_tips;
	public final static int SRC_me_device_share_cancel = StringIds.me_device_share_cancel;
	/**
	 * SRC_me_version_getting, SRC_me_version_latest and the later SRC_me_version_failure each copy
	 * their own StringIds field.
	 */
	public final static int SRC_me_version_getting = StringIds.me_version_getting;
	public final static int SRC_me_version_latest = StringIds.me_version_latest;
	public final static int SRC_me_temporary = StringIds.me_temporary;
	public final static int SRC_chosen_number = StringIds.chosen_number;
	public final static int SRC_me_share_number = StringIds.me_share_number;
	/**
	 * StringIds.alarmMessage_messagePush backs three fields: this one,
	 * SRC_motion_detection_alarm_content and SRC_push. If these are compile-time constants,
	 * placing two of them as case labels in one switch fails to compile with a duplicate label,
	 * and a caller cannot tell them apart by value.
	 */
	public final static int SRC_alarmMessage_messagePush = StringIds.alarmMessage_messagePush;
	/**
	 * The msgType ids bi and md here and SRC_alarmMessage_msgType_sensitivity declared later each
	 * read their own StringIds field.
	 */
	public final static int SRC_alarmMessage_msgType_bi = StringIds.alarmMessage_msgType_bi;
	public final static int SRC_alarmMessage_msgType_md = StringIds.alarmMessage_msgType_md;
	/**
	 * The SRC_ name carries an extra leading a that StringIds.person_alarm_Doorbell_push lacks, so
	 * a search for SRC_person_alarm_Doorbell_push finds nothing; the value is still the StringIds
	 * doorbell push field.
	 */
	public final static int SRC_aperson_alarm_Doorbell_push = StringIds.person_alarm_Doorbell_push;
	public final static int SRC_person_alarm_Low_battery_alarm = StringIds.person_alarm_Low_battery_alarm;
	public final static int SRC_current_date_have_no_alarm_message = StringIds.current_date_have_no_alarm_message;
	public final static int SRC_failed_to_get_alarm_message = StringIds.failed_to_get_alarm_message;
	/**
	 * userInfo_alern is spelled as in StringIds; the trafficSata_clearAlern field further on uses
	 * the same spelling in its own name.
	 */
	public final static int SRC_userInfo_alern = StringIds.userInfo_alern;
	public final static int SRC_userInfo_logout = StringIds.userInfo_logout;
	public final static int SRC_userInfo = StringIds.userInfo;
	public final static int SRC_userInfo_generalInfo = StringIds.userInfo_generalInfo;
	public final static int SRC_account = StringIds.account;
	public final static int SRC_phone_number = StringIds.phone_number;
	public final static int SRC_wechat = StringIds.wechat;
	public final static int SRC_email = StringIds.email;
	public final static int SRC_binding = StringIds.binding;
	public final static int SRC_other = StringIds.other;
	public final static int SRC_userInfo_change_password = StringIds.userInfo_change_password;
	public final static int SRC_userInfo_tips_text_1 = StringIds.userInfo_tips_text_1;
	public final static int SRC_userInfo_tips_text_2 = StringIds.userInfo_tips_text_2;
	/**
	 * The traffic-stat ids that follow mix spellings (mobileData, molileData, trafficStat,
	 * trafficSata), each matching its StringIds field exactly, so a search on one spelling misses
	 * the rest.
	 */
	public final static int SRC_userSettings_network_remind = StringIds.userSettings_network_remind;
	public final static int SRC_userSettings_mobileData_trafficStat = StringIds.userSettings_mobileData_trafficStat;
	public final static int SRC_userSettings_mobileData_trafficStat_thisTime = StringIds.userSettings_mobileData_trafficStat_thisTime;
	public final static int SRC_userSettings_molileData_trafficStat_thisDay = StringIds.userSettings_molileData_trafficStat_thisDay;
	public final static int SRC_userSettings_molileData_trafficStat_thisMonth = StringIds.userSettings_molileData_trafficStat_thisMonth;
	public final static int SRC_history_total_data = StringIds.history_total_data;
	public final static int SRC_userSettings_molileData_trafficSata_clearData = StringIds.userSettings_molileData_trafficSata_clearData;
	public final static int SRC_userSettings_molileData_trafficSata_clearAlern = StringIds.userSettings_molileData_trafficSata_clearAlern;
	public final static int SRC_clear = StringIds.clear;
	/**
	 * The userInfo_password fields read four separate StringIds fields; SRC_password_new_input and
	 * SRC_password_again further down are not aliases of them.
	 */
	public final static int SRC_userInfo_password_original = StringIds.userInfo_password_original;
	public final static int SRC_userInfo_password_original_enter = StringIds.userInfo_password_original_enter;
	public final static int SRC_userInfo_password_new = StringIds.userInfo_password_new;
	public final static int SRC_userInfo_password_determine = StringIds.userInfo_password_determine;
	public final static int SRC_userInfo_password_tips_text_2 = StringIds.userInfo_password_tips_text_2;
	/**
	 * SRC_version and SRC_devSetting_firmware_version read other StringIds fields, so three
	 * distinct version-related ids exist here.
	 */
	public final static int SRC_device_setting_version = StringIds.device_setting_version;
	public final static int SRC_personalization = StringIds.personalization;
	public final static int SRC_device_nick_designation = StringIds.device_nick_designation;
	public final static int SRC_device_id = StringIds.device_id;
	public final static int SRC_common_setting = StringIds.common_setting;
	public final static int SRC_prompt_sounds = StringIds.prompt_sounds;
	public final static int SRC_prompt_sounds_content = StringIds.prompt_sounds_content;
	public final static int SRC_prompt_sounds_text = StringIds.prompt_sounds_text;
	
	/**
	 * From here to the next blank line, fields copy the same-named StringIds field except three.
	 * SRC_display reads play_display_mode, SRC_set_video_color_style reads devicesetting_set_csc,
	 * and SRC_motion_detection_alarm_content reads alarmMessage_messagePush.
	 */
	public final static int SRC_select_the_language_content = StringIds.select_the_language_content;
	/**
	 * The other language ids (German, Korean, Portuguese, Russian, Spanish, then Japanese) are
	 * declared in later blocks, each read from its own StringIds field.
	 */
	public final static int SRC_Chinese = StringIds.Chinese;
	public final static int SRC_English = StringIds.English;
	public final static int SRC_clarity = StringIds.clarity;
	public final static int SRC_clarity_content = StringIds.clarity_content;
	/**
	 * SRC_SD and SRC_HD are separate from SRC_devicesetting_sd and SRC_devicesetting_hd near the
	 * end of the class, which read StringIds.devicesetting_sd and StringIds.devicesetting_hd.
	 */
	public final static int SRC_SD = StringIds.SD;
	public final static int SRC_HD = StringIds.HD;
	public final static int SRC_BD = StringIds.BD;
	public final static int SRC_mode = StringIds.mode;
	/**
	 * Copies StringIds.play_display_mode, the same source as SRC_play_display_mode, so the two
	 * fields hold one value.
	 */
	public final static int SRC_display = StringIds.play_display_mode;
	public final static int SRC_set_video_color = StringIds.set_video_color;
	public final static int SRC_color_full = StringIds.color_full;
	public final static int SRC_image_style = StringIds.image_style;
	/**
	 * Reads StringIds.devicesetting_set_csc, also the source of SRC_devicesetting_set_csc in the
	 * advanced-settings block, so both names resolve to the same id.
	 */
	public final static int SRC_set_video_color_style= StringIds.devicesetting_set_csc;
	public final static int SRC_standard = StringIds.standard;
	public final static int SRC_bright = StringIds.bright;
	public final static int SRC_gorgeous = StringIds.gorgeous;
	public final static int SRC_synchronous_time = StringIds.synchronous_time;
	public final static int SRC_synchronous_device_phone = StringIds.synchronous_device_phone;
	public final static int SRC_motion_detection_alarm = StringIds.motion_detection_alarm;
	/**
	 * Reads StringIds.alarmMessage_messagePush instead of a motion-detection field, so it equals
	 * SRC_alarmMessage_messagePush and SRC_push.
	 */
	public final static int SRC_motion_detection_alarm_content = StringIds.alarmMessage_messagePush;
	public final static int SRC_devSettings_motionDetection_record = StringIds.devSettings_motionDetection_record;
	public final static int SRC_video_schedule = StringIds.video_schedule;
	public final static int SRC_device_information = StringIds.device_information;
	public final static int SRC_devSettings_deviceUpdate = StringIds.devSettings_deviceUpdate;
	public final static int SRC_devSettings_storage = StringIds.devSettings_storage;
	public final static int SRC_devSettings_deviceStorage = StringIds.devSettings_deviceStorage;
	/**
	 * SRC_synchronous_time, SRC_synchronous_device_phone and this success id are three separate
	 * StringIds fields.
	 */
	public final static int SRC_synchronous_time_success = StringIds.synchronous_time_success;
	public final static int SRC_tfCard_status = StringIds.tfCard_status;
	public final static int SRC_tfCard_normal = StringIds.tfCard_normal;
	public final static int SRC_tfCard_exception = StringIds.tfCard_exception;
	public final static int SRC_tfCard_available_space = StringIds.tfCard_available_space;
	/**
	 * already_for_mat is spelled as in StringIds; SRC_tfCard_format_fail and SRC_formatting read
	 * their own fields.
	 */
	public final static int SRC_tfCard_already_for_mat = StringIds.tfCard_already_for_mat;
	public final static int SRC_tfCard_format_fail = StringIds.tfCard_format_fail;
	public final static int SRC_formatting = StringIds.formatting;
	public final static int SRC_format = StringIds.format;
	public final static int SRC_tfCard_format_alert = StringIds.tfCard_format_alert;
	/**
	 * The schedule from and to ids are separate from SRC_deviceSetting_videoBackup_startTime and
	 * endTime and from the Videobackup_Set_starttime and endtime ids declared later.
	 */
	public final static int SRC_devSettings_schedule_from = StringIds.devSettings_schedule_from;
	public final static int SRC_devSettings_schedule_to = StringIds.devSettings_schedule_to;
	/**
	 * The seven weekday ids run Monday to Sunday, each from the StringIds field of the same name.
	 * The alarm filter ids person_alarm_selct_time_monday through _sun, declared later, read
	 * different StringIds fields.
	 */
	public final static int SRC_Monday = StringIds.Monday;
	public final static int SRC_Tuesday = StringIds.Tuesday;
	public final static int SRC_Wednesday = StringIds.Wednesday;
	public final static int SRC_Thursday = StringIds.Thursday;
	public final static int SRC_Friday = StringIds.Friday;
	public final static int SRC_Saturday = StringIds.Saturday;
	public final static int SRC_Sunday = StringIds.Sunday;
	
	/**
	 * StringIds.devSettings_schedule_error_timeComparing is also copied into
	 * SRC_deviceSetting_Videobackup_endtime_morethan_starttime, so both names give one id.
	 */
	public final static int SRC_devSettings_schedule_error_timeComparing = StringIds.devSettings_schedule_error_timeComparing;
	public final static int SRC_devSettings_schedule_error_exist = StringIds.devSettings_schedule_error_exist;
	/**
	 * The bell_type, bell_timeRing, bell_electronic and bell_mechanical ids each read their own
	 * StringIds field, as do SRC_bell_video, SRC_bell_occupied and SRC_bell_call declared later.
	 */
	public final static int SRC_bell_type = StringIds.bell_type;
	public final static int SRC_bell_timeRing = StringIds.bell_timeRing;
	public final static int SRC_bell_electronic = StringIds.bell_electronic;
	public final static int SRC_bell_mechanical = StringIds.bell_mechanical;
	/**
	 * SRC_high, SRC_centre and SRC_low are separate from SRC_strong, SRC_weak,
	 * SRC_deviceSetting_highest and SRC_deviceSetting_lowest, each backed by its own StringIds
	 * field.
	 */
	public final static int SRC_electricity = StringIds.electricity;
	public final static int SRC_signal = StringIds.signal;
	public final static int SRC_high = StringIds.high;
	public final static int SRC_centre = StringIds.centre;
	public final static int SRC_low = StringIds.low;
	/**
	 * From here to the next blank line, all fields copy the same-named StringIds field except this
	 * one. SRC_push reads StringIds.alarmMessage_messagePush, equal to
	 * SRC_alarmMessage_messagePush.
	 */
	public final static int SRC_push = StringIds.alarmMessage_messagePush;
	public final static int SRC_device_record = StringIds.device_record;
	public final static int SRC_to_be_updated = StringIds.to_be_updated;
	public final static int SRC_updated = StringIds.updated;
	public final static int SRC_massage = StringIds.massage;
	public final static int SRC_verify_code_error = StringIds.verify_code_error;
	public final static int SRC_help = StringIds.help;
	public final static int SRC_help_teach_video = StringIds.help_teach_video;
	public final static int SRC_help_addDevice = StringIds.help_addDevice;
	public final static int SRC_help_generalDevice_preview = StringIds.help_generalDevice_preview;
	public final static int SRC_help_normal_problem = StringIds.help_normal_problem;
	public final static int SRC_authorization_fail = StringIds.authorization_fail;
	/**
	 * SRC_meDevice_playback_no_video_thisDay and SRC_preview_no_video_playback_fail read other
	 * StringIds fields, so this class has three separate no-video playback ids.
	 */
	public final static int SRC_preview_playback_no_video = StringIds.preview_playback_no_video;
	public final static int SRC_loading = StringIds.loading;
	public final static int SRC_myDevice_error_alert_userTonkenInvalid = StringIds.myDevice_error_alert_userTonkenInvalid;
	/**
	 * SRC_local_mode_tips and the later SRC_local_mode_tips_login read two different StringIds
	 * fields.
	 */
	public final static int SRC_setting_password_module = StringIds.setting_password_module;
	public final static int SRC_local_mode_tips = StringIds.local_mode_tips;
	/**
	 * Twenty-five numbered fields follow in unbroken order, 1 through 25, each reading the
	 * StringIds field with the same number; adding a 26th needs the matching StringIds field first
	 * or this line fails to compile.
	 */
	public final static int SRC_help_addDevice_textTips_1 = StringIds.help_addDevice_textTips_1;
	public final static int SRC_help_addDevice_textTips_2 = StringIds.help_addDevice_textTips_2;
	public final static int SRC_help_addDevice_textTips_3 = StringIds.help_addDevice_textTips_3;
	public final static int SRC_help_addDevice_textTips_4 = StringIds.help_addDevice_textTips_4;
	public final static int SRC_help_addDevice_textTips_5 = StringIds.help_addDevice_textTips_5;
	public final static int SRC_help_addDevice_textTips_6 = StringIds.help_addDevice_textTips_6;
	public final static int SRC_help_addDevice_textTips_7 = StringIds.help_addDevice_textTips_7;
	public final static int SRC_help_addDevice_textTips_8 = StringIds.help_addDevice_textTips_8;
	public final static int SRC_help_addDevice_textTips_9 = StringIds.help_addDevice_textTips_9;
	public final static int SRC_help_addDevice_textTips_10 = StringIds.help_addDevice_textTips_10;
	public final static int SRC_help_addDevice_textTips_11 = StringIds.help_addDevice_textTips_11;
	public final static int SRC_help_addDevice_textTips_12 = StringIds.help_addDevice_textTips_12;
	public final static int SRC_help_addDevice_textTips_13 = StringIds.help_addDevice_textTips_13;
	public final static int SRC_help_addDevice_textTips_14 = StringIds.help_addDevice_textTips_14;
	public final static int SRC_help_addDevice_textTips_15 = StringIds.help_addDevice_textTips_15;
	public final static int SRC_help_addDevice_textTips_16 = StringIds.help_addDevice_textTips_16;
	public final static int SRC_help_addDevice_textTips_17 = StringIds.help_addDevice_textTips_17;
	public final static int SRC_help_addDevice_textTips_18 = StringIds.help_addDevice_textTips_18;
	public final static int SRC_help_addDevice_textTips_19 = StringIds.help_addDevice_textTips_19;
	public final static int SRC_help_addDevice_textTips_20 = StringIds.help_addDevice_textTips_20;
	public final static int SRC_help_addDevice_textTips_21 = StringIds.help_addDevice_textTips_21;
	public final static int SRC_help_addDevice_textTips_22 = StringIds.help_addDevice_textTips_22;
	public final static int SRC_help_addDevice_textTips_23 = StringIds.help_addDevice_textTips_23;
	public final static int SRC_help_addDevice_textTips_24 = StringIds.help_addDevice_textTips_24;
	public final static int SRC_help_addDevice_textTips_25 = StringIds.help_addDevice_textTips_25;
	/**
	 * Seventeen preview tips follow, numbered 1 through 17, each from the StringIds field with the
	 * same ttextTips spelling and number.
	 */
	public final static int SRC_help_preview_ttextTips_1 = StringIds.help_preview_ttextTips_1;
	public final static int SRC_help_preview_ttextTips_2 = StringIds.help_preview_ttextTips_2;
	public final static int SRC_help_preview_ttextTips_3 = StringIds.help_preview_ttextTips_3;
	public final static int SRC_help_preview_ttextTips_4 = StringIds.help_preview_ttextTips_4;
	public final static int SRC_help_preview_ttextTips_5 = StringIds.help_preview_ttextTips_5;
	public final static int SRC_help_preview_ttextTips_6 = StringIds.help_preview_ttextTips_6;
	public final static int SRC_help_preview_ttextTips_7 = StringIds.help_preview_ttextTips_7;
	public final static int SRC_help_preview_ttextTips_8 = StringIds.help_preview_ttextTips_8;
	public final static int SRC_help_preview_ttextTips_9 = StringIds.help_preview_ttextTips_9;
	public final static int SRC_help_preview_ttextTips_10 = StringIds.help_preview_ttextTips_10;
	public final static int SRC_help_preview_ttextTips_11 = StringIds.help_preview_ttextTips_11;
	public final static int SRC_help_preview_ttextTips_12 = StringIds.help_preview_ttextTips_12;
	public final static int SRC_help_preview_ttextTips_13 = StringIds.help_preview_ttextTips_13;
	public final static int SRC_help_preview_ttextTips_14 = StringIds.help_preview_ttextTips_14;
	public final static int SRC_help_preview_ttextTips_15 = StringIds.help_preview_ttextTips_15;
	public final static int SRC_help_preview_ttextTips_16 = StringIds.help_preview_ttextTips_16;
	public final static int SRC_help_preview_ttextTips_17 = StringIds.help_preview_ttextTips_17;
	public final static int SRC_meDevice_playback_no_video_thisDay = StringIds.meDevice_playback_no_video_thisDay;
	/**
	 * StringIds.me_setting_shake_tips also backs SRC_meDevice_open_GPS_tips and, through it,
	 * SRC_meDevice_need_WIFI, so three fields share this id.
	 */
	public final static int SRC_me_setting_shake_tips = StringIds.me_setting_shake_tips;
	public final static int SRC_me_cloudStore_reload = StringIds.me_cloudStore_reload;
	public final static int SRC_me_cloudStore_error_network = StringIds.me_cloudStore_error_network;
	public final static int SRC_version = StringIds.version;
	public final static int SRC_channel = StringIds.channel;
	public final static int SRC_video_plays = StringIds.video_plays;
	public final static int SRC_preview_video_stop = StringIds.preview_video_stop;
	public final static int SRC_device_share = StringIds.device_share;
	public final static int SRC_preview_wait_tips = StringIds.preview_wait_tips;
	/**
	 * Thirteen normal-problem texts follow, numbered 1 through 13, each from the matching
	 * StringIds field.
	 */
	public final static int SRC_help_normal_problem_text_1 = StringIds.help_normal_problem_text_1;
	public final static int SRC_help_normal_problem_text_2 = StringIds.help_normal_problem_text_2;
	public final static int SRC_help_normal_problem_text_3 = StringIds.help_normal_problem_text_3;
	public final static int SRC_help_normal_problem_text_4 = StringIds.help_normal_problem_text_4;
	public final static int SRC_help_normal_problem_text_5 = StringIds.help_normal_problem_text_5;
	public final static int SRC_help_normal_problem_text_6 = StringIds.help_normal_problem_text_6;
	public final static int SRC_help_normal_problem_text_7 = StringIds.help_normal_problem_text_7;
	public final static int SRC_help_normal_problem_text_8 = StringIds.help_normal_problem_text_8;
	public final static int SRC_help_normal_problem_text_9 = StringIds.help_normal_problem_text_9;
	public final static int SRC_help_normal_problem_text_10 = StringIds.help_normal_problem_text_10;
	public final static int SRC_help_normal_problem_text_11 = StringIds.help_normal_problem_text_11;
	public final static int SRC_help_normal_problem_text_12 = StringIds.help_normal_problem_text_12;
	public final static int SRC_help_normal_problem_text_13 = StringIds.help_normal_problem_text_13;
	/**
	 * SRC_me_setting_discover_device reads its own StringIds field and is not tied to
	 * SRC_meDevice_shake or its variants.
	 */
	public final static int SRC_me_setting_discover_device = StringIds.me_setting_discover_device;
	public final static int SRC_me_version_failure = StringIds.me_version_failure;
	
	/**
	 * SRC_cloud_fail_to_get is separate from SRC_cloud_Open_failed and SRC_cloud_error_tips_1
	 * declared later.
	 */
	public final static int SRC_cloud_fail_to_get = StringIds.cloud_fail_to_get;
	public final static int SRC_local_mode_tips_login = StringIds.local_mode_tips_login;
	
	/**
	 * SRC_meDevice_shake, SRC_meDevice_shake_failure and the wlan hint fields read different
	 * StringIds fields, except the two wlan hints, which share one.
	 */
	public final static int SRC_meDevice_shake = StringIds.meDevice_shake;
	/**
	 * SRC_traffic_statistics_KB and _MB are two ids only; nothing in this class converts between
	 * units or picks one of them.
	 */
	public final static int SRC_traffic_statistics_KB = StringIds.traffic_statistics_KB;
	public final static int SRC_traffic_statistics_MB = StringIds.traffic_statistics_MB;
	public final static int SRC_device_share_for_failure = StringIds.device_share_for_failure;
	public final static int SRC_device_share_delete_failure = StringIds.device_share_delete_failure;
	/**
	 * The text_IMG, text_VIDEO, text_ID and text_Hello ids each copy their own StringIds field.
	 */
	public final static int SRC_text_IMG = StringIds.text_IMG;
	public final static int SRC_text_VIDEO = StringIds.text_VIDEO;
	public final static int SRC_text_ID = StringIds.text_ID;
	public final static int SRC_text_Hello = StringIds.text_Hello;
	public final static int SRC_me_anonymous_users = StringIds.me_anonymous_users;
	public final static int SRC_me_no_access_information = StringIds.me_no_access_information;
	/**
	 * SRC_binding_failure, the password_bindingFailed ids and the password_not_bindingFailed ids
	 * further down all read different StringIds fields.
	 */
	public final static int SRC_binding_failure = StringIds.binding_failure;
	public final static int SRC_password_cannot_special_characters = StringIds.password_cannot_special_characters;
	public final static int SRC_password_change_failure = StringIds.password_change_failure;
	public final static int SRC_password_old_error_tips = StringIds.password_old_error_tips;
	public final static int SRC_password_new_input = StringIds.password_new_input;
	public final static int SRC_password_again = StringIds.password_again;
	public final static int SRC_binding_mobile_phone = StringIds.binding_mobile_phone;
	public final static int SRC_password_bindingAndReset = StringIds.password_bindingAndReset;
	/**
	 * SRC_code, SRC_obtain_code, SRC_regain and SRC_input_number_get_code are four separate
	 * StringIds fields, none shared with SRC_verify_obtain_again.
	 */
	public final static int SRC_acquisition_frequency = StringIds.acquisition_frequency;
	public final static int SRC_input_number_get_code = StringIds.input_number_get_code;
	public final static int SRC_email_address = StringIds.email_address;
	public final static int SRC_email_error_tips = StringIds.email_error_tips;
	public final static int SRC_regain = StringIds.regain;
	public final static int SRC_code = StringIds.code;
	public final static int SRC_obtain_code = StringIds.obtain_code;
	/**
	 * The download start, complete and click-install ids read their own StringIds fields, separate
	 * from the me_version download ids declared later.
	 */
	public final static int SRC_download_start = StringIds.download_start;
	public final static int SRC_download_complete = StringIds.download_complete;
	public final static int SRC_click_install = StringIds.click_install;
	public final static int SRC_test_noInstallation_Wechat = StringIds.test_noInstallation_Wechat;
	public final static int SRC_network_anomalies = StringIds.network_anomalies;
	public final static int SRC_often = StringIds.often;
	
	public final static int SRC_an_unknown_error = StringIds.an_unknown_error;
	
	/**
	 * SRC_play_screenRecording, SRC_play_screenRecord_end and SRC_play_screenRecord_closeAndExit
	 * read three StringIds fields, and the capitalization of Recording versus Record matches
	 * StringIds exactly.
	 */
	public final static int SRC_preview_does_not_support_cruise = StringIds.preview_does_not_support_cruise;
	public final static int SRC_play_screenRecording = StringIds.play_screenRecording;
	public final static int SRC_play_screenRecord_end = StringIds.play_screenRecord_end;
	
	public final static int SRC_play_screenRecord_closeAndExit = StringIds.play_screenRecord_closeAndExit;
	/**
	 * SRC_setting_select_time is separate from SRC_setting_select_timeOfVideo and
	 * SRC_devicesetting_time_select, each of which reads its own StringIds field.
	 */
	public final static int SRC_setting_select_time = StringIds.setting_select_time;
	public final static int SRC_setting_tips = StringIds.setting_tips;
	public final static int SRC_setting_tips_save = StringIds.setting_tips_save;
	public final static int SRC_password_tips_length = StringIds.password_tips_length;
	public final static int SRC_setting_save_failed = StringIds.setting_save_failed;
	/**
	 * The two numbered deviceUpdate tips and SRC_devSetting_latest_firmware each read their own
	 * StringIds field.
	 */
	public final static int SRC_devSetting_deviceUpdate_tips_1 = StringIds.devSetting_deviceUpdate_tips_1;
	public final static int SRC_devSetting_deviceUpdate_tips_2 = StringIds.devSetting_deviceUpdate_tips_2;
	public final static int SRC_devSetting_latest_firmware = StringIds.devSetting_latest_firmware;
	
	public final static int SRC_alarmMessage_msgType_sensitivity = StringIds.alarmMessage_msgType_sensitivity;
	/**
	 * The channel-device delete ids here (devSetting_delete_channelDevcive, then _success, _ask,
	 * _failure) and SRC_devSetting_delete_toFail further down each read separate StringIds fields;
	 * Devcive is spelled as in StringIds.
	 */
	public final static int SRC_devSetting_delete_channelDevcive = StringIds.devSetting_delete_channelDevcive;
	public final static int SRC_devSetting_firmware_version = StringIds.devSetting_firmware_version;
	public final static int SRC_devSetting_equipment_model = StringIds.devSetting_equipment_model;
	
	public final static int SRC_devSetting_delete_channelDevice_success = StringIds.devSetting_delete_channelDevice_success;
	public final static int SRC_tfCard_format_alert_tips = StringIds.tfCard_format_alert_tips;
	public final static int SRC_devSetting_delete_ask = StringIds.devSetting_delete_ask;
	public final static int SRC_devSetting_delete_failure = StringIds.devSetting_delete_failure;
	public final static int SRC_devSetting_add_ask = StringIds.devSetting_add_ask;	
	/**
	 * SRC_sunlight and SRC_night are independent of SRC_morning and SRC_afternoon.
	 */
	public final static int SRC_sunlight = StringIds.sunlight;
	public final static int SRC_night = StringIds.night;
	
	/**
	 * The five language ids here copy the same-named StringIds fields; the extra tabs and spaces
	 * in the declarations have no effect on the values.
	 */
	public final static int 	SRC_German = StringIds.German;	
	public final static int 	SRC_Korean =StringIds.Korean;	
	public final static int  	SRC_Portuguese = StringIds.Portuguese;
	public final static int  	SRC_Russian = StringIds.Russian;
	public final static int  	SRC_Spanish = StringIds.Spanish;
	
	/**
	 * From here to the next blank line, fields copy the same-named StringIds field except two.
	 * SRC_cloud_ID_illegal reads cloud_id_inexistence, and SRC_access_GPS_allowed reads
	 * GPS_openAndFind.
	 */
	public final static int 	SRC_login_user_does_not_exist = StringIds.login_user_does_not_exist;
	public final static int 	SRC_invalid_format_emailAndNumber = StringIds.invalid_format_emailAndNumber;	
	public final static int 	SRC_login_user_registered= StringIds.login_user_registered;	
	public final static int  	SRC_send_email_failure = StringIds.send_email_failure;
	public final static int  	SRC_email_error = StringIds.email_error;
	public final static int     SRC_error_code = StringIds.error_code;
	public final static int     SRC_scan_LAN = StringIds.scan_LAN;
	public final static int     SRC_addDevice_bluetooth_data_failed = StringIds.addDevice_bluetooth_data_failed;
	public final static int     SRC_scan_results = StringIds.scan_results;
	public final static int     SRC_local_does_not_support_share = StringIds.local_does_not_support_share;
	public final static int     SRC_addDevice_fails_qrcodeInvalid = StringIds.addDevice_fails_qrcodeInvalid;
	/**
	 * The 15 in the name is only part of an identifier; nothing here checks a name length or
	 * stores the number as a value.
	 */
	public final static int     SRC_devSetting_name_length_not_more_than_15 = StringIds.devSetting_name_length_not_more_than_15;
	public final static int     SRC_devSetting_edit_success = StringIds.devSetting_edit_success;
	public final static int     SRC_addDevice_add_failure = StringIds.addDevice_add_failure;
	public final static int     SRC_addSetting_tips = StringIds.addSetting_tips;
	/**
	 * SRC_cloud_ID, SRC_cloud_ID_be_empty and SRC_cloud_ID_illegal read three StringIds fields,
	 * and the last of them is shared with SRC_cloud_id_inexistence.
	 */
	public final static int     SRC_cloud_ID = StringIds.cloud_ID;
	public final static int     SRC_edit_device = StringIds.edit_device;
	public final static int     SRC_cloud_ID_be_empty = StringIds.cloud_ID_be_empty;
	/**
	 * Reads StringIds.cloud_id_inexistence, the same source as SRC_cloud_id_inexistence further
	 * down, so the two fields are equal.
	 */
	public final static int     SRC_cloud_ID_illegal = StringIds.cloud_id_inexistence;
	public final static int     SRC_port_number_error = StringIds.port_number_error;
	/**
	 * addDevcie is spelled as in StringIds.addDevcie_hot_add; correcting the spelling here alone
	 * breaks compilation.
	 */
	public final static int     SRC_addDevcie_hot_add = StringIds.addDevcie_hot_add;	
	/**
	 * SRC_China is separate from the devSetting country ids (Germany, Netherlands, Poland, Iran,
	 * Israel, Brazil) and from SRC_United_States and SRC_Australia.
	 */
	public final static int     SRC_China = StringIds.China;
	public final static int     SRC_access_WIFI = StringIds.access_WIFI;
	public final static int     SRC_access_WIFI_allow = StringIds.access_WIFI_allow;
	public final static int     SRC_access_GPS_need = StringIds.access_GPS_need;
	/**
	 * Reads StringIds.GPS_openAndFind, not an access_GPS_allowed field, so it equals
	 * SRC_GPS_openAndFind two fields down.
	 */
	public final static int     SRC_access_GPS_allowed =  StringIds.GPS_openAndFind;
	public final static int     SRC_access_GPS = StringIds.access_GPS;
	public final static int     SRC_GPS_openAndFind = StringIds.GPS_openAndFind;
	public final static int     SRC_access_readAndWrite = StringIds.access_readAndWrite;
	public final static int     SRC_access_readAndWrite_toWatch = StringIds.access_readAndWrite_toWatch;
	/**
	 * The video loss, keepOut and cover ids each read their own StringIds field.
	 */
	public final static int    SRC_play_video_loss = StringIds.play_video_loss;	
	public final static int    SRC_play_video_keepOut = StringIds.play_video_keepOut;	
	public final static int    SRC_play_video_cover = StringIds.play_video_cover;	
	
	
	/**
	 * The three hardDisk ids each copy their own StringIds field; they are not derived from the
	 * tfCard ids.
	 */
	public final static int SRC_devSetting_hardDisk_cannotFind = StringIds.devSetting_hardDisk_cannotFind;
	public final static int SRC_devSetting_hardDisk_error = StringIds.devSetting_hardDisk_error;
	
	public final static int SRC_devSetting_hardDisk_insufficient = StringIds.devSetting_hardDisk_insufficient;
	
	public final static int SRC_devPlay_video_error = StringIds.devPlay_video_error;
	
	/**
	 * SRC_magnetic_door, SRC_infrared and SRC_smoke are separate ids, each from its own StringIds
	 * field.
	 */
	public final static int SRC_magnetic_door  = StringIds.magnetic_door;
	public final static int SRC_infrared  = StringIds.infrared;
	public final static int SRC_smoke  = StringIds.smoke;
	
	public final static int SRC_voice_control  = StringIds.voice_control;
	
	public final static int SRC_remote_control  = StringIds.remote_control;
	
	
	
	public final static int SRC_bell_video  = StringIds.bell_video;
	
	public final static int SRC_bell_occupied  = StringIds.bell_occupied;
	
	public final static int SRC_addDevice_unfinished  = StringIds.addDevice_unfinished;
	
	public final static int SRC_play_lamp_forFailure  = StringIds.play_lamp_forFailure;
	
	/**
	 * SRC_person_save_success and SRC_devSetting_edit_success read other StringIds fields; this
	 * class offers three save or edit success ids that are not linked.
	 */
	public final static int SRC_save_success  = StringIds.save_success;
	
	public final static int SRC_channel_name_be_empty  = StringIds.channel_name_be_empty;
	
	
	/**
	 * SRC_saving and SRC_device_new each copy their own StringIds field; they share no value with
	 * other fields here.
	 */
	public final static int SRC_saving  = StringIds.saving;//正在保存...
	
	public final static int SRC_device_new  = StringIds.device_new;//新设备;
	
	
	
	

	/**
	 * SRC_addDevice_unsearchable, declared earlier, reads a separate StringIds field.
	 */
	public final static int SRC_addDevice_undiscovered  = StringIds.addDevice_undiscovered; //未搜索到新设备
	
	
	
	
	/**
	 * Reads StringIds.me_setting_shake_tips rather than a field of its own name, so it equals
	 * SRC_me_setting_shake_tips.
	 */
	public final static int SRC_meDevice_open_GPS_tips  = StringIds.me_setting_shake_tips; //请打开GPS定位，否则无法获取SSID
	
	
	
	/**
	 * Copies SRC_meDevice_open_GPS_tips, itself StringIds.me_setting_shake_tips. Java rejects a
	 * simple-name read of a static field declared lower in the class, so this field must stay
	 * below the one it copies.
	 */
	public final static int SRC_meDevice_need_WIFI  = SRC_meDevice_open_GPS_tips; //发现新设备(该功能需要WIFI和GPS)
	
	public final static int SRC_meDevice_shake_failure  = StringIds.meDevice_shake_failure;
	
	
	

	/**
	 * SRC_devSetting_delete_failure, declared earlier, reads a separate StringIds field from this
	 * one.
	 */
	public final static int SRC_devSetting_delete_toFail  = StringIds.devSetting_delete_toFail; //设备尚未删除成功，是否要退出alertsunup
	

	
	
	/**
	 * SRC_addDevice_phone_no_wifi near the end of the class reads
	 * StringIds.addDevice_phone_no_WIFI, a different field.
	 */
	public final static int SRC_addDevice_WIFI  = StringIds.addDevice_WIFI;//手机未连接wifi网络
	
	/**
	 * The payment ids here (failed, determine) are separate from
	 * SRC_Cloud_storage_service_install_alipay declared later.
	 */
	public final static int SRC_payment_failed  = StringIds.payment_failed;//支付失败
	
	public final static int SRC_total  = StringIds.total; //共计
	
	
	
	public final static int SRC_digital  = StringIds.digital;//数字
	
	public final static int SRC_selection_time  = StringIds.selection_time;//选择时间
	
	public final static int SRC_payment_determine  = StringIds.payment_determine;//确定支付
	
	/**
	 * SRC_cloud_service_day and the later cloud_renewal_fee_hour read their own StringIds fields.
	 */
	public final static int SRC_cloud_service_day  = StringIds.cloud_service_day;
	
	/**
	 * Shares StringIds.cloud_id_inexistence with SRC_cloud_ID_illegal; the two fields always hold
	 * the same value.
	 */
	public final static int SRC_cloud_id_inexistence = StringIds.cloud_id_inexistence;
	
	
	/**
	 * Reads StringIds.plural, not a singular field. SRC_plural then copies this field, so both
	 * names hold StringIds.plural.
	 */
	public final static int SRC_singular = StringIds.plural;
	
	
	
	/**
	 * Copies SRC_singular, so it equals StringIds.plural. If code picks SRC_singular for a count
	 * of 1 and SRC_plural for a count of 2, it gets the same id both times, and it must stay
	 * declared below SRC_singular.
	 */
	public final static int SRC_plural = SRC_singular;
	
	
	public final static int SRC_userInfo_no_binding_emailAndPhone =StringIds.userInfo_no_binding_emailAndPhone;
	
	
	/**
	 * Reads StringIds.addDevice_setting_password_tips_plural; the plural field below copies this
	 * one, so singular and plural resolve to one id.
	 */
	public final static int SRC_addDevice_setting_password_tips_singular= StringIds.addDevice_setting_password_tips_plural; 
	
	 /**
	  * Copies the singular field declared just above, which already holds the plural StringIds
	  * value. A map keyed by both SRC_addDevice_setting_password_tips_singular and _plural keeps a
	  * single entry.
	  */
	 public final static int SRC_addDevice_setting_password_tips_plural= SRC_addDevice_setting_password_tips_singular; 
	
	/**
	 * The three me_version ids here read separate StringIds fields from
	 * SRC_version_downloadedAndInstalled_tips and SRC_version_notificationBar_tips declared later.
	 */
	public final static int SRC_me_version_downloadedAndInstall= StringIds.me_version_downloadedAndInstall; 
	
	public final static int SRC_me_version_download_now=  StringIds.me_version_download_now; 
	
	public final static int SRC_me_version_discover_new = StringIds.me_version_discover_new; 
	/**
	 * Numbered 12 and 13, following SRC_addDevice_help_text2 from the earlier block; each reads
	 * the StringIds field with the same number.
	 */
	public final static int SRC_addDevice_help_text12 = StringIds.addDevice_help_text12;
	public final static int SRC_addDevice_help_text13 = StringIds.addDevice_help_text13;
	
	/**
	 * SRC_userInfo_change reads its own StringIds field, separate from
	 * SRC_userInfo_change_password.
	 */
	public final static int SRC_userInfo_change = StringIds.userInfo_change; //电话号码/邮箱 被其他人绑定
	/**
	 * SRC_setting_time_zone is separate from SRC_devicesetting_time_synchronization, which reads
	 * its own StringIds field.
	 */
	public final static int SRC_setting_time_zone = StringIds.setting_time_zone; 
	
	 
	/**
	 * The SRC_ name spells wifi in lower case, but the value comes from
	 * StringIds.addDevice_setting_WIFIToPhone.
	 */
	public final static int SRC_addDevice_setting_wifiToPhone = StringIds.addDevice_setting_WIFIToPhone; 
	 
	 
	 /**
	  * SRC_addDevice_openThePhone_setting and SRC_addDevice_waittingAndBack_APP each copy their
	  * own StringIds field; waitting is spelled as in StringIds.
	  */
	 public final static int SRC_addDevice_openThePhone_setting = StringIds.addDevice_openThePhone_setting; 
	 
	  public final static int SRC_addDevice_waittingAndBack_APP= StringIds.addDevice_waittingAndBack_APP; 
	  
	  
	  /**
	   * SRC_tfCard_nothing and SRC_tfCard_total_capacity continue the tfCard ids from the earlier
	   * block, each from its own StringIds field.
	   */
	  public final static int SRC_tfCard_nothing = StringIds.tfCard_nothing; 
	 
	 
	  
	  public final static int SRC_tfCard_total_capacity = StringIds.tfCard_total_capacity; 
	 
	 
	  public final static int SRC_search = StringIds.search; //搜索（右上角）
	  
	  /**
	   * Separate from SRC_setting_select_time and from the schedule timeComparing error; each
	   * reads its own StringIds field.
	   */
	  public final static int SRC_setting_select_timeOfVideo = StringIds.setting_select_timeOfVideo; //（录像计划）错误：开始时间为空或者startingtime 大于 endingtime
	  
	  /**
	   * The three password_bindingFailed ids here (phone, email, wechat) are separate from the two
	   * password_not_bindingFailed ids (phone, email) declared later.
	   */
	  public final static int SRC_password_bindingFailed_phone = StringIds.password_bindingFailed_phone; //（电话号码）栏目----（解绑教程页面）绑定看不见
	  
	  public final static int SRC_password_bindingFailed_email = StringIds.password_bindingFailed_email; //（邮箱）栏目----（解绑教程页面）绑定看不见
	  
	  
	  public final static int SRC_password_bindingFailed_wechat = StringIds.password_bindingFailed_wechat; //（微信）栏目----（解绑教程页面）绑定看不见
	  
	  /**
	   * SRC_version_updateFailed is separate from SRC_me_version_failure; each reads its own
	   * StringIds field.
	   */
	  public final static int SRC_version_updateFailed = StringIds.version_updateFailed; //版本更新失败
	  
	  /**
	   * Separate from SRC_devicesetting_Videobackup_Eliminar_success and
	   * SRC_devSetting_delete_channelDevice_success, which read their own StringIds fields.
	   */
	  public final static int SRC_delete_success = StringIds.delete_success; //删除成功
	  
	  /**
	   * addDecice is spelled as in StringIds; SRC_addDevice_user_name and
	   * SRC_addDevice_userName_error read other fields.
	   */
	  public final static int  SRC_addDecice_user_input = StringIds.addDecice_user_input; //请输入用户名
	  
	  /**
	   * The WIFI name input and WIFI password input ids are separate from
	   * SRC_adddevice_input_wifi_password declared later, which reads a lower-case StringIds
	   * field.
	   */
	  public final static int SRC_addDevice_WIFI_name_input = StringIds.addDevice_WIFI_name_input; //请输入WIFI名字
	  
	  
	  
	  public final static int SRC_addDevice_WIFI_password_input = StringIds.addDevice_WIFI_password_input; //请输入WIFI密码
	  
	  /**
	   * SRC_configuration_successful is separate from SRC_adddevice_add_success, each backed by
	   * its own StringIds field.
	   */
	  public final static int SRC_configuration_successful = StringIds.configuration_successful; //网络配置完成，点击完成跳转
	  
	  public final static int SRC_device_connect_LAN = StringIds.device_connect_LAN; //我的设备添加，点击左侧为设备列表
	  
	  /**
	   * The nickname and userName error ids each read their own StringIds field.
	   */
	  public final static int SRC_addDevice_nickname_error = StringIds.addDevice_nickname_error; //请填写正确的设备昵称
	  
	  public final static int SRC_addDevice_userName_error = StringIds.addDevice_userName_error; //请填写正确的设备用户名
	  
	  public final static int SRC_version_notificationBar_tips = StringIds.version_notificationBar_tips; //新版本正在下载
	  
	  
	  /**
	   * Separate from SRC_verify_wrong and SRC_verify_code_error; this class keeps several
	   * verify-error ids with no shared value.
	   */
	  public final static int SRC_verify_error_caseSensitive = StringIds.verify_error_caseSensitive; //验证码错误（区分大小写）
	  
	  
	  
	  public final static int SRC_version_downloadedAndInstalled_tips = StringIds.version_downloadedAndInstalled_tips; //（更新）版本已经下载完成
	  
	  /**
	   * The order cancel success and order_cancel_failedAndRetry ids each copy their own StringIds
	   * field.
	   */
	  public final static int SRC_order_cancel_success = StringIds.order_cancel_success; //（已取消）云服务订单已取消
	  
	  public final static int SRC_order_cancel_failedAndRetry = StringIds.order_cancel_failedAndRetry; //（取消订单计费失败）取消订单失败，请重试
	  
	  /**
	   * SRC_addDevice_networked, SRC_addDevice_existing_list and the later
	   * SRC_addDevice_already_exists read three separate StringIds fields.
	   */
	  public final static int SRC_addDevice_networked = StringIds.addDevice_networked; //设备已经联网
	  
	  public final static int SRC_addDevice_existing_list = StringIds.addDevice_existing_list; //设备已经添加    
	  
	  /**
	   * The comment lines below belong to this field; SRC_addDevice_cover, declared after them,
	   * reads its own StringIds field.
	   */
	  public final static int SRC_addDevice_cover_tips = StringIds.addDevice_cover_tips; //判断设备用户名密码正确且设备是否正常在线，
	  
	  //是：提示以下内容“设备已经有管理员账号密码，是否覆盖？”
	  
	  //否：提示：该设备已被他人占用
	  
	  public final static int SRC_addDevice_cover = StringIds.addDevice_cover; //（二维码添加、输入序列号添加）
	  
	  
	  /**
	   * SRC_device_monopolized_other reads its own StringIds field, not the one behind
	   * SRC_addDevice_cover_tips.
	   */
	  public final static int SRC_device_monopolized_other = StringIds.device_monopolized_other; //该设备已被他人占用
	  
	  /**
	   * Four numbered play error tips follow, 1 through 4, each from the StringIds field with the
	   * same number.
	   */
	  public final static int SRC_play_error_tips_1 = StringIds.play_error_tips_1; //（播放失败）：服务端指示资源已满
	  
	  public final static int SRC_play_error_tips_2 = StringIds.play_error_tips_2; //（播放失败）：服务端no 资源
	  
	  public final static int SRC_play_error_tips_3 = StringIds.play_error_tips_3; //（播放失败）：服务端发送请求失败
	  
	  public final static int SRC_play_error_tips_4 = StringIds.play_error_tips_4; //（播放失败）：服务端未返回声音密钥
	  
	  
	  /**
	   * SRC_cloud_error_tips_1 and SRC_cloud_error_tips_drop read separate StringIds fields.
	   */
	  public final static int SRC_cloud_error_tips_1 = StringIds.cloud_error_tips_1; //（无法开取服务）：当前设备暂不支持此功能
	  
	  /**
	   * SRC_addDevice_port_not_support is separate from SRC_port_number_error, declared earlier.
	   */
	  public final static int SRC_addDevice_port_not_support = StringIds.addDevice_port_not_support; //该端口不支持
	  
	  /**
	   * SRC_addDevice_IP_existed reads its own field, separate from SRC_addDevice_IP_formatFail.
	   */
	  public final static int SRC_addDevice_IP_existed = StringIds.addDevice_IP_existed; //该IP已存在：
	  
	  /**
	   * The password_not_bindingFailed ids for phone and email each read their own StringIds
	   * field.
	   */
	  public final static int SRC_password_not_bindingFailed_phone = StringIds.password_not_bindingFailed_phone; //绑定失败，该手机号已被绑定
	  
	  public final static int SRC_password_not_bindingFailed_email = StringIds.password_not_bindingFailed_email; //绑定失败，该邮箱已被绑定
	  
	  
	  public final static int SRC_cloud_error_tips_drop = StringIds.cloud_error_tips_drop; //您修改了设备匹配信息，请删除（左住）设备，再重新添加（二维码添加）
	  
	  //点播时间：
	  
	  public final static int SRC_devSetting_acquisition= StringIds.devSetting_acquisition; 
	  
	  /**
	   * Six devSetting country ids follow (Germany, Netherlands, Poland, Iran, Israel, Brazil),
	   * each copied from the StringIds field of the same name.
	   */
	  public final static int SRC_devSetting_Germany= StringIds.devSetting_Germany;
	  
	  public final static int SRC_devSetting_Netherlands = StringIds.devSetting_Netherlands;
	  
	  public final static int SRC_devSetting_Poland = StringIds.devSetting_Poland;
	  
	  public final static int SRC_devSetting_Iran = StringIds.devSetting_Iran;
	  
	  public final static int SRC_devSetting_Israel = StringIds.devSetting_Israel;
	  
	  public final static int SRC_devSetting_Brazil = StringIds.devSetting_Brazil;
	  
	  /**
	   * SRC_devSetting_daylightTime is separate from SRC_devicesetting_Choose_daylight_saving_time
	   * in the advanced-settings block.
	   */
	  public final static int SRC_devSetting_daylightTime = StringIds.devSetting_daylightTime; //夏令时
	  
	  /**
	   * SRC_devSetting_timeVideo reads its own StringIds field, independent of the
	   * synchronous_time ids.
	   */
	  public final static int SRC_devSetting_timeVideo = StringIds.devSetting_timeVideo; //录像回放手机时间与设备时间同步
	  
	  /**
	   * The comment line below belongs to this field; the value is still only the
	   * devSetting_motion_tips id.
	   */
	  public final static int SRC_devSetting_motion_tips = StringIds.devSetting_motion_tips; //操作成功才将打√的移动侦测区域传给稍微设备， 
	  //如果打一个区域，设置打√的区域后，要保存，如果不保存其他时间会把之前的覆盖
	  
	  public final static int SRC_cloud_tips_cozy = StringIds.cloud_tips_cozy; //（拔掉电源5s后接通重启）温馨提示：为了避免重新设置出现问题，设备进入防区请留出至少5秒的时间，再进入防区
	  
	  
	  /**
	   * SRC_strong and SRC_weak are separate from SRC_high, SRC_centre and SRC_low.
	   */
	  public final static int SRC_strong= StringIds.strong; //强
	  
	  public final static int SRC_weak= StringIds.weak; //弱
	  
	  /**
	   * SRC_myDevice_needDeviceConnected continues the myDevice ids from the earlier block, read
	   * from its own StringIds field.
	   */
	  public final static int SRC_myDevice_needDeviceConnected= StringIds.myDevice_needDeviceConnected; //需要插入网线连接设备
	  
	  
	  /**
	   * From here to the deviceSetting_highest group, every field copies the StringIds field whose
	   * name matches its own after SRC_, with no aliases.
	   */
	  public final static int  SRC_bell_call=  StringIds.bell_call;
	  
	  
	  public final static int  SRC_userSettings_hard_decoded=  StringIds.userSettings_hard_decoded;
	  
	  
	  /**
	   * The setupFail and setupTimeout ids each read their own StringIds field, separate from
	   * SRC_setting_save_failed.
	   */
	  public final static int  SRC_deviceSetting_setupFail=  StringIds.deviceSetting_setupFail;
	  
	  
	  public final static int  SRC_deviceSetting_setupTimeout=  StringIds.deviceSetting_setupTimeout; 

	  
	  /**
	   * SRC_play_changeHD_alert is separate from SRC_HD and SRC_devicesetting_hd.
	   */
	  public final static int  SRC_play_changeHD_alert=  StringIds.play_changeHD_alert;
	  
	  public final static int  SRC_deviceSettings_voice=  StringIds.deviceSettings_voice;
	  
	  
	  /**
	   * The four person ids (about, companyInfo, privacyPolicy, userPolicy) each copy their own
	   * StringIds field, as does SRC_person_Service_terms further down.
	   */
	  public final static int  SRC_person_about=  StringIds.person_about;
	  
	  public final static int  SRC_person_companyInfo=  StringIds.person_companyInfo;
	  
	  public final static int  SRC_person_privacyPolicy=  StringIds.person_privacyPolicy;
	  
	  public final static int  SRC_person_userPolicy=  StringIds.person_userPolicy;
	  
	  
	  /**
	   * previreMode is spelled as in StringIds; SRC_person_setting_selectPreviewMode on the next
	   * field reads a different StringIds field, and its fluency variant reads a third.
	   */
	  public final static int  SRC_person_setting_previreMode=  StringIds.person_setting_previreMode;
	  
	  public final static int  SRC_person_setting_selectPreviewMode=  StringIds.person_setting_selectPreviewMode;
	  
	  /**
	   * The videoBackup ids from here on (startTime, endTime, selectVideo, loading, cancelLoading,
	   * networkRate) each read their own StringIds field.
	   */
	  public final static int  SRC_deviceSetting_videoBackup=  StringIds.deviceSetting_videoBackup; //视频下载
	  
	  
	  public final static int  SRC_deviceSetting_videoBackup_startTime=  StringIds.deviceSetting_videoBackup_startTime; //设置开始时间
	  
	  public final static int  SRC_deviceSetting_videoBackup_endTime=  StringIds.deviceSetting_videoBackup_endTime; //设置结束时间
	  
	  
	  public final static int  SRC_person_setting_selectPreviewMode_fluency=  StringIds.person_setting_selectPreviewMode_fluency;
	  
	  
	  /**
	   * SRC_register_agreement and SRC_register_agreementAnd are separate from
	   * SRC_register_useApply and SRC_register_useApplyAgree declared further down.
	   */
	  public final static int  SRC_register_agreement=  StringIds.register_agreement;
	  
	  public final static int  SRC_register_agreementAnd=  StringIds.register_agreementAnd;
	  
	  
	  /**
	   * Six time-part ids follow (YY, MM, DD, HH, mm, SS). SRC_..._startTimeMM and
	   * SRC_..._startTimemm differ only in letter case; Java keeps them as two fields, each read
	   * from its own case-matching StringIds field.
	   */
	  public final static int  SRC_deviceSetting_videoBackup_startTimeYY=  StringIds.deviceSetting_videoBackup_startTimeYY; //YY（选择时间）
	  
	  public final static int  SRC_deviceSetting_videoBackup_startTimeMM=  StringIds.deviceSetting_videoBackup_startTimeMM; //MM（选择时间）
	  
	  
	  public final static int  SRC_deviceSetting_videoBackup_startTimeDD=  StringIds.deviceSetting_videoBackup_startTimeDD; //DD（选择时间）
	  
	  public final static int  SRC_deviceSetting_videoBackup_startTimeHH=  StringIds.deviceSetting_videoBackup_startTimeHH; //HH（选择时间）
	  
	  /**
	   * Lower-case mm, unlike the upper-case MM field above; confusing the two in a caller gives
	   * the other StringIds id with no compile error.
	   */
	  public final static int  SRC_deviceSetting_videoBackup_startTimemm=  StringIds.deviceSetting_videoBackup_startTimemm; //mm（选择时间）
	  
	  public final static int  SRC_deviceSetting_videoBackup_startTimeSS=  StringIds.deviceSetting_videoBackup_startTimeSS; //SS（选择时间）
	  
	  public final static int  SRC_deviceSetting_videoBackup_selectVideo=  StringIds.deviceSetting_videoBackup_selectVideo; //选择下载视频
	  
	  public final static int  SRC_deviceSetting_videoBackup_loading=  StringIds.deviceSetting_videoBackup_loading;
	  
	  public final static int  SRC_deviceSetting_videoBackup_cancelLoading=  StringIds.deviceSetting_videoBackup_cancelLoading;
	  
	  public final static int  SRC_deviceSetting_videoBackup_networkRate=  StringIds.deviceSetting_videoBackup_networkRate;

	  public final static int  SRC_register_useApply=  StringIds.register_useApply;
	  
	  public final static int  SRC_register_useApplyAgree=  StringIds.register_useApplyAgree;
	  
	  /**
	   * SRC_deviceSetting_dateFormatter is only an id; nothing here formats a date.
	   */
	  public final static int  SRC_deviceSetting_dateFormatter=  StringIds.deviceSetting_dateFormatter;
	  
	  /**
	   * SRC_device_share_noExist is separate from SRC_device_share_for_failure and
	   * SRC_device_share_delete_failure.
	   */
	  public final static int  SRC_device_share_noExist=  StringIds.device_share_noExist;
	  
	  public final static int  SRC_person_Service_terms=  StringIds.person_Service_terms;
	  

	  
	   /**
	    * The wlan hint below copies this field, so both wlan hint names resolve to
	    * StringIds.meDevice_shake_wlanaid_hint.
	    */
	   public final static int  SRC_meDevice_shake_wlanaid_hint=  StringIds.meDevice_shake_wlanaid_hint; //1.5以下SDK无法检索设备

	  

	   /**
	    * Copies SRC_meDevice_shake_wlanaid_hint rather than a StringIds field of its own name, so
	    * the two are equal; Java's forward-reference rule keeps this field below the one it
	    * copies.
	    */
	   public final static int  SRC_meDevice_shake_wlan_hint=  SRC_meDevice_shake_wlanaid_hint; //4G摇一摇，对于SDK4.1版本的设备无法检索到设备
	   
	   public final static int  SRC_person_Backup_video=  StringIds.person_Backup_video;
	   
	   
	   /**
	    * SRC_deviceSetting_highest and _lowest are separate from SRC_high and SRC_low.
	    */
	   public final static int  SRC_deviceSetting_highest=  StringIds.deviceSetting_highest;
	   
	   public final static int  SRC_deviceSetting_lowest=  StringIds.deviceSetting_lowest;

	   /**
	    * The mode_select, athome and offhome ids are separate from the devicelist switch
	    * inhome/outhome ids and the inhome/outhome prompts declared later.
	    */
	   public final static int  SRC_deviceSetting_mode_select=  StringIds.deviceSetting_mode_select;
	   
	   
	   public final static int  SRC_deviceSetting_athome=  StringIds.deviceSetting_athome;
	   
	   public final static int  SRC_deviceSetting_offhome=  StringIds.deviceSetting_offhome;
	   
	   
	   /**
	    * SRC_deviceSetting_AP_password and SRC_deviceSetting_modify_AP_password_success each read
	    * their own StringIds field.
	    */
	   public final static int  SRC_deviceSetting_AP_password=  StringIds.deviceSetting_AP_password;

	   
	   /**
	    * The Equipment_WIFI and Change_WIFI ids, and the select and modified_success variants
	    * below, are four separate StringIds fields.
	    */
	   public final static int  SRC_deviceSetting_Equipment_WIFI=  StringIds.deviceSetting_Equipment_WIFI;
	   
	   public final static int  SRC_deviceSetting_Change_WIFI=  StringIds.deviceSetting_Change_WIFI;
	   
	   
	   
	   
	   public final static int  SRC_deviceSetting_Change_WIFI_select=  StringIds.deviceSetting_Change_WIFI_select;
	   
	   public final static int  SRC_deviceSetting_Change_WIFI_modified_success=  StringIds.deviceSetting_Change_WIFI_modified_success;
	   
	   
	   public final static int  SRC_device_playback_Total_video=  StringIds.device_playback_Total_video;

	   
	   /**
	    * The SRC_ name uses deviceSetting but the StringIds source uses devicesetting in lower
	    * case, so the two differ in one letter.
	    */
	   public final static int  SRC_deviceSetting_preview_Backup_channel=  StringIds.devicesetting_preview_Backup_channel;

	   public final static int  SRC_deviceSetting_modify_AP_password_success=  StringIds.deviceSetting_modify_AP_password_success;

	   /**
	    * Reads StringIds.device_setting_preview_switch_channel, with device_setting split by an
	    * underscore, not a deviceSetting field.
	    */
	   public final static int  SRC_deviceSetting_preview_switch_channel=  StringIds.device_setting_preview_switch_channel;

	   
	   /**
	    * The Videobackup ids here read StringIds fields spelled devicesetting in lower case, while
	    * the SRC_ names use deviceSetting.
	    */
	   public final static int  SRC_deviceSetting_Videobackup_Set_starttime =  StringIds.devicesetting_Videobackup_Set_starttime; //设置开始时间
	   public final static int  SRC_deviceSetting_Videobackup_Set_endtime =  StringIds.devicesetting_Videobackup_Set_endtime; //设置结束时间
	   /**
	    * Reads devicesetting_Videobackup_add, separate from the plain SRC_add id.
	    */
	   public final static int  SRC_deviceSetting_Videobackup_add =  StringIds.devicesetting_Videobackup_add; //添加
	   /**
	    * Reads StringIds.devSettings_schedule_error_timeComparing, so it equals
	    * SRC_devSettings_schedule_error_timeComparing.
	    */
	   public final static int  SRC_deviceSetting_Videobackup_endtime_morethan_starttime =  StringIds.devSettings_schedule_error_timeComparing; //结束时间必须大于开始时间
	   
	   /**
	    * The three Eliminar ids (video, video_unrecover, success) each read their own lower-case
	    * devicesetting StringIds field.
	    */
	   public final static int  SRC_deviceSetting_Videobackup_Eliminar_video =  StringIds.devicesetting_Videobackup_Eliminar_video; //是否删除
	   public final static int  SRC_deviceSetting_Videobackup_Eliminar_video_unrecover =  StringIds.devicesetting_Videobackup_Eliminar_video_unrecover; //删除的视频将无法恢复
	   public final static int  SRC_deviceSetting_Videobackup_Eliminar_success =  StringIds.devicesetting_Videobackup_Eliminar_success; //删除成功
	   
	   public final static int  SRC_deviceSetting_Videobackup_save_to_system_album =  StringIds.devicesetting_Videobackup_save_to_system_album; //视频已保存到系统相册
	   /**
	    * Reads StringIds.deviceSetting_videoBackup_loadNum, not a Videobackup_videos field.
	    */
	   public final static int  SRC_deviceSetting_Videobackup_videos =  StringIds.deviceSetting_videoBackup_loadNum; //个数据
	   /**
	    * The download failed, fluctuations and again ids each copy their own lower-case
	    * devicesetting StringIds field.
	    */
	   public final static int  SRC_deviceSetting_Videobackup_download_failed =  StringIds.devicesetting_Videobackup_download_failed; //下载失败
	   public final static int  SRC_deviceSetting_Videobackup_download_fluctuations =  StringIds.devicesetting_Videobackup_download_fluctuations; //当前网络波动较大
	   public final static int  SRC_deviceSetting_Videobackup_download_again =  StringIds.devicesetting_Videobackup_download_again; //是否继续下载
	   
	   /**
	    * The three Alarm_Settings ids copy same-named StringIds fields, separate from
	    * SRC_devicesetting_alarm_time_set near the end.
	    */
	   public final static int  SRC_deviceSetting_Alarm_Settings =  StringIds.deviceSetting_Alarm_Settings; //报警时间设置
	   public final static int  SRC_deviceSetting_Alarm_Settings_time =  StringIds.deviceSetting_Alarm_Settings_time; //时间：
	   public final static int  SRC_deviceSetting_Alarm_Settings_select_time_period =  StringIds.deviceSetting_Alarm_Settings_select_time_period; //请选择时段
	   
	   

	     public final static int SRC_log_make_sure_phone_number=  StringIds.log_make_sure_phone_number;//请确认输入手机号正确，如有升级，请到官网下载最新版本
	     



	   
	   public final static int  SRC_devicesetting_Videobackup_time_prompt =  StringIds.devicesetting_Videobackup_time_prompt; //已经录像计划，不能手动修改信息，
	   
	   /**
	    * SRC_Japanese completes the language ids with its own StringIds field.
	    */
	   public final static int SRC_Japanese=  StringIds.Japanese;//日语
	  
	   /**
	    * Six person_setting_preview ids follow, copied from same-named StringIds fields; they are
	    * separate from the preview_preset ids declared later.
	    */
	   public final static int  SRC_person_setting_preview_position_between_section =  StringIds.person_setting_preview_position_between_section;//左右移动距离
	   public final static int  SRC_person_setting_preview_Preset_setting =  StringIds.person_setting_preview_Preset_setting;//预置位设置
	   public final static int  SRC_person_setting_preview_enterpreset =  StringIds.person_setting_preview_enterpreset;//进入预置位
	   public final static int  SRC_person_setting_preview_transfer =  StringIds.person_setting_preview_transfer;//移动云台至预置位
	   public final static int  SRC_person_setting_preview_Clear =  StringIds.person_setting_preview_Clear;//清除预置位
	   public final static int  SRC_person_setting_preview_Clear_success =  StringIds.person_setting_preview_Clear_success;//清除预置位成功

	   /**
	    * Of the three gwdeviceSetting ids, only the one with the double underscore differs from
	    * its source name.
	    */
	   public final static int  SRC_gwdeviceSetting_set_signal_path =  StringIds.gwdeviceSetting_set_signal_path;//信号通路设置
	   public final static int  SRC_gwdeviceSetting_choose_signal_path =  StringIds.gwdeviceSetting_choose_signal_path;//选择信号通路
	   /**
	    * The SRC_ name has a double underscore, while StringIds.gwdeviceSetting_signal_path has
	    * one.
	    */
	   public final static int  SRC_gwdeviceSetting__signal_path =  StringIds.gwdeviceSetting_signal_path;//信号通路
	   /**
	    * The switch inhome and outhome ids and their success variants each copy their own
	    * StringIds field.
	    */
	   public final static int  SRC_devicelist_Offline_help_view =  StringIds.devicelist_Offline_help_view;//点击查看更多帮助信息
	   public final static int  SRC_devicelist_switch_inhome =  StringIds.devicelist_switch_inhome;//切换到在家模式
	   public final static int  SRC_devicelist_switch_inhome_success =  StringIds.devicelist_switch_inhome_success;//成功切换到在家模式
	   public final static int  SRC_devicelist_switch_outhome =  StringIds.devicelist_switch_outhome;//切换到离家模式
	   public final static int  SRC_devicelist_switch_outhome_success =  StringIds.devicelist_switch_outhome_success;//成功切换到离家模式
	   /**
	    * Eight devicelist_share_equipment ids follow, each from the StringIds field of the same
	    * name, plus a QR_code_prompt id declared a few fields down.
	    */
	   public final static int  SRC_devicelist_share_equipment_rights =  StringIds.devicelist_share_equipment_rights;//设备权限
	   public final static int  SRC_devicelist_share_equipment_Video_preview =  StringIds.devicelist_share_equipment_Video_preview;//视频预览
	   public final static int  SRC_devicelist_share_equipment_Video_playback =  StringIds.devicelist_share_equipment_Video_playback;//视频回放
	   public final static int  SRC_devicelist_share_equipment_Video_download =  StringIds.devicelist_share_equipment_Video_download;//视频下载
	   public final static int  SRC_devicelist_share_equipment_QR_code =  StringIds.devicelist_share_equipment_QR_code;//二维码
	   public final static int  SRC_devicelist_share_equipment_Always_effective =  StringIds.devicelist_share_equipment_Always_effective;//分享有效期永久
	   public final static int  SRC_devicelist_share_equipment_Custom_time =  StringIds.devicelist_share_equipment_Custom_time;//自定义
	   public final static int  SRC_devicelist_share_equipment_valid_time =  StringIds.devicelist_share_equipment_valid_time;//结束时间
	   /**
	    * Unlike SRC_gwdeviceSetting__signal_path, this field's double underscore matches its
	    * StringIds source exactly.
	    */
	   public final static int  SRC_gwdeviceSetting__signal_path_tip =  StringIds.gwdeviceSetting__signal_path_tip;//注：网关的HDMI接口只能播放喇叭，选其他EAL时，前门铃仍只会播放喇叭声音
	   public final static int  SRC_device_view_tip =  StringIds.device_view_tip;//查看帮助
	   public final static int  SRC_devicelist_Doorbell_device_Push =  StringIds.devicelist_Doorbell_device_Push;//门铃猫眼设备推送通道
	   public final static int  SRC_devicelist_share_equipment_QR_code_prompt =  StringIds.devicelist_share_equipment_QR_code_prompt;//展示该二维码来分享设备权限
	   /**
	    * SRC_play_PTZ_speed_grade reads its own StringIds field, separate from
	    * SRC_preview_ptz_speed_grade declared later.
	    */
	   public final static int  SRC_play_PTZ_speed_grade =  StringIds.play_PTZ_speed_grade;//云台速度等级
	   public final static int  SRC_play_level =  StringIds.play_level;//级


	   /**
	    * The Custom_play id copies the same-named field. The doorbell tone id reads
	    * StringIds.devicesetting_doorbell_tone, which is lower-case and lacks Alarm_.
	    */
	   public final static int  SRC_deviceSetting_Alarm_voice_Custom_play =  StringIds.deviceSetting_Alarm_voice_Custom_play;//自定义播放
	   /**
	    * Reads StringIds.devicesetting_doorbell_tone, not a field with Alarm_ in its name.
	    */
	   public final static int  SRC_deviceSetting_Alarm_doorbell_tone =  StringIds.devicesetting_doorbell_tone;//门铃提示音设置




	   //页面内容
	   public final static int  SRC_person_more_help_title =  StringIds.devicelist_offline_help_content_more_help;//更多帮助
	   /**
	    * SRC_person_more_help_title and the numbered more_help texts read
	    * devicelist_offline_help_content_more_help fields, with numbers spelled one, tow, three,
	    * four, five. SRC_person_offline_help_text_4 also reads the title's field, so it equals
	    * SRC_person_more_help_title.
	    */
	   public final static int  SRC_person_more_help_text_1 =  StringIds.devicelist_offline_help_content_more_help_one;//1修改设备网络后，尽量不要重新
	   public final static int  SRC_person_more_help_text_2 =  StringIds.devicelist_offline_help_content_more_help_tow;//2重置设备时需拔掉网线或关闭路由
	   public final static int  SRC_person_more_help_text_3 =  StringIds.devicelist_offline_help_content_more_help_three;//3如果局域网内有多台设备在线，尽量
	   public final static int  SRC_person_more_help_text_4 =  StringIds.devicelist_offline_help_content_more_help_four;//SDK版本更高看不到list页面，如果列表出现偶发性不能显示在线设备，且设备在线，请将手机重启
	   public final static int  SRC_person_more_help_text_5 =  StringIds.devicelist_offline_help_content_more_help_five;//5手机连接P2P模块的WiFi热点，设备无法上线
	   /**
	    * Reads StringIds.devicelist_offline_help; the three numbered offline help texts below read
	    * the content_one, content_tow and content_three fields.
	    */
	   public final static int  SRC_person_offline_help_title =  StringIds.devicelist_offline_help;//设备掉线帮助
	   public final static int  SRC_person_offline_help_text_1 =  StringIds.devicelist_offline_help_content_one;//1设备修改3G/4G账号有可能掉线
	   public final static int  SRC_person_offline_help_text_2 =  StringIds.devicelist_offline_help_content_tow;//2如路由器掉电/重启导致设备无法在线/掉线
	   public final static int  SRC_person_offline_help_text_3 =  StringIds.devicelist_offline_help_content_three;//3由于连接无线的公共场所，防火墙的限制，容易导致无法连接阿里云的服务器 5.心跳连接超时
	   /**
	    * Reads the same StringIds field as SRC_person_more_help_title, so the two fields hold one
	    * value.
	    */
	   public final static int  SRC_person_offline_help_text_4 =  StringIds.devicelist_offline_help_content_more_help;//更多帮助


	    //adddevice
	    public final static int SRC_adddevice_smartlink =  StringIds.adddevice_smartlink;//智能添加
        /**
         * SRC_devicelist_switch_Family_mode is separate from SRC_devicelist_switch_inhome, each
         * backed by its own StringIds field.
         */
        public final static int SRC_devicelist_switch_Family_mode =  StringIds.devicelist_switch_Family_mode;//切换到在家模式




	  //adddeevice_smartlink_prompt
	    public final static int SRC_adddeevice_smartlink_prompt =  StringIds.adddeevice_smartlink_prompt;//使用智能添加添加设备，请先点击右下角扫一扫，添加成功后智能添加
	    /**
	     * The SRC_ name ends in lower-case wifi, but the value comes from
	     * StringIds.adddeevice_smartlink_prompt_WIFI.
	     */
	    public final static int SRC_adddeevice_smartlink_prompt_wifi =  StringIds.adddeevice_smartlink_prompt_WIFI;//智能添加 请输入WIFI密码
	    /**
	     * adddeevice and promp are spelled as in StringIds; the network prompts a few fields down
	     * use the same adddeevice spelling.
	     */
	    public final static int SRC_adddeevice_WIFI_promp =  StringIds.adddeevice_WIFI_promp;//请打开手机网络并连接WiFi，并输入WiFi密码
	    public final static int SRC_addDevice_smartlink_Distribution_network =  StringIds.addDevice_smartlink_Distribution_network;//设备分配网络
	    public final static int SRC_addDevice_smartlink_Distribution_network_device =  StringIds.addDevice_smartlink_Distribution_network_device;//设备正在配网中，请勿重复操作
	    /**
	     * smartlin in the failure id is spelled as in StringIds; the smartlink distribution ids
	     * each read their own field.
	     */
	    public final static int SRC_smartlink_device_distribution_networking =  StringIds.smartlink_device_distribution_networking;//正在分配网络中
	    public final static int SRC_smartlink_device_distribution_networking_time =  StringIds.smartlink_device_distribution_networking_time;//分配网络将用时3分钟左右，请耐心等待，期间设备无法添加，稍后再试
	    public final static int SRC_smartlin_distribution_network_fail =  StringIds.smartlin_distribution_network_fail;//网络分配失败
	    public final static int SRC_adddeevice_network_prompt_mobile =  StringIds.adddeevice_network_prompt_mobile;//手机已经连接wifi网络，请断开手机wifi网络重试
	    public final static int SRC_adddeevice_network_prompt =  StringIds.adddeevice_network_prompt;//请手机连接兼容智能配网的路由器（2.4G）
	    /**
	     * The grouping ids from here to devicelist_device copy same-named StringIds fields, and
	     * SRC_device_group_add later reads a separate field from SRC_device_add_group.
	     */
	    public final static int SRC_device_grouping =  StringIds.device_grouping;//设备分组
	    public final static int SRC_device_add_group =  StringIds.device_add_group;//添加分组
	    public final static int SRC_device_Select_video_channel =  StringIds.device_Select_video_channel;//请选择视频通道
	    public final static int SRC_device_group_name =  StringIds.device_group_name;//分组名称
	    public final static int SRC_device_group_give_name =  StringIds.device_group_give_name;//请给分组起个名字
	    public final static int SRC_device_group_name_already_exist =  StringIds.device_group_name_already_exist;//该名称已存在
	    public final static int SRC_device_group_Upper_limit =  StringIds.device_group_Upper_limit;//请确认分组名称已达上限
	    public final static int SRC_device_change_group_name =  StringIds.device_change_group_name;//分组名称修改
	    public final static int SRC_device_manage_group =  StringIds.device_manage_group;//管理分组
	    /**
	     * SRC_addDevice_point and SRC_adddevice_add_manully each read their own StringIds field;
	     * manully is spelled as in StringIds.
	     */
	    public final static int SRC_addDevice_point =  StringIds.addDevice_point;//扫一扫
	    public final static int SRC_adddevice_add_manully =  StringIds.adddevice_add_manully;//手动添加
	    public final static int SRC_devicelis_playback =  StringIds.devicelis_playback;//点击回放将直接跳转到该设备回放列表
	    public final static int SRC_device_grouping_add_success =  StringIds.device_grouping_add_success;//添加分组成功
	    public final static int SRC_device_grouping_edit_success =  StringIds.device_grouping_edit_success;//编辑分组成功
        public final static int SRC_device_grouping_delete =  StringIds.device_grouping_delete;//确定删除分组？
	    public final static int SRC_device_group_unexist =  StringIds.device_group_unexist;//该分组不存在,无法保存
	    public final static int SRC_device_group_unempty =  StringIds.device_group_unempty;//分组内有设备无法删除
        public final static int SRC_device_group_least_one_camera =  StringIds.device_group_least_one_camera;//请至少选择一台摄像机
        public final static int SRC_devicelist_device =  StringIds.devicelist_device;//devicelist device

        //当前时区
        public final static int SRC_devicesetting_time_synchronization =  StringIds.devicesetting_time_synchronization;//当前时区
        /**
         * The tone-setting ids here copy same-named StringIds fields;
         * SRC_deviceSetting_tone_Settings_Custom is separate from
         * SRC_devicelist_share_equipment_Custom_time.
         */
        public final static int SRC_deviceSetting_tone_Settings_Custom =  StringIds.deviceSetting_tone_Settings_Custom;//自定义
        public final static int SRC_deviceSetting_tone_Settings_default =  StringIds.deviceSetting_tone_Settings_default;//选择系统铃声
        public final static int SRC_deviceSetting_time_length =  StringIds.deviceSetting_time_length;//时长：
        public final static int SRC_deviceSetting_time_too_short_prompt =  StringIds.deviceSetting_time_too_short_prompt;//时间太短，请重新录制
        public final static int SRC_deviceSetting_time_too_long_prompt =  StringIds.deviceSetting_time_too_long_prompt;//时间太长，只能录制10秒
        public final static int SRC_deviceSetting_custom_tone_set =  StringIds.deviceSetting_custom_tone_set;//自定义铃声设置
        /**
         * Only an id; this class stores no retry count or wait time.
         */
        public final static int SRC_smartlink_device_number_prompt =  StringIds.smartlink_device_number_prompt;//设备添加超过5次，请耐心等待5分钟后再尝试扫码配网
        public final static int SRC_devicesetting_tf_abnormal_prompt =  StringIds.devicesetting_tf_abnormal_prompt;//TF卡异常


    //高级设置
    public final static int SRC_devicesetting_advanced_settings =  StringIds.devicesetting_advanced_settings;//高级设置
    /**
     * The advanced-settings ids copy same-named StringIds fields. SRC_devicesetting_set_csc shares
     * its source with SRC_set_video_color_style.
     */
    public final static int SRC_devicesetting_Motion_detection_management =  StringIds.devicesetting_Motion_detection_management;//移动侦测管理
    public final static int SRC_devicesetting_Video_image_settings =  StringIds.devicesetting_Video_image_settings;//视频画面设置
    public final static int SRC_devicesetting_Time_recording_management =  StringIds.devicesetting_Time_recording_management;//定时录像管理
    public final static int SRC_devicesetting_Set_recording_schedule =  StringIds.devicesetting_Set_recording_schedule;//设置定时录像计划！
    /**
     * Reads the same StringIds.devicesetting_set_csc as SRC_set_video_color_style, so both names
     * yield one id.
     */
    public final static int SRC_devicesetting_set_csc =  StringIds.devicesetting_set_csc;//设置动态CSC模式
    public final static int SRC_devicesetting_Choose_daylight_saving_time =  StringIds.devicesetting_Choose_daylight_saving_time;//夏令时反馈错误请按照夏令时结束=开始时间+1H来操作	
    public final static int SRC_devicesetting_device_alert_tone =  StringIds.devicesetting_device_alert_tone;//设备提示音设置



   /**
    * SRC_devicelist_wrong_user_name_password is separate from SRC_devicelist_device_password_error
    * and SRC_device_password_error.
    */
   public final static int SRC_devicelist_wrong_user_name_password = StringIds.devicelist_wrong_user_name_password;//用户名或密码错误，请重新输入

   /**
    * Reads StringIds.MJRefreshHeaderDateTodayText, not a person_alarm_selct_time_today field, so
    * renaming that StringIds entry breaks this line alone among the filter ids.
    */
   public final static int SRC_person_alarm_selct_time_today = StringIds.MJRefreshHeaderDateTodayText;//Today(筛选时间)
   /**
    * The six filter weekday ids and SRC_person_alarm_filter copy same-named StringIds fields,
    * separate from SRC_Monday to SRC_Sunday.
    */
   public final static int SRC_person_alarm_selct_time_monday = StringIds.person_alarm_selct_time_monday;//Monday (筛选时间)
   public final static int SRC_person_alarm_selct_time_tuesday = StringIds.person_alarm_selct_time_tuesday;//Tuesday (筛选时间)
   public final static int SRC_person_alarm_selct_time_wed = StringIds.person_alarm_selct_time_wed;//Wednesday (筛选时间)
   public final static int SRC_person_alarm_selct_time_thur = StringIds.person_alarm_selct_time_thur;//Thursday (筛选时间)
   public final static int SRC_person_alarm_selct_time_fri = StringIds.person_alarm_selct_time_fri;//Friday (筛选时间)
   public final static int SRC_person_alarm_selct_time_sat = StringIds.person_alarm_selct_time_sat;//Saturday (筛选时间)
   public final static int SRC_person_alarm_selct_time_sun = StringIds.person_alarm_selct_time_sun;//Sunday (筛选时间)
   public final static int SRC_person_alarm_filter = StringIds.person_alarm_filter;//Filter (筛选时间)
   /**
    * SRC_person_save_success and SRC_person_save_fail are separate from SRC_save_success and
    * SRC_setting_save_failed.
    */
   public final static int SRC_person_save_success = StringIds.person_save_success;//savesuccess保存成功
   public final static int SRC_person_save_fail = StringIds.person_save_fail;//save fail保存失败	
   public final static int SRC_person_alarm_share_fail = StringIds.person_alarm_share_fail;//share fail分享失败	
   public final static int SRC_person_alarm_image_unsxist = StringIds.person_alarm_image_unsxist;//image unsxist图片不存在	



   /**
    * Ten signal-detection ids follow, each copied from the StringIds field of the same name; a
    * separate Test_results_failed id is declared later.
    */
   public final static int SRC_devicesetting_Device_signal_detection = StringIds.devicesetting_Device_signal_detection;//设备信号监测
   public final static int SRC_devicesetting_Device_signal_Start_test = StringIds.devicesetting_Device_signal_Start_test;//开始测试
   public final static int SRC_devicesetting_Device_signal_click = StringIds.devicesetting_Device_signal_click;//点击“开始测试”，开始检测设备信号
   public final static int SRC_devicesetting_Device_signal_checking = StringIds.devicesetting_Device_signal_checking;//正在监测中……
   public final static int SRC_devicesetting_Device_signal_Being_tested = StringIds.devicesetting_Device_signal_Being_tested;//测试中，该过程大约需要一分钟
   public final static int SRC_devicesetting_Device_signal_Test_results = StringIds.devicesetting_Device_signal_Test_results;//测试结果
   public final static int SRC_devicesetting_Device_signal_level = StringIds.devicesetting_Device_signal_level;//信号等级
   public final static int SRC_devicesetting_Device_signal_Network_bandwidth = StringIds.devicesetting_Device_signal_Network_bandwidth;//网络带宽
   public final static int SRC_devicesetting_Device_signal_Change = StringIds.devicesetting_Device_signal_Change;//将会更改位置并上传更新图片，是否继续？
   public final static int SRC_devicesetting_Device_signal_test_again = StringIds.devicesetting_Device_signal_test_again;//测试信号失败，请重新测试
   /**
    * The three person_preview ids each read their own StringIds field; the existing comment text
    * is not part of the value.
    */
   public final static int SRC_person_preview_original = StringIds.person_preview_original;//原图:1280*720
   public final static int SRC_person_preview_video_size = StringIds.person_preview_video_size;//视频尺寸:
   public final static int SRC_person_preview_Signal_strength = StringIds.person_preview_Signal_strength;//信号强度:

	/**
	 * Six crash-upload ids follow, each from the same-named StringIds field.
	 */
	public final static int SRC_person_set_Upload_crash_file = StringIds.person_set_Upload_crash_file; //上传奔溃文件
	public final static int SRC_person_set_Upload_crash_filing = StringIds.person_set_Upload_crash_filing;	//正在为您上传崩溃文件
	public final static int SRC_person_set_Upload_crash_success = StringIds.person_set_Upload_crash_success;	//上传崩溃文件成功
	public final static int SRC_person_set_Upload_crash_fail =StringIds.person_set_Upload_crash_fail; //上传崩溃文件失败
	public final static int SRC_person_set_Upload_crash_filing_no =  StringIds.person_set_Upload_crash_filing_no; //没有为您上传	

	public final static int SRC_person_set_Upload_crash_filing_failed = StringIds.person_set_Upload_crash_filing_failed; //为您上传失败
	
	/**
	 * The inhome and outhome prompts are separate from the switch ids and from
	 * SRC_deviceSetting_athome and _offhome.
	 */
	public final static int SRC_devicelist_inhome_prompt = StringIds.devicelist_inhome_prompt;	 //在家模式提示
	public final static int SRC_devicelist_outhome_prompt = StringIds.devicelist_outhome_prompt;	 //离家模式提示

	/**
	 * Reads StringIds.devicesetting_Device_Alarm_tone, which has Device_ in its name, unlike the
	 * SRC_ field.
	 */
	public final static int SRC_devicesetting_Alarm_tone = StringIds.devicesetting_Device_Alarm_tone; //设备告警提示音

	public final static int SRC_cloud_gw_upgrade = StringIds.cloud_gw_upgrade;


  /**
   * Reads StringIds.adddevice_Wireless_add_mode_prompt, a name unrelated to device_mode_msg.
   */
  public final static int SRC_device_mode_msg = StringIds.adddevice_Wireless_add_mode_prompt; //有线设备是否采用无线连接重启设备后将无法连接上该设备？
	
	/**
	 * Reads StringIds.adddevice_Wireless_add_mode_confirm_connect, a name unrelated to
	 * device_connected.
	 */
	public final static int SRC_device_connected = StringIds.adddevice_Wireless_add_mode_confirm_connect; //请确保设备和手机已连接相同wifi


	/**
	 * The center correction ids copy same-named StringIds fields. The radius_tow and center_tow
	 * variants read fields separate from radius and Center.
	 */
	public final static int SRC_devicesetting_Video_center_correction = StringIds.devicesetting_Video_center_correction; //视频中心校正

	public final static int SRC_devicesetting_video_center_correction_radius = StringIds.devicesetting_video_center_correction_radius;//中心校正半径
	public final static int SRC_devicesetting_video_center_correction_Center = StringIds.devicesetting_video_center_correction_Center;//中心校正圆心
	public final static int SRC_devicesetting_video_center_correction_Installation_mode = StringIds.devicesetting_video_center_correction_Installation_mode;//安装模式
	public final static int SRC_devicesetting_video_center_correction_Wall_mounted_lens_horizontal = StringIds.devicesetting_video_center_correction_Wall_mounted_lens_horizontal;//壁装-镜头水平
	public final static int SRC_devicesetting_Video_center_correction_Ceiling_lens_down = StringIds.devicesetting_Video_center_correction_Ceiling_lens_down;//顶装-镜头向下
	public final static int SRC_devicesetting_Video_center_correction_panorama = StringIds.devicesetting_Video_center_correction_panorama;//全景
	/**
	 * Separate from SRC_devicesetting_video_center_correction_radius; the two radius ids read
	 * different StringIds fields and differ in the case of Video.
	 */
	public final static int SRC_devicesetting_Video_center_correction_radius_tow = StringIds.devicesetting_Video_center_correction_radius_tow;//中心校正半径
	public final static int SRC_devicesetting_Video_center_correction_center_tow = StringIds.devicesetting_Video_center_correction_center_tow;//中心校正圆心


	/**
	 * The privacy-area ids copy same-named StringIds fields;
	 * SRC_devicesetting_privacy_area_Upper_limit holds only an id, with no limit value stored
	 * here.
	 */
	public final static int SRC_devicesetting_privacy_set = StringIds.devicesetting_privacy_set;//隐私区域设置
	public final static int SRC_devicesetting_privacy_Description = StringIds.devicesetting_privacy_Description;//说明：隐私区域是第一优先级，所有编号都可以设置为隐私区域 新建区域 隐私区域编号：(单选) 区域坐标 高： 宽： 取消 保存 删除 

	public final static int SRC_devicesetting_new_zone = StringIds.devicesetting_new_zone; //新建区域
	public final static int SRC_devicesetting_privacy_area_number = StringIds.devicesetting_privacy_area_number; //隐私区域编号
	public final static int SRC_devicesetting_area_coordinates = StringIds.devicesetting_area_coordinates; //区域坐标
	public final static int SRC_devicesetting_area_height = StringIds.devicesetting_area_height; //高：
	public final static int SRC_devicesetting_area_width = StringIds.devicesetting_area_width; //宽：

	public final static int SRC_devicesetting_delete_area = StringIds.devicesetting_delete_area; //是否删除该区域：
	public final static int SRC_devicesetting_privacy_area_Upper_limit = StringIds.devicesetting_privacy_area_Upper_limit; //隐私区域上限为4

	/**
	 * The motion-area ids mostly copy same-named fields. SRC_devicesetting__area_Zoom and
	 * SRC_devicesetting__area_motion use a double underscore that their StringIds sources lack.
	 */
	public final static int SRC_devicesetting_motion_area_set = StringIds.devicesetting_motion_area_set; //移动侦测区域设置

	public final static int SRC_devicesetting_motion_area_description = StringIds.devicesetting_motion_area_description; //说明：移动侦测区域监测阈值灵敏度要大于编码阈值灵敏度，最多可设置4个编号的区域

	public final static int SRC_devicesetting_Save_inquiry = StringIds.devicesetting_Save_inquiry; //是否保存检测区域配置？
	public final static int SRC_devicesetting_motion_area_Upper_limit = StringIds.devicesetting_motion_area_Upper_limit; //区域上限为4
	public final static int SRC_devicesetting_area_number = StringIds.devicesetting_area_number; //区域编号
	/**
	 * Double underscore in the SRC_ name; the source is StringIds.devicesetting_area_Zoom.
	 */
	public final static int SRC_devicesetting__area_Zoom = StringIds.devicesetting_area_Zoom; //缩放
	/**
	 * Double underscore in the SRC_ name; the source is StringIds.devicesetting_area_motion.
	 */
	public final static int SRC_devicesetting__area_motion = StringIds.devicesetting_area_motion; //移动侦测


	/**
	 * The wireless-add ids here copy same-named StringIds fields, separate from
	 * SRC_device_mode_msg, which reads the mode_prompt field.
	 */
	public final static int SRC_adddevice_Wireless_add_connect_failed = StringIds.adddevice_Wireless_add_connect_failed; //连接失败，请重新连接，或按复位键/Reset/或reset> 5s直至。

	public final static int SRC_adddevice_Wireless_add_not_support = StringIds.adddevice_Wireless_add_not_support; //当前设备暂不支持。

	public final static int SRC_adddevice_Wireless_add_mode_wired_device_password = StringIds.adddevice_Wireless_add_mode_wired_device_password; //有线设备是否采用无线连接重启设备后将无法连接上该设备

	public final static int SRC_person_alarm_selct_time_news= StringIds.person_alarm_selct_time_news; //(筛选时间)

	/**
	 * Separate from SRC_devicesetting_Device_signal_test_again, which reads its own StringIds
	 * field.
	 */
	public final static int SRC_devicesetting_Device_signal_Test_results_failed = StringIds.devicesetting_Device_signal_Test_results_failed; //"测试信号失败，请重新测试							"

	public final static int SRC_deviceSetting_custom_tone_record = StringIds.deviceSetting_custom_tone_record;
	/**
	 * Reads StringIds.deviceSetting_custom_tone_record, the same field as the record id above, not
	 * a _tip field, so both fields hold one value.
	 */
	public final static int SRC_deviceSetting_custom_tone_record_tip = StringIds.deviceSetting_custom_tone_record;
	public final static int SRC_deviceSetting_custom_tone_record_select_phone_decide = StringIds.deviceSetting_custom_tone_record_select_phone_decide;


	/**
	 * The alarm copy ids and screen-inversion ids copy same-named StringIds fields.
	 */
	public final static int SRC_devicesetting_Update = StringIds.devicesetting_Update;	
	public final static int SRC_devicesetting_alarm_copy = StringIds.devicesetting_alarm_copy;//同时运行中的定时录像计划！是否复制到周六、周日？	
	public final static int SRC_devicesetting_alarm_Select_copy_date = StringIds.devicesetting_alarm_Select_copy_date;//选择复制日期	
	public final static int SRC_devicesetting_screen_inversion = StringIds.devicesetting_screen_inversion;//屏幕翻转	
	
	/**
	 * selcet is spelled as in StringIds; the two reversal ids each read their own field.
	 */
	public final static int  SRC_devicesetting_selcet_type = StringIds.devicesetting_selcet_type; //选择镜像方式	
	public final static int  SRC_devicesetting_reversal_left_right = StringIds.devicesetting_reversal_left_right; //左右翻转	
	public final static int  SRC_devicesetting_reversal_up_down = StringIds.devicesetting_reversal_up_down; //上下翻转	
	
	public final static int  SRC_devicesetting_alarm_time_translate = StringIds.devicesetting_alarm_time_translate; //是否将时间同步到陪整天？	
	/**
	 * Separate from SRC_password_not_match and SRC_password_not_agree; each reads its own
	 * StringIds field.
	 */
	public final static int SRC_person_password_not_same=StringIds.person_password_not_same;//不能包含空格以外的特殊字符,您输入的密码不一致,最多输入16个字符	


	/**
	 * SRC_adddevice_set_device_name is separate from SRC_adddevice_set_name and
	 * SRC_adddevice_give_device_name declared later.
	 */
	public final static int  SRC_adddevice_set_device_name = StringIds.adddevice_set_device_name; //给设备起一个名字	
	/**
	 * The speed suffix is part of the StringIds name; no device count is stored here.
	 */
	public final static int SRC_adddevice_set_device_name_speed=StringIds.adddevice_set_device_name_speed;//最多可配置12台设备,不能超过最大数量	
	/**
	 * SRC_device_group_add is separate from SRC_device_add_group, each read from its own StringIds
	 * field.
	 */
	public final static int SRC_device_group_add=StringIds.device_group_add;
	public final static int SRC_devicelist_add_device=StringIds.devicelist_add_device;
	public final static int  SRC_devicelist_push_prompt = StringIds.devicelist_push_prompt; //离线设备不支持接收推送	
	/**
	 * The intercom ids here copy same-named StringIds fields, separate from SRC_preview_intercom
	 * and SRC_preview_In_the_intercom declared later.
	 */
	public final static int  SRC_preview_speak_hang_up = StringIds.preview_speak_hang_up; //松开挂断	
	public final static int  SRC_preview_hold_intercom = StringIds.preview_hold_intercom; //按住说话	
	public final static int  SRC_preview_intercom_fail = StringIds.preview_intercom_fail; //启动语音对讲失败！请重启门铃再重新添加	
	public final static int  SRC_preview_speak_prompt =StringIds.preview_speak_prompt;//按住说话键进入语音对讲（只能长按并持续保持按住状态）	
	public final static int  SRC_preview_intercom_initiat =StringIds.preview_intercom_initiat;//发起对讲	
	public final static int  SRC_devicesetting_time_select =StringIds.devicesetting_time_select;//请选择时间	
	
	public final static int  SRC_preview_light_control_fail =StringIds.preview_light_control_fail;//亮度调整失败
	public final static int  SRC_preview_doorbell_intercoming =StringIds.preview_doorbell_intercoming;//门铃对讲中	
	public final static int  SRC_preview_doorbell_intercom_success =StringIds.preview_doorbell_intercom_success;
	/**
	 * permiddion is spelled as in StringIds.preview_APP_record_permiddion.
	 */
	public final static int  SRC_preview_APP_record_permiddion =StringIds.preview_APP_record_permiddion;//APP未开启录音权限！	
	public final static int  SRC_preview_allow_audio_permission =StringIds.preview_allow_audio_permission;//允许使用录音权限来开启对讲功能	

	/**
	 * The video-delay ids copy same-named StringIds fields.
	 */
	public final static int  SRC_devicesetting_alarm_set_video_delay =StringIds.devicesetting_alarm_set_video_delay;//录像延时	
	public final static int  SRC_devicesetting_alarm_set_video_delay_duration =StringIds.devicesetting_alarm_set_video_delay_duration;//录像延时时长		
	public final static int  SRC_preview_backup_cancel_down_prompt =StringIds.preview_backup_cancel_down_prompt;//确定取消下载视频吗？		
	public final static int  SRC_devicelist_person_Equipment_time =StringIds.devicelist_person_Equipment_time;//设备点击时间为:		
	public final static int  SRC_login_Remember_Password =StringIds.login_Remember_Password;//记住密码		
	public final static int  SRC_devicesetting_Humanoid_detection =StringIds.devicesetting_Humanoid_detection;//人形检测		
	public final static int  SRC_devicelist_group_without_device= StringIds.devicelist_group_without_device;//该分组没有设备，请先添加设备	
	public final static int  SRC_person_alarm_tf_abnormal= StringIds.person_alarm_tf_abnormal;//未找到sd卡或sd卡异常	
	public final static int  SRC_person_alarm_not_exist= StringIds.person_alarm_not_exist;//文件已不存在	
	public final static int  SRC_install_Wechat= StringIds.install_Wechat;//未安装微信	
	public final static int  SRC_login_password_without_special_charcters= StringIds.login_password_without_special_charcters;//密码不能含有特殊字符	
	public final static int  SRC_login_password_contains_unsupportrd_character= StringIds.login_password_contains_unsupportrd_character;//手机号或邮箱带有不支持的字符	
	/**
	 * The preset ids copy same-named fields. Help texts 1 to 5 are here, and 6 and 7 are declared
	 * further down with the normal and shortcut mode ids.
	 */
	public final static int  SRC_preview_Preset= StringIds.preview_Preset;//预置位	
	public final static int  SRC_preview_delete_preset= StringIds.preview_delete_preset;//确定要删除预置位吗	
	public final static int  SRC_preview_preset_name= StringIds.preview_preset_name;//预置点名称	
	public final static int  SRC_preview_preset_description= StringIds.preview_preset_description;//（说明：画面转到相应预置点，快速定位）	
	public final static int  SRC_preview_preset_help_1= StringIds.preview_preset_help_1;
	public final static int  SRC_preview_preset_help_2= StringIds.preview_preset_help_2;//需要先在普通模式下，用方向键找到想要的预置点的位置，并记忆好，	
	public final static int  SRC_preview_preset_help_3= StringIds.preview_preset_help_3;//然后点击设置，点击"保存"将画面当前落点保存为预置点，	
	public final static int  SRC_preview_preset_help_4= StringIds.preview_preset_help_4;//预置点最多可设置32个	
	public final static int  SRC_preview_preset_help_5= StringIds.preview_preset_help_5;//在设置页面点击想要转向的预置点，转动画面到该预置点中	
	public final static int  SRC_devicesetting_area_color= StringIds.devicesetting_area_color;//区域颜色：	
	/**
	 * The SRC_ name ends in lower-case wifi, but the value comes from
	 * StringIds.addDevice_phone_no_WIFI.
	 */
	public final static int  SRC_addDevice_phone_no_wifi= StringIds.addDevice_phone_no_WIFI;//手机未连接wifi	
	public final static int  SRC_adddevice_scan_time_prompt= StringIds.adddevice_scan_time_prompt;//扫描时间太长没有扫到二维码，请确认二维码后再重试，或者点击手动添加进入选摄像头页面	
	public final static int  SRC_addDevice_cannot_repeatedly= StringIds.addDevice_cannot_repeatedly;//尚未绑定该设备，无法重复绑定	
	/**
	 * Lower-case wifi in the SRC_ name, upper-case WIFI in
	 * StringIds.addDevice_connect_the_same_WIFI.
	 */
	public final static int  SRC_addDevice_connect_the_same_wifi= StringIds.addDevice_connect_the_same_WIFI;//请与网关的wifi连接，再进行操作	
	public final static int  SRC_addDevice_add_help= StringIds.addDevice_add_help;//添加帮助 	

	/**
	 * The operate-mode ids from here through SRC_preview_set_preset each copy the same-named
	 * StringIds field.
	 */
	public final static int SRC_devicesetting_operate_mode= StringIds.devicesetting_operate_mode;//工作模式:
	public final static int SRC_devicesetting_power_mode= StringIds.devicesetting_power_mode;//外接电源:
	public final static int SRC_devicesetting_battery_low_power= StringIds.devicesetting_battery_low_power;//电池低电量:
	public final static int SRC_devicesetting_operate_mode_prompt= StringIds.devicesetting_operate_mode_prompt;// 注：外接电源下，设备免打扰；低功耗模式不支持提示音
	public final static int SRC_devicesetting_restart_camera= StringIds.devicesetting_restart_camera;//重启摄像头
	public final static int SRC_devicelist_topping_device= StringIds.devicelist_topping_device;//设备置顶
	public final static int SRC_devicelist_unpin= StringIds.devicelist_unpin;//取消
	public final static int SRC_devicelist_Unpaired= StringIds.devicelist_Unpaired;//解除绑定
	public final static int SRC_devicesetting_restart_camera_prompt= StringIds.devicesetting_restart_camera_prompt;//确定要重启摄像头吗？
	/**
	 * cnanot in SRC_preset_name_cnanot_empty below is spelled as in StringIds.
	 */
	public final static int SRC_preset_current_location= StringIds.preset_current_location;//当前位置
	public final static int SRC_preset_current_location_fail= StringIds.preset_current_location_fail;//获取当前E座标失败，请重试！
	public final static int SRC_preset_name_cnanot_empty= StringIds.preset_name_cnanot_empty;//预置点：预置点名称不能为空！
	public final static int SRC_preset_add_new= StringIds.preset_add_new;//添加新预置点
	public final static int SRC_preset_not_save= StringIds.preset_not_save;//当前预置位未保存！
	public final static int SRC_preview_set_preset= StringIds.preview_set_preset;//请先到预置位设置页面，设置预置位

	/**
	 * The four trial-version ids each copy the same-named StringIds field.
	 */
	public final static int SRC_person_trial_version_download = StringIds.person_trial_version_download;
	public final static int SRC_person_trial_prompt = StringIds.person_trial_prompt;
	public final static int SRC_person_trial_latest_trial_version = StringIds.person_trial_latest_trial_version;
	public final static int SRC_person_trial_latest_trial_version_fail = StringIds.person_trial_latest_trial_version_fail;


	/**
	 * From here to the adddevice_device_ID field, each field copies the same-named StringIds field
	 * except SRC_adddevice_network_2_4G_prompt. That one reads
	 * StringIds.adddevice_network_4G_prompt.
	 */
	public final static int SRC_devicesetting_select_system_sound= StringIds.devicesetting_select_system_sound; //点击选择系统铃声，自定义长按录制提示音
	public final static int SRC_devicesetting_press_and_hold_to_record= StringIds.devicesetting_press_and_hold_to_record; //点击选择系统铃声，自定义长按录制提示音
	public final static int SRC_login_wechat= StringIds.login_wechat; //登录微信
	public final static int SRC_login_google= StringIds.login_google; //登录谷歌
	public final static int SRC_devicelist_pir= StringIds.devicelist_pir; //红外开
	public final static int SRC_adddevice_rescan= StringIds.adddevice_rescan; //重新扫描
	public final static int SRC_adddevice_device_password_cannot_be_empty= StringIds.adddevice_device_password_cannot_be_empty; //设备密码不能为空		
	public final static int SRC_preview_preset_normal_mode= StringIds.preview_preset_normal_mode; //普通模式		
	public final static int SRC_preview_preset_shortcut_mode= StringIds.preview_preset_shortcut_mode; //快捷模式		
	/**
	 * Numbered 6 and 7, these continue the preview_preset_help ids declared earlier, each from its
	 * own StringIds field.
	 */
	public final static int SRC_preview_preset_help_6= StringIds.preview_preset_help_6; //		1.在普通模式下，用方向键或快速键找到想要的预置点的位置，点击设置按钮 ，
	public final static int SRC_preview_preset_help_7= StringIds.preview_preset_help_7; //	2.在设置里面填写预置点名称（长按删除），点保存即可。
	/**
	 * The device volume ids each read their own StringIds field.
	 */
	public final static int SRC_devicesetting_device_volume= StringIds.devicesetting_device_volume;  //设备音量设置
	public final static int SRC_devicesetting_device_volume_prompt= StringIds.devicesetting_device_volume_prompt;  // 说明：你可以点击喇叭选择静音，也可以通过拖动滑块选择你想要的音量
	public final static int SRC_devicesetting_device_receive_volume= StringIds.devicesetting_device_receive_volume;  //设备接收音量
	public final static int SRC_devicesetting_device_emitted_volume= StringIds.devicesetting_device_emitted_volume;  //APP发出音量
	public final static int SRC_adddevice_not_find_QR_code= StringIds.adddevice_not_find_QR_code;  //未找到二维码, 打开闪光灯
	public final static int SRC_adddevice_flashlight= StringIds.adddevice_flashlight;  //闪光灯
	public final static int SRC_adddevice_scan_code_prompt= StringIds.adddevice_scan_code_prompt;  //1.为了提高扫码效果,请手动调节手机亮度,保持扫码窗口、设备屏幕清洁干洁。
	public final static int SRC_adddevice_switch_4G_wifi= StringIds.adddevice_switch_4G_wifi;  //请打开手机网络并连接WiFi，并输入WiFi密码
	public final static int SRC_adddevice_choose_wifi= StringIds.adddevice_choose_wifi;  //选择WIFI
	public final static int SRC_adddevice_set_name= StringIds.adddevice_set_name;  //给次设备取个名字
	public final static int SRC_adddevice_direct_select= StringIds.adddevice_direct_select;  //直接点击选择
	public final static int SRC_adddevice_set_device_password= StringIds.adddevice_set_device_password;  //设置设备密码
	public final static int SRC_adddevice_for_security_password= StringIds.adddevice_for_security_password;  //为了安全，用于管理设备的密码，请牢记该密码！
	public final static int SRC_adddevice_give_device_name= StringIds.adddevice_give_device_name;  //给设备取个名字
	public final static int SRC_adddevice_wifi_click_arrow= StringIds.adddevice_wifi_click_arrow;  //点击↑上传网络配置信息
	public final static int SRC_adddevice_search_wifi= StringIds.adddevice_search_wifi;  //搜索WiFi列表
	public final static int SRC_adddevice_input_wifi_password= StringIds.adddevice_input_wifi_password;  //请输入WIFI密码
	public final static int SRC_adddevice_distance_prompt= StringIds.adddevice_distance_prompt;  //注意设备与手机之间的距离,距离越远信号越弱
	/**
	 * Reads StringIds.adddevice_network_4G_prompt; the 2_4G part of the SRC_ name has no match in
	 * the StringIds name.
	 */
	public final static int SRC_adddevice_network_2_4G_prompt= StringIds.adddevice_network_4G_prompt;  //设备支持2.4GWIFI网络，手机需要设置为2.4G网络
	public final static int SRC_adddevice_input_wifi_5G_prompt= StringIds.adddevice_input_wifi_5G_prompt;  //如果输入5GWiFi密码,设备无法重启
	public final static int SRC_adddevice_connect_device= StringIds.adddevice_connect_device;  //连接设备热点
	public final static int SRC_adddevice_ready_configure= StringIds.adddevice_ready_configure;  //准备配置设备上网参数
	public final static int SRC_adddevice_configure_indicator_blink= StringIds.adddevice_configure_indicator_blink;
	public final static int SRC_adddevice_connect_network_prompt= StringIds.adddevice_connect_network_prompt;  //手机连接设备网络时,可能会弹出	
	public final static int SRC_adddevice_device_light_blinking= StringIds.adddevice_device_light_blinking;  //配置时灯的指示灯处于快速闪烁(每两秒闪烁一次)
	public final static int SRC_adddevice_question_help= StringIds.adddevice_question_help;  //问题帮助
	public final static int SRC_adddevice_start_configuration_prompt= StringIds.adddevice_start_configuration_prompt;  //开始配置设备上网参数
	public final static int SRC_adddevice_turn_on_power= StringIds.adddevice_turn_on_power;  //将设备接上电源,恢复出厂设置
	public final static int SRC_adddevice_check_device_light= StringIds.adddevice_check_device_light;  //请检查设备指示灯
	public final static int SRC_adddevice_hear_tone_prompt= StringIds.adddevice_hear_tone_prompt;
	public final static int SRC_adddevice_help_prompt= StringIds.adddevice_help_prompt;  //说明
	public final static int SRC_adddevice_start_configuration= StringIds.adddevice_start_configuration;  //开始配置设备上网参数
	/**
	 * Only an id; no port value is stored here.
	 */
	public final static int SRC_adddevice_connect_result= StringIds.adddevice_connect_result;  //已为你端口22222
	public final static int SRC_connection_timeout= StringIds.connection_timeout;  //连接超时
	/**
	 * The numbered fail reasons are split: reason_3 is declared a few fields down before reasons 1
	 * and 2, and each reads its own StringIds field.
	 */
	public final static int SRC_adddevice_connect_fail_reason= StringIds.adddevice_connect_fail_reason;  //可能原因：
	public final static int SRC_adddevice_add_configuration_help= StringIds.adddevice_add_configuration_help;  //请检查电源、网线是否接好。
	public final static int SRC_adddevice_check_device= StringIds.adddevice_check_device;  //请检查设备密码是否正确。
	public final static int SRC_adddevice_check_device_prompt= StringIds.adddevice_check_device_prompt;  //请检查设备的铭牌上密码是否正确。
	public final static int SRC_adddevice_distance_requir= StringIds.adddevice_distance_requir;  //您的手机与设备距离太远
	public final static int SRC_adddevice_distance_requir_prompt= StringIds.adddevice_distance_requir_prompt;  //手机与设备可能离得较远
	public final static int SRC_adddevice_distance_requidistance_network_require= StringIds.adddevice_distance_requidistance_network_require;  //手机未连接兼容智能配网的路由器（2.4G）
	public final static int SRC_adddevice_distance_requidistance_network_require_prompt= StringIds.adddevice_distance_requidistance_network_require_prompt;  //手机连接的路由器不支持2.4G网络
	public final static int SRC_adddevice_environmental_requir= StringIds.adddevice_environmental_requir;  //环境要求过高
	public final static int SRC_adddevice_environmental_requir_detail= StringIds.adddevice_environmental_requir_detail;  //环境干扰太大,网络不支持设备接入
	public final static int SRC_adddevice_connect_fail_reason_3= StringIds.adddevice_connect_fail_reason_3;  //您设置的WIFI密码错误,连接输入错误的无线密码
	public final static int SRC_adddevice_open_wifi_assistant= StringIds.adddevice_open_wifi_assistant;  //请打开手机WiFi助手重试。
	public final static int SRC_adddevice_open_wifi_assistant_detail= StringIds.adddevice_open_wifi_assistant_detail;  //手机连接的路由器信号不稳定。
	public final static int SRC_adddevice_signal_unstable= StringIds.adddevice_signal_unstable;  //路由器不稳定，次数太多会引起局域网BANIP续。
	public final static int SRC_adddevice_network_error= StringIds.adddevice_network_error;  //未连接网络(出现上面的页面)
	public final static int SRC_adddevice_network_error_detail= StringIds.adddevice_network_error_detail;  //说明
	public final static int SRC_adddevice_open_4G= StringIds.adddevice_open_4G;  //请打开手机数据连接重试
	public final static int SRC_adddevice_open_4G_detail= StringIds.adddevice_open_4G_detail;  //至少有两个路由器信号
	/**
	 * Reasons 1 and 2 here, reason_3 above and other_reason below are four separate StringIds
	 * fields.
	 */
	public final static int SRC_adddevice_connect_fail_reason_1= StringIds.adddevice_connect_fail_reason_1;  //1.设备距离您手机有点远
	public final static int SRC_adddevice_connect_fail_reason_2= StringIds.adddevice_connect_fail_reason_2;  //2.您设备复位之后未重新开机
	public final static int SRC_adddevice_re_add= StringIds.adddevice_re_add;  //无法连接摄像机请重启设备重新添加
	public final static int SRC_adddevice_connect_fail_other_reason= StringIds.adddevice_connect_fail_other_reason;  //上述问题都不是，试试下面的办法
	public final static int SRC_adddevice_connect_fail_password_fail= StringIds.adddevice_connect_fail_password_fail;  //配置失败:密码错误	
	/**
	 * The reset-steps ids (press_reset_5_sec, until_device_issues_tone, light_flash, hear_tone)
	 * each read their own StringIds field; the 5 in the name is not a stored value.
	 */
	public final static int SRC_adddevice_press_reset_5_sec= StringIds.adddevice_press_reset_5_sec;  //1.重置设备：长按reset，直至设备发出提示
	public final static int SRC_adddevice_until_device_issues_tone= StringIds.adddevice_until_device_issues_tone;  //音后松开
	public final static int SRC_adddevice_light_flash= StringIds.adddevice_light_flash;  //2.重置成功后，灯会开始闪
	public final static int SRC_adddevice_hear_tone= StringIds.adddevice_hear_tone;  //，听到设备发出'设备恢复为出厂设置'
	public final static int SRC_adddevice_search_device= StringIds.adddevice_search_device;  //断开网络，并点击搜索设备，重新扫码添加（扫码添加中请保持路由器开启）
	public final static int SRC_adddevice_scan_success= StringIds.adddevice_scan_success;  //扫码成功
	public final static int SRC_adddevice_connecting_patient= StringIds.adddevice_connecting_patient;  //正在连接中，请耐心等待...
	public final static int SRC_adddevice_distance_close_prompt= StringIds.adddevice_distance_close_prompt;  //注意设备与手机之间的距离，可适当靠近。
	public final static int SRC_adddevice_add_success= StringIds.adddevice_add_success;  //配置完成
	public final static int SRC_adddevice_add_success_prompt= StringIds.adddevice_add_success_prompt;  //摄像头已经连接公网，进入公网列表页就可远程查看，
	public final static int SRC_adddevice_reset_configuration_prompt= StringIds.adddevice_reset_configuration_prompt;  //说明
	public final static int SRC_adddevice_first_step_turn_on_power= StringIds.adddevice_first_step_turn_on_power;  //确保设备已经开机
	public final static int SRC_adddevice_press_reset_until_light_flash= StringIds.adddevice_press_reset_until_light_flash;  //长按复位/reset键或者reset后重启设备5秒至灯开始闪，
	public final static int SRC_adddevice_configure_lamp_blink= StringIds.adddevice_configure_lamp_blink;  //此时，设备处于等待配置状态,设备指示灯快速闪烁
	public final static int SRC_adddevice_device_ID= StringIds.adddevice_device_ID;  //设备ID
	/**
	 * Reads StringIds.Cloud_storage_service_install_alipay, with an upper-case C matched exactly
	 * in the SRC_ name.
	 */
	public final static int SRC_Cloud_storage_service_install_alipay= StringIds.Cloud_storage_service_install_alipay;  // 未安装支付宝，请安装支付宝
	/**
	 * The cloud help feedback ids and SRC_ContactInformation each copy the same-named StringIds
	 * field.
	 */
	public final static int SRC_cloud_help_feedback= StringIds.cloud_help_feedback;//帮助反馈
	public final static int SRC_cloud_help_problem_detail= StringIds.cloud_help_problem_detail;//请详细描述您的具体问题
	public final static int SRC_cloud_help_what_want_to_say= StringIds.cloud_help_what_want_to_say;//您还有什么要告诉我们的(选填)
	public final static int SRC_cloud_help_Contact_type= StringIds.cloud_help_Contact_type;//请选择您的联系方式
	public final static int SRC_ContactInformation= StringIds.ContactInformation;//请填写联系方式
	public final static int SRC_cloud_submitFeedback= StringIds.cloud_submitFeedback;//提交问题
	public final static int SRC_appealsError= StringIds.appealsError;//上诉失败
	
	/**
	 * From here to the end of the firmware-upgrade ids, each field copies the same-named StringIds
	 * field.
	 */
	public final static int SRC_devicesetting_video_service= StringIds.devicesetting_video_service; //云视频服务
	public final static int SRC_devicesetting_video_service_prompt= StringIds.devicesetting_video_service_prompt; //您要关闭云视频,提供
	
	public final static int SRC_devicesetting_motion_detection_track= StringIds.devicesetting_motion_detection_track; //移动侦测跟踪
	public final static int SRC_devicelist_video_off_prompt= StringIds.devicelist_video_off_prompt; //do you daugo video service 
	public final static int SRC_devicelist_open_video_button= StringIds.devicelist_open_video_button; //send open button 
	public final static int SRC_preview_device_video_turn_off= StringIds.preview_device_video_turn_off; // device video turn off
	public final static int SRC_devicesetting_warn_line= StringIds.devicesetting_warn_line; //告警线设置
	public final static int SRC_devicesetting_motion_detection_mode= StringIds.devicesetting_motion_detection_mode; //请设置移动侦测模式:
	public final static int SRC_devicesetting_no_motion_detection_area= StringIds.devicesetting_no_motion_detection_area; // 	请设置不检测区域:
	/**
	 * Only an id; no limit of four is stored or enforced here.
	 */
	public final static int SRC_devicesetting_up_to_4_warn_line= StringIds.devicesetting_up_to_4_warn_line; //告警线上限为4
	public final static int SRC_devicesetting_delete_warn_line_prompt= StringIds.devicesetting_delete_warn_line_prompt; //是否删除该告警线？
	public final static int SRC_devicesetting_add_warn_line= StringIds.devicesetting_add_warn_line; //添加告警线
	public final static int SRC_devicesetting_add_warn_line_detail= StringIds.devicesetting_add_warn_line_detail; //注：可灵活定义为截断线或围栏
	public final static int SRC_devicesetting_delete_warn_line= StringIds.devicesetting_delete_warn_line; //删除告警线
	public final static int SRC_devicesetting_delete_warn_line_detail= StringIds.devicesetting_delete_warn_line_detail; //是否删除该告警线？
	public final static int SRC_devicesetting_warn_line_number= StringIds.devicesetting_warn_line_number; //告警线编号
	public final static int SRC_devicesetting_warn_line_number_detail= StringIds.devicesetting_warn_line_number_detail; //告警线编号：
	public final static int SRC_devicesetting_warn_line_help= StringIds.devicesetting_warn_line_help; //说明：告警线是第一优先级，所有编号都可以设置为区域，最多可设置4个告警线
	public final static int SRC_devicesetting_basic_settings= StringIds.devicesetting_basic_settings; //基本设置
	public final static int SRC_devicesetting_time_set= StringIds.devicesetting_time_set; //时间设置
	public final static int SRC_devicesetting_password_network_setting= StringIds.devicesetting_password_network_setting; //密码/网络设置
	public final static int SRC_devicelist_device_password_error= StringIds.devicelist_device_password_error; //设备密码错误
	/**
	 * The arming ids each read their own StringIds field.
	 */
	public final static int SRC_devicelist_get_arming_data= StringIds.devicelist_get_arming_data; //正在获取布撤防数据！
	public final static int SRC_devicelist_close_arming= StringIds.devicelist_close_arming; //撤防当前手机所有设备
	public final static int SRC_devicelist_close_arming_prompt= StringIds.devicelist_close_arming_prompt; //撤防后该APP所有设备撤防
	public final static int SRC_devicelist_open_arming= StringIds.devicelist_open_arming; //布防当前手机所有设备
	public final static int SRC_devicelist_open_arming_prompt= StringIds.devicelist_open_arming_prompt; //布防后该APP所有设备布防
	/**
	 * Separate from SRC_play_PTZ_speed_grade, declared earlier.
	 */
	public final static int SRC_preview_ptz_speed_grade= StringIds.preview_ptz_speed_grade; //云台速度等级
	public final static int SRC_preview_ptz_regulation= StringIds.preview_ptz_regulation; //云台速度：
	public final static int SRC_preview_turn_on_auto_cruise= StringIds.preview_turn_on_auto_cruise; //开始云台自动巡航
	public final static int SRC_preview_turn_off_auto_cruise= StringIds.preview_turn_off_auto_cruise; //结束云台自动巡航
	public final static int SRC_preview_proportion= StringIds.preview_proportion; //画面比例
	public final static int SRC_preview_window= StringIds.preview_window; //窗口选择
	public final static int SRC_preview_intercom= StringIds.preview_intercom; //语音对讲
	public final static int SRC_preview_ptz= StringIds.preview_ptz; //云台控制
	public final static int SRC_preview_sound= StringIds.preview_sound; //声音
	public final static int SRC_preview_in_the_video= StringIds.preview_in_the_video; //正在视频通话
	public final static int SRC_preview_In_the_intercom= StringIds.preview_In_the_intercom; //正在语音对讲
	/**
	 * The cloud migration ids copy same-named fields; migaration in
	 * SRC_cloud_migaration_select_service is spelled as in StringIds.
	 */
	public final static int SRC_cloud_migration_detail_prompt= StringIds.cloud_migration_detail_prompt; //转移服务
	public final static int SRC_cloud_migration_button= StringIds.cloud_migration_button; //提交转移
	public final static int SRC_cloud_migration_service_time= StringIds.cloud_migration_service_time; //开始日期：
	public final static int SRC_cloud_migration_success= StringIds.cloud_migration_success; //服务转移成功！
	public final static int SRC_cloud_migration_fail_prompt= StringIds.cloud_migration_fail_prompt; //服务转移失败
	public final static int SRC_cloud_migration_select_device_channel= StringIds.cloud_migration_select_device_channel; //请先选择设备通道
	public final static int SRC_cloud_greation_time= StringIds.cloud_greation_time; //创建时间：
	public final static int SRC_cloud_migration_services_number= StringIds.cloud_migration_services_number; //转移服务数：
	public final static int SRC_cloud_migration_number= StringIds.cloud_migration_number; //可转移服务时间：
	public final static int SRC_devicesetting_select_alarm_time_length= StringIds.devicesetting_select_alarm_time_length; //请选择告警时长
	public final static int SRC_cloud_migaration_select_service= StringIds.cloud_migaration_select_service; //请选择转移服务数
	public final static int SRC_cloud_migration_offline_device_prompt= StringIds.cloud_migration_offline_device_prompt; //转移失败，目标设备离线！
	public final static int SRC_cloud_video_on_off_prompt= StringIds.cloud_video_on_off_prompt; //云视频服务已关闭
	public final static int SRC_cloud_deployment_off_prompt= StringIds.cloud_deployment_off_prompt; //布防服务已关闭（关闭失败）
	public final static int SRC_devicelist_defense_add_to_code= StringIds.devicelist_defense_add_to_code; //布防配置说明
	public final static int SRC_devicelist_defense_add_to_code_help_1= StringIds.devicelist_defense_add_to_code_help_1; //1.请在路由器上设置本地IP和MAC码的绑定
	public final static int SRC_devicelist_defense_add_to_code_help_2= StringIds.devicelist_defense_add_to_code_help_2; //2.在APP内完成设备的配置(需要与设备在同一网络)
	public final static int SRC_devicelist_defense_offline_help_1= StringIds.devicelist_defense_offline_help_1; //1.检查设备连接的是4G模块还是WIFI模块，设备是否正常上电
	public final static int SRC_devicelist_defense_offline_help_2= StringIds.devicelist_defense_offline_help_2; //2.查看路由器是否正常工作
	public final static int SRC_devicesetting_reboot_device= StringIds.devicesetting_reboot_device; //重启设备
	public final static int SRC_devicesetting_record_setting= StringIds.devicesetting_record_setting; //录像设置
	public final static int SRC_devicesetting_firmware_upgrade_upload_fail= StringIds.devicesetting_firmware_upgrade_upload_fail; //升级文件上传失败
	public final static int SRC_devicesetting_firmware_upgrade_load_fail= StringIds.devicesetting_firmware_upgrade_load_fail; //升级加载失败
	public final static int SRC_devicesetting_firmware_upgrade_battery_low=	StringIds.devicesetting_firmware_upgrade_battery_low; //电量过低，取消升级
	public final static int SRC_devicesetting_firmware_upgrade_device_fail =StringIds.devicesetting_firmware_upgrade_device_fail; //设备升级失败
	public final static int SRC_cloud_purchase_reset= StringIds.cloud_purchase_reset; //重新购买
	public final static int SRC_devicesetting_draw_warn_line = StringIds.devicesetting_draw_warn_line; //画告警线
	public final static int SRC_min= StringIds.min; //分钟
	public final static int SRC_devicesetting_motion_video_duration= StringIds.devicesetting_motion_video_duration; //移动侦测录像时长
	public final static int SRC_devicesetting_select_motion_detecte_record= StringIds.devicesetting_select_motion_detecte_record; //请选择移动侦测录像时长
	public final static int SRC_devicelist_Offline_help_time= StringIds.devicelist_Offline_help_time;
	public final static int SRC_preview_record_completed= StringIds.preview_record_completed; //录制完成
	public final static int SRC_devicesetting_network_set= StringIds.devicesetting_network_set; //网络设置
	public final static int SRC_preview_release_listen_other_voice= StringIds.preview_release_listen_other_voice; //松开侦听他人声音
	
	/**
	 * The preview_no_video ids and the preview_help_4 pair each copy the same-named StringIds
	 * field.
	 */
	public final static int SRC_preview_no_video_fail= StringIds.preview_no_video_fail; 
	public final static int SRC_preview_no_video_playback_fail= StringIds.preview_no_video_playback_fail; 
	public final static int SRC_preview_no_video_detect_network_status= StringIds.preview_no_video_detect_network_status; 
	public final static int SRC_preview_no_video_refer_to_internet= StringIds.preview_no_video_refer_to_internet; 
	public final static int SRC_preview_no_video_check_wireless_network= StringIds.preview_no_video_check_wireless_network; 
	public final static int SRC_preview_no_video_check_mobile_data= StringIds.preview_no_video_check_mobile_data; 
	public final static int SRC_preview_no_video_connect_wireless_LAN= StringIds.preview_no_video_connect_wireless_LAN; 
	public final static int SRC_preview_no_video_wireless_LAN_detail= StringIds.preview_no_video_wireless_LAN_detail; 
	public final static int SRC_preview_no_video_channel_open_fail= StringIds.preview_no_video_channel_open_fail; 
	public final static int SRC_preview_no_video_channel_open_fail_detail= StringIds.preview_no_video_channel_open_fail_detail; 
	public final static int SRC_preview_no_video_open_service= StringIds.preview_no_video_open_service; 
	public final static int SRC_preview_no_video_open_service_detail= StringIds.preview_no_video_open_service_detail; 
	public final static int SRC_preview_help_4= StringIds.preview_help_4; 
	public final static int SRC_preview_help_4_detail= StringIds.preview_help_4_detail; 
	public final static int SRC_preview_no_video_service_off= StringIds.preview_no_video_service_off; 
	public final static int SRC_preview_no_video_network_interruption= StringIds.preview_no_video_network_interruption; 
	public final static int SRC_preview_no_video_network_is_weakness= StringIds.preview_no_video_network_is_weakness; 
	/**
	 * From here to the preview_ptz zoom ids, each field copies the same-named StringIds field
	 * except SRC_play_ptz_scale, which reads StringIds.play_ptz_focus.
	 */
	public final static int SRC_me_photo_album_save= StringIds.me_photo_album_save;  //相册保存  相册保存。 
	public final static int SRC_newbie_guide_text_1= StringIds.newbie_guide_text_1;  //手机连接设备热点，设备一般以 
	public final static int SRC_devicesetting_device_model= StringIds.devicesetting_device_model;   //设备型号	
	public final static int SRC_devicelist_update_completed=	StringIds.devicelist_update_completed;  //更新完成
	public final static int SRC_devicelist_update_firmware=	StringIds.devicelist_update_firmware;
	public final static int SRC_devicesetting_restart_device_prompt=	StringIds.devicesetting_restart_device_prompt;     //确定要重启设备吗
	public final static int SRC_devicelist_view_preview=	StringIds.devicelist_view_preview;  //直接预览 
	public final static int SRC_addDevice_already_exists=	StringIds.addDevice_already_exists;  //设备已经存在 
	/**
	 * SRC_devicesetting_hd and _sd are separate from SRC_HD and SRC_SD.
	 */
	public final static int SRC_devicesetting_hd=	StringIds.devicesetting_hd;  //高清 
	public final static int SRC_devicesetting_sd=	StringIds.devicesetting_sd;  //标清 
	public final static int SRC_preview_fail_to_play_channel_full=	StringIds.preview_fail_to_play_channel_full;  //播放失败，已超出最大通道数 
	/**
	 * Reads StringIds.play_ptz_focus, while SRC_play_ptz_focus reads StringIds.preview_focus, so
	 * the focus-named and scale-named fields do not share a source.
	 */
	public final static int SRC_play_ptz_scale=	StringIds.play_ptz_focus;  //缩放 
	public final static int SRC_devicesetting_alarm_time_set=	StringIds.devicesetting_alarm_time_set;  //时间设置 
	public final static int SRC_United_States=	StringIds.United_States;  //美国 
	public final static int SRC_Australia=	StringIds.Australia;
	public final static int SRC_playback_select_channel=	StringIds.playback_select_channel;  //请选择通道 
	public final static int SRC_preview_ptz_optical_zoom=	StringIds.preview_ptz_optical_zoom;  //光学缩放 
	public final static int SRC_preview_ptz_manual_focus=	StringIds.preview_ptz_manual_focus;  //手动聚焦 
	public final static int SRC_preview_ptz_electronic_zoom=	StringIds.preview_ptz_electronic_zoom;  //数字缩放
	
	/**
	 * SRC_password_errorAndRetry_again and SRC_device_password_error each read their own StringIds
	 * field.
	 */
	public final static int SRC_password_errorAndRetry_again=	StringIds.password_errorAndRetry_again;  //密码有误，请重试
	public final static int SRC_device_password_error=	StringIds.device_password_error;  //设备密码错误
	public final static int SRC_preview_preset_name_unsame=	StringIds.preview_preset_name_unsame;  //预置点名称不能相同
	public final static int SRC_cloud_video_play_over=	StringIds.cloud_video_play_over;  //播放已结束,是否继续续费
	/**
	 * The only field without the SRC_ prefix. It reads StringIds.cloud_Renewal_fee_hour, whose
	 * upper-case R differs from this field's name.
	 */
	public final static int cloud_renewal_fee_hour=	StringIds.cloud_Renewal_fee_hour;
	public final static int SRC_preview_sd_mode_switch_success=	StringIds.preview_sd_mode_switch_success;  //成功切换为省点模式

	/**
	 * SRC_cloud_Open_failed and the preview ptz data and playback channel ids each copy their own
	 * StringIds field.
	 */
	public final static int SRC_cloud_Open_failed=	StringIds.cloud_Open_failed;  //开通失败
	public final static int SRC_preview_ptz_data_control=	StringIds.preview_ptz_data_control;  //PP数据控制
	public final static int SRC_preview_playback_channel=	StringIds.preview_playback_channel;
	/**
	 * SRC_devicesetting_remaining holds only the id; no remaining amount is stored here.
	 */
	public final static int SRC_devicesetting_remaining = StringIds.devicesetting_remaining;


	
	
    /**
     * The last field reads StringIds.deviceSetting_videoBackup_download, separate from
     * SRC_deviceSetting_videoBackup.
     */
    public final static int SRC_deviceSetting_videoBackup_download = StringIds.deviceSetting_videoBackup_download;


}
