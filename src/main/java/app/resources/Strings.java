/*
 * Names each text entry by an int key held in a public static field, and callers read Strings.name
 * and pass the number on. The field holds an int rather than text, and nothing in this class turns
 * a key into words. Fields appear in ascending order of their names, compared character by
 * character with the underscore sorting before letters, and the keys rise in that same order from
 * 2131886080 to 2131886654. That range overlaps neither the layout keys nor the two menu keys, so
 * each of these ints names at most one entry across the three tables. Because the fields are not
 * final, they are read at run time and can be reassigned by any caller.
 */
package app.resources;

/**
 * Abstract so the holder cannot be created with new. The static fields are reached through the
 * class name, and a subclass would share these fields rather than copy them.
 */
public abstract class Strings {
	 /**
	  * The lowest key, 2131886080, stands alone. The next field starts at 2131886108, which leaves
	  * the twenty-seven values 2131886081 to 2131886107 without a name here.
	  */
	 public static int abbrev_wday_month_day_no_year = 2131886080;
	 /**
	  * From here through allow_data_usage_permission_title the keys rise by one per field:
	  * twenty-two names for 2131886108 to 2131886129.
	  */
	 public static int about_daily_board = 2131886108;
	 public static int adaptive_brightness = 2131886109;
	 public static int adaptive_brightness_description = 2131886110;
	 public static int add_daily_board_to_apps_screen = 2131886111;
	 public static int added_on_apps_screen = 2131886112;
	 public static int adjust_the_range = 2131886113;
	 public static int alarm_setting_dialog_description = 2131886114;
	 public static int album_art = 2131886115;
	 public static int album_category_my_albums = 2131886116;
	 public static int album_category_shared_albums = 2131886117;
	 public static int album_picker_camera_album = 2131886118;
	 public static int album_picker_download_album = 2131886119;
	 public static int album_picker_internal_storage = 2131886120;
	 public static int album_picker_menu_done = 2131886121;
	 public static int album_picker_screenshot_album = 2131886122;
	 public static int album_picker_sdcard = 2131886123;
	 public static int album_selected = 2131886124;
	 public static int album_selection = 2131886125;
	 public static int albums_settings = 2131886126;
	 public static int all_day = 2131886127;
	 public static int allow_data_usage_permission_msg = 2131886128;
	 public static int allow_data_usage_permission_title = 2131886129;
	 /**
	  * 2131886130 is skipped before app_info, and 2131886133 and 2131886134 are skipped after
	  * app_name. Neighbouring fields therefore do not always differ by one, and each key has to be
	  * read by its name.
	  */
	 public static int app_info = 2131886131;
	 public static int app_name = 2131886132;
	 public static int aqi_chn = 2131886135;
	 public static int auto_start = 2131886136;
	 public static int auto_start_description = 2131886137;
	 public static int auto_start_when_charging = 2131886138;
	 public static int auto_start_when_charging_summary = 2131886139;
	 public static int auto_start_with_both_options = 2131886140;
	 public static int auto_start_with_charger = 2131886141;
	 public static int auto_start_with_pogo = 2131886142;
	 public static int auto_starting_range = 2131886143;
	 public static int badge_text = 2131886144;
	 public static int battery_low_symbol = 2131886145;
	 public static int battery_status = 2131886146;
	 /**
	  * A six-value hole, 2131886147 to 2131886152, separates battery_status from brightness.
	  */
	 public static int brightness = 2131886153;
	 public static int button = 2131886154;
	 public static int calendar_download_dialog_cancel = 2131886155;
	 public static int calendar_download_dialog_download = 2131886156;
	 public static int calendar_download_dialog_message = 2131886157;
	 /**
	  * Seven unnamed values, 2131886158 to 2131886164, come before this key. The run from here to
	  * change_location covers 2131886165 to 2131886173 without breaks.
	  */
	 public static int card_toast_error_server = 2131886165;
	 public static int category_album_picker_title = 2131886166;
	 public static int change_album_setting_toast_string = 2131886167;
	 public static int change_album_setting_when_no_getty_image_toast_string = 2131886168;
	 public static int change_image_every = 2131886169;
	 public static int change_image_every_fast = 2131886170;
	 public static int change_image_every_normal = 2131886171;
	 public static int change_image_every_slow = 2131886172;
	 public static int change_location = 2131886173;
	 public static int charge_battery_or_tap_icon = 2131886177;
	 public static int charge_battery_or_tap_icon_sub_text = 2131886178;
	 public static int charger_remove_toast_text = 2131886179;
	 public static int clear_data = 2131886180;
	 public static int clear_data_confirm_message = 2131886181;
	 public static int clock = 2131886183;
	 public static int close = 2131886184;
	 public static int cma_logo = 2131886185;
	 public static int colon = 2131886186;
	 /**
	  * Eighteen values, 2131886187 to 2131886204, have no name in this class before contact_us.
	  */
	 public static int contact_us = 2131886205;
	 public static int continue_text = 2131886206;
	 /**
	  * After one skipped value this begins a run of thirty-two consecutive keys, 2131886208
	  * through 2131886239 at dialog_btn_ok.
	  */
	 public static int couldnt_find_any_available_networks = 2131886208;
	 public static int customize_your_screen = 2131886209;
	 public static int daily_information = 2131886210;
	 public static int daily_information_change_calendar = 2131886211;
	 public static int daily_information_change_clock = 2131886212;
	 public static int daily_information_clock_type = 2131886213;
	 /**
	  * The five sequentially_type desc keys run from 2131886214 to 2131886218, one for each type
	  * number in their names. The layout table has sequential layouts only for types 1 to 4, and
	  * nothing here links the two tables.
	  */
	 public static int daily_information_sequentially_type1_desc = 2131886214;
	 public static int daily_information_sequentially_type2_desc = 2131886215;
	 public static int daily_information_sequentially_type3_desc = 2131886216;
	 public static int daily_information_sequentially_type4_desc = 2131886217;
	 public static int daily_information_sequentially_type5_desc = 2131886218;
	 public static int daily_information_show_schedule_summary = 2131886219;
	 public static int daily_information_show_schedule_title = 2131886220;
	 public static int dark_mode = 2131886221;
	 public static int dark_mode_always = 2131886222;
	 public static int dark_mode_description = 2131886223;
	 public static int dark_mode_scheduled_as_user = 2131886224;
	 public static int dark_mode_scheduled_as_user_end = 2131886225;
	 public static int dark_mode_scheduled_as_user_set_time = 2131886226;
	 public static int dark_mode_scheduled_as_user_start = 2131886227;
	 public static int dark_mode_scheduled_auto = 2131886228;
	 /**
	  * The plain and next_day scheduled-time format keys are neighbours, 2131886229 and
	  * 2131886230. Nothing in this class chooses between them.
	  */
	 public static int dark_mode_summary_scheduled_time_format = 2131886229;
	 public static int dark_mode_summary_scheduled_time_next_day_format = 2131886230;
	 public static int degree = 2131886231;
	 public static int delete_multi_album_toast_string = 2131886232;
	 public static int delete_one_album_toast_string = 2131886233;
	 public static int desc_not_selected = 2131886234;
	 public static int desc_selected = 2131886235;
	 public static int dialog_btn_cancel = 2131886236;
	 public static int dialog_btn_delete = 2131886237;
	 public static int dialog_btn_done = 2131886238;
	 public static int dialog_btn_ok = 2131886239;
	 /**
	  * display_brightness takes 2131886241, two past dialog_btn_ok's 2131886239, so 2131886240 is
	  * unnamed.
	  */
	 public static int display_brightness = 2131886241;
	 public static int dls_dimmed_summary = 2131886242;
	 public static int dls_summary = 2131886243;
	 public static int double_tap_for_more_information = 2131886244;
	 public static int double_tap_to_add_city = 2131886245;
	 public static int double_tap_to_go_to_website = 2131886246;
	 public static int double_tap_to_view_details = 2131886247;
	 /**
	  * The six dust_level_N_chn keys follow a four-value hole and rise with the digit in their
	  * names, so level 3 is 2131886254. The four _kor keys after them, 2131886258 to 2131886261,
	  * follow the alphabetical order of their names: bad, good, moderate, very_bad.
	  */
	 public static int dust_level_1_chn = 2131886252;
	 public static int dust_level_2_chn = 2131886253;
	 public static int dust_level_3_chn = 2131886254;
	 public static int dust_level_4_chn = 2131886255;
	 public static int dust_level_5_chn = 2131886256;
	 public static int dust_level_6_chn = 2131886257;
	 public static int dust_level_bad_kor = 2131886258;
	 public static int dust_level_good_kor = 2131886259;
	 public static int dust_level_moderate_kor = 2131886260;
	 public static int dust_level_very_bad_kor = 2131886261;
	 /**
	  * Six values, 2131886262 to 2131886267, are unnamed before this key.
	  */
	 public static int family_album_sub_text = 2131886268;
	 public static int fine_dust = 2131886269;
	 public static int finish_oobe_before_use_as_screen_saver = 2131886270;
	 public static int how_to_open_daily_board = 2131886272;
	 public static int key_info_at_a_glance = 2131886275;
	 public static int key_info_at_a_glance_detail_explanation = 2131886276;
	 public static int last_updated = 2131886277;
	 public static int loading_message = 2131886279;
	 public static int location_setting_dialog_cancel_btn = 2131886280;
	 public static int location_setting_dialog_description = 2131886281;
	 public static int location_setting_dialog_setting_btn = 2131886282;
	 /**
	  * Sixteen values, 2131886283 to 2131886298, are unnamed before the main_off and main_on pair,
	  * 2131886299 and 2131886300.
	  */
	 public static int main_off = 2131886299;
	 public static int main_on = 2131886300;
	 /**
	  * Twenty-two unnamed values come before memo. From here to more_options, forty consecutive
	  * keys run from 2131886323 to 2131886362.
	  */
	 public static int memo = 2131886323;
	 public static int memo_board = 2131886324;
	 public static int memo_done = 2131886325;
	 public static int memo_edit = 2131886326;
	 public static int memo_erase_all = 2131886327;
	 public static int memo_eraser = 2131886328;
	 public static int memo_pen = 2131886329;
	 public static int memo_redo = 2131886330;
	 public static int memo_save_as_image_button = 2131886331;
	 public static int memo_save_as_image_toast = 2131886332;
	 public static int memo_save_dialog_cancel = 2131886333;
	 public static int memo_save_dialog_discard = 2131886334;
	 public static int memo_save_dialog_message = 2131886335;
	 public static int memo_save_dialog_save = 2131886336;
	 /**
	  * Ten colour keys, from black to yellow, take 2131886337 to 2131886346 in alphabetical order
	  * of the colour name.
	  */
	 public static int memo_tools_color_black = 2131886337;
	 public static int memo_tools_color_blue = 2131886338;
	 public static int memo_tools_color_chartreuse = 2131886339;
	 public static int memo_tools_color_green = 2131886340;
	 public static int memo_tools_color_light_purple = 2131886341;
	 public static int memo_tools_color_orange = 2131886342;
	 public static int memo_tools_color_purple = 2131886343;
	 public static int memo_tools_color_red = 2131886344;
	 public static int memo_tools_color_sky_blue = 2131886345;
	 public static int memo_tools_color_yellow = 2131886346;
	 /**
	  * The stroke names come in pairs: a plain key and a _line key one above it, for example thick
	  * at 2131886353 and thick_line at 2131886354. The five pairs together fill 2131886347 to
	  * 2131886356.
	  */
	 public static int memo_tools_stroke_extra_thick = 2131886347;
	 public static int memo_tools_stroke_extra_thick_line = 2131886348;
	 public static int memo_tools_stroke_extra_thin = 2131886349;
	 public static int memo_tools_stroke_extra_thin_line = 2131886350;
	 public static int memo_tools_stroke_medium = 2131886351;
	 public static int memo_tools_stroke_medium_line = 2131886352;
	 public static int memo_tools_stroke_thick = 2131886353;
	 public static int memo_tools_stroke_thick_line = 2131886354;
	 public static int memo_tools_stroke_thin = 2131886355;
	 public static int memo_tools_stroke_thin_line = 2131886356;
	 public static int memo_turn_off_live_memo_button = 2131886357;
	 public static int memo_turn_on_live_memo_button = 2131886358;
	 public static int memo_undo = 2131886359;
	 public static int memo_welcome_message = 2131886360;
	 public static int mobile_network_charge_warning = 2131886361;
	 public static int more_options = 2131886362;
	 /**
	  * Sixty-two values, 2131886363 to 2131886424, lie unnamed between more_options and music.
	  */
	 public static int music = 2131886425;
	 public static int music_text_no_data = 2131886426;
	 public static int mute = 2131886427;
	 public static int my_event = 2131886428;
	 public static int my_task = 2131886429;
	 public static int navigate_up = 2131886430;
	 public static int need_at_least_content = 2131886431;
	 public static int new_content_available = 2131886432;
	 /**
	  * new_version_available and new_version_is_available are separate keys, 2131886433 and
	  * 2131886434, and a caller gets whichever one it names.
	  */
	 public static int new_version_available = 2131886433;
	 public static int new_version_is_available = 2131886434;
	 public static int next_track = 2131886436;
	 public static int no_city = 2131886437;
	 public static int no_compatible_music_apps_in_device = 2131886438;
	 public static int no_events = 2131886439;
	 public static int no_network_connection_error = 2131886440;
	 public static int not_available_when_set_as_screen_saver = 2131886441;
	 public static int notice_cancel = 2131886444;
	 public static int notice_settings = 2131886445;
	 public static int notice_title = 2131886446;
	 public static int notification_channel_name = 2131886447;
	 public static int notification_content_text = 2131886448;
	 public static int notification_message_start_normal = 2131886450;
	 public static int notification_message_start_pogo_direct = 2131886451;
	 public static int oobe_depending_on_the_setting_status = 2131886452;
	 public static int oobe_get_started = 2131886453;
	 public static int oobe_to_check_your_settings = 2131886454;
	 public static int oobe_welcome_to_daily_board = 2131886455;
	 public static int oobe_when_using_the_screen_saver = 2131886456;
	 public static int oobe_while_using_the_daily_board = 2131886457;
	 public static int open_source_licences = 2131886458;
	 public static int optional_permissions = 2131886459;
	 public static int optional_permissions_description = 2131886460;
	 /**
	  * Five values, 2131886461 to 2131886465, are unnamed before pause.
	  */
	 public static int pause = 2131886466;
	 public static int percentage_symbol = 2131886467;
	 public static int permission_allow = 2131886468;
	 public static int permission_calendar_info = 2131886469;
	 public static int permission_cancel = 2131886470;
	 public static int permission_location_info = 2131886472;
	 public static int permission_notifications = 2131886473;
	 public static int permission_read_media_info = 2131886474;
	 public static int permission_settings = 2131886475;
	 public static int permissions = 2131886476;
	 public static int permissions_for_daily_board = 2131886477;
	 public static int play = 2131886478;
	 public static int prev_track = 2131886481;
	 public static int quick_access_to_nearby_devices = 2131886482;
	 public static int quick_access_to_nearby_devices_explanation = 2131886483;
	 public static int range = 2131886484;
	 public static int rating_popup_message = 2131886485;
	 public static int rating_popup_no_thanks = 2131886486;
	 public static int rating_popup_rate_it_now = 2131886487;
	 public static int rating_popup_remind_me_later = 2131886488;
	 public static int rating_popup_title = 2131886489;
	 public static int removed_on_apps_screen = 2131886490;
	 public static int reset = 2131886491;
	 public static int retry_button = 2131886492;
	 public static int run_music_text_no_session = 2131886494;
	 public static int runtime_permission_calendar_info = 2131886495;
	 public static int runtime_permission_location_info = 2131886496;
	 public static int runtime_permission_notification_info = 2131886497;
	 public static int runtime_permission_read_media_info = 2131886498;
	 public static int same_as_screen_saver = 2131886499;
	 public static int screen_saver_message = 2131886500;
	 /**
	  * Four values, 2131886501 to 2131886504, are skipped before this key.
	  */
	 public static int security_policy_prevents_use_of_app = 2131886505;
	 public static int see_your_favorite_photos_or_a_cool_clock = 2131886506;
	 public static int select = 2131886507;
	 public static int select_album = 2131886508;
	 public static int select_dls = 2131886509;
	 /**
	  * The largest hole in this class: seventy-eight unnamed values, 2131886510 to 2131886587,
	  * separate select_dls from set_angle_for_auto_start.
	  */
	 public static int set_angle_for_auto_start = 2131886588;
	 public static int set_time = 2131886589;
	 public static int set_your_tablet = 2131886590;
	 public static int settings = 2131886591;
	 /**
	  * The four additional_description keys are consecutive, 2131886592 to 2131886595. Each one
	  * covers a combination of with or without navigation and pogo or non_pogo model, as their
	  * names say, and nothing here picks among them.
	  */
	 public static int settings_screen_additional_description_with_navigation_for_non_pogo_model = 2131886592;
	 public static int settings_screen_additional_description_with_navigation_for_pogo_model = 2131886593;
	 public static int settings_screen_additional_description_without_navigation_for_non_pogo_model = 2131886594;
	 public static int settings_screen_additional_description_without_navigation_for_pogo_model = 2131886595;
	 public static int settings_screen_description = 2131886596;
	 public static int settings_screen_description_common = 2131886597;
	 public static int settings_screen_slideshow_description = 2131886598;
	 public static int show_a_screen_saver = 2131886599;
	 public static int show_notification_on_your_charging_screen = 2131886601;
	 /**
	  * After 2131886602 and 2131886603 are skipped, twenty-eight consecutive keys run from
	  * slideshow to start_daily_board_anytime_with_a_tap, that is, 2131886604 to 2131886631.
	  */
	 public static int slideshow = 2131886604;
	 public static int slideshow_order = 2131886605;
	 public static int slideshow_order_first_to_last = 2131886606;
	 public static int slideshow_order_shuffle = 2131886607;
	 public static int slideshow_style = 2131886608;
	 public static int slideshow_style_pan_and_zoom = 2131886609;
	 public static int slideshow_style_picture_mosaic = 2131886610;
	 public static int slideshow_style_zoom_and_fade = 2131886611;
	 public static int smart_things_add_scene_and_device_message = 2131886612;
	 public static int smart_things_app_name = 2131886613;
	 public static int smart_things_choose_scene_and_device_message = 2131886614;
	 public static int smart_things_choose_scene_and_device_setting_description = 2131886615;
	 public static int smart_things_choose_scenes_and_devices_btn_text = 2131886616;
	 public static int smart_things_group_light_off = 2131886617;
	 public static int smart_things_group_light_on = 2131886618;
	 public static int smart_things_main_action_tip_message = 2131886619;
	 public static int smart_things_network_error_dialog_message = 2131886620;
	 public static int smart_things_no_device = 2131886621;
	 public static int smart_things_oobe_download = 2131886622;
	 public static int smart_things_oobe_download_message = 2131886623;
	 public static int smart_things_oobe_setup_first_message = 2131886624;
	 public static int smart_things_scene_run_fail = 2131886625;
	 public static int smart_things_scene_run_failed_one_device = 2131886626;
	 public static int smart_things_scene_run_failed_some_devices = 2131886627;
	 public static int smart_things_scene_running = 2131886628;
	 public static int smart_things_tip_detail_message = 2131886629;
	 public static int source_weathernews_inc = 2131886630;
	 public static int start_daily_board_anytime_with_a_tap = 2131886631;
	 /**
	  * Two values, 2131886632 and 2131886633, are unnamed before switch_desc.
	  */
	 public static int switch_desc = 2131886634;
	 public static int terms_and_conditions = 2131886635;
	 public static int to_view_the_local_forecat_location_must_be_turned_on_in_settings = 2131886636;
	 public static int turn_off_as_scheduled = 2131886637;
	 public static int twc_logo = 2131886638;
	 public static int ultra_fine_dust = 2131886639;
	 public static int unable_to_check_for_updates = 2131886640;
	 public static int update = 2131886641;
	 public static int update_app = 2131886642;
	 public static int updated = 2131886643;
	 /**
	  * 2131886644 and 2131886645 are skipped. The keys from here to the end, 2131886646 to
	  * 2131886654, are consecutive.
	  */
	 public static int version_name = 2131886646;
	 public static int volume = 2131886647;
	 public static int weather = 2131886648;
	 public static int weather_error_no_location = 2131886649;
	 public static int weather_error_no_network = 2131886650;
	 public static int when_auto_start_with_charger = 2131886651;
	 public static int when_auto_start_with_pogo = 2131886652;
	 public static int wjp_logo = 2131886653;
	 /**
	  * The highest key, 2131886654, is 15,596,993 below Integer.MAX_VALUE, so every key in this
	  * class fits in a positive int.
	  */
	 public static int your_application_is_up_to_date = 2131886654;
}
