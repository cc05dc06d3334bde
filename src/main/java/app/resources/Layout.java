/*
 * Maps each layout name to an int key held in a public static field, so callers read Layout.name
 * wherever a numeric layout key is expected. Nothing here computes or checks a value: each field
 * gets its literal once, when the class is initialized, and every value is distinct and larger
 * than the one declared before it. The fields are not final, so they are not compile-time
 * constants. The JVM reads them at run time, they cannot serve as switch case labels, and any code
 * may reassign one, which every later reader would then see.
 */
package app.resources;

/**
 * Declared abstract so the holder cannot be created with new. Every field is static and reached
 * through the class name, and a subclass would share these same fields rather than receive copies.
 */
public abstract class Layout {
	 /**
	  * The first value, 2131558408, is the base for the first run. The keys rise by exactly one
	  * per field through contents_bratelor, so these twenty-one names cover 2131558408 to
	  * 2131558428.
	  */
	 public static int about_page_app_info_layout = 2131558408;
	 public static int about_page_legal_info_layout = 2131558409;
	 public static int activity_about_home_mode = 2131558410;
	 public static int activity_main = 2131558411;
	 public static int activity_open_source_license = 2131558412;
	 public static int activity_permissions_from_about = 2131558413;
	 public static int activity_terms_and_conditions = 2131558414;
	 public static int album_picker_category = 2131558415;
	 public static int album_picker_item = 2131558416;
	 public static int elnetia_activity_main = 2131558417;
	 public static int battery_low_layout = 2131558418;
	 public static int brightness_control_layout = 2131558419;
	 public static int brightness_popup = 2131558420;
	 public static int calendar_month_view_date_layout = 2131558421;
	 public static int clock_type_setting_item = 2131558422;
	 public static int contents_daily_info = 2131558423;
	 public static int contents_memo = 2131558424;
	 public static int contents_music_player = 2131558425;
	 public static int contents_night_clock = 2131558426;
	 public static int contents_slideshow = 2131558427;
	 public static int contents_bratelor = 2131558428;
	 /**
	  * The numbering is not contiguous. This key is 2131558430, so 2131558429 has no name in this
	  * class, and a key cannot be found by adding an offset to a neighbour's key.
	  */
	 public static int daily_board_update_card = 2131558430;
	 public static int daily_info_setting_item = 2131558431;
	 /**
	  * A wider hole: after 2131558431 the next key is 2131558444, which leaves the twelve values
	  * 2131558432 to 2131558443 unnamed.
	  */
	 public static int device_info_layout = 2131558444;
	 public static int dialog_app_rating = 2131558445;
	 public static int dialog_permission = 2131558446;
	 public static int dialog_scene_failed = 2131558447;
	 public static int dialog_scheduled_time = 2131558448;
	 public static int digital_clock_layout = 2131558449;
	 public static int dock_angle_picker_layout = 2131558450;
	 public static int dock_angle_range_control_layout = 2131558451;
	 public static int dock_angle_reset_button_layout = 2131558452;
	 public static int dream_main = 2131558453;
	 /**
	  * home_tile_detail takes 2131558455, one past the 2131558453 before it, so 2131558454 is
	  * unnamed.
	  */
	 public static int home_tile_detail = 2131558455;
	 /**
	  * Three values are skipped after home_tile_detail. From here through layout_weather_slideshow
	  * the keys run without a hole: twenty-four names for 2131558459 to 2131558482.
	  */
	 public static int layout_allonone_monthly = 2131558459;
	 public static int layout_allonone_monthly_calendar = 2131558460;
	 public static int layout_allonone_monthly_schedule = 2131558461;
	 public static int layout_allonone_monthly_weather = 2131558462;
	 public static int layout_glitch_clock = 2131558463;
	 public static int layout_memo = 2131558464;
	 public static int layout_memo_action_bar = 2131558465;
	 public static int layout_memo_eraser_setting = 2131558466;
	 public static int layout_memo_pen_setting = 2131558467;
	 public static int layout_memo_tools = 2131558468;
	 public static int layout_mosaic_slideshow = 2131558469;
	 public static int layout_night_clock = 2131558470;
	 /**
	  * The four layout_sequential_type keys are consecutive, 2131558471 to 2131558474, one for
	  * each type number in their names.
	  */
	 public static int layout_sequential_type1 = 2131558471;
	 public static int layout_sequential_type2 = 2131558472;
	 public static int layout_sequential_type3 = 2131558473;
	 public static int layout_sequential_type4 = 2131558474;
	 public static int layout_single_slideshow = 2131558475;
	 public static int layout_slideshow_effect = 2131558476;
	 public static int layout_smartthigs_main = 2131558477;
	 public static int layout_smartthigs_weather = 2131558478;
	 public static int layout_smartthing_location = 2131558479;
	 public static int layout_smartthing_oobe = 2131558480;
	 public static int layout_bratelor = 2131558481;
	 public static int layout_weather_slideshow = 2131558482;
	 /**
	  * Nineteen values, 2131558483 to 2131558501, lie unnamed between layout_weather_slideshow and
	  * this key.
	  */
	 public static int memo_tools_color_stroke_unit_view = 2131558502;
	 public static int memo_welcome_layout = 2131558503;
	 public static int menu_style_popup = 2131558504;
	 public static int more_option_popup = 2131558505;
	 /**
	  * Thirty-two values, 2131558506 to 2131558537, have no name before music_app_item.
	  */
	 public static int music_app_item = 2131558538;
	 public static int music_app_picker = 2131558539;
	 public static int music_info_layout = 2131558540;
	 public static int navigation_bar_icon = 2131558541;
	 /**
	  * Six values, 2131558542 to 2131558547, are skipped. Seventeen consecutive keys then run from
	  * here to page_setting_list_item_with_switch at 2131558564.
	  */
	 public static int oobe_content_select_layout = 2131558548;
	 public static int page_music = 2131558549;
	 public static int page_sequential_type1_calendar = 2131558550;
	 public static int page_sequential_type1_clock = 2131558551;
	 public static int page_sequential_type1_weather = 2131558552;
	 public static int page_sequential_type2_calendar = 2131558553;
	 public static int page_sequential_type2_clock = 2131558554;
	 public static int page_sequential_type2_weather = 2131558555;
	 public static int page_sequential_type3_calendar = 2131558556;
	 public static int page_sequential_type3_clock = 2131558557;
	 public static int page_sequential_type3_weather = 2131558558;
	 public static int page_sequential_type4_calendar = 2131558559;
	 public static int page_sequential_type4_clock = 2131558560;
	 /**
	  * Type4 is the only sequential type here with a date page key. That key, 2131558561, sits
	  * between the type4 clock and weather keys, while types 1 to 3 have only calendar, clock and
	  * weather.
	  */
	 public static int page_sequential_type4_date = 2131558561;
	 public static int page_sequential_type4_weather = 2131558562;
	 public static int page_setting_list_item_with_2_line = 2131558563;
	 public static int page_setting_list_item_with_switch = 2131558564;
	 /**
	  * Nine unnamed values, 2131558565 to 2131558573, come before this key, and 2131558575 is
	  * skipped right after it.
	  */
	 public static int preference_widget_radiobutton = 2131558574;
	 public static int scene_failed_device_list_item = 2131558576;
	 public static int scene_info_layout = 2131558577;
	 public static int schedule_widget_item = 2131558578;
	 public static int second_depth_preference = 2131558579;
	 public static int seq_type2_calendar_widget = 2131558580;
	 public static int seq_type2_schedule_widget = 2131558581;
	 public static int seq_type2_schedule_widget_item = 2131558582;
	 public static int seq_type2_weather_widget = 2131558583;
	 public static int seq_type3_calendar_widget = 2131558584;
	 public static int seq_type3_schedule_widget = 2131558585;
	 public static int seq_type3_schedule_widget_item = 2131558586;
	 public static int seq_type3_weather_widget = 2131558587;
	 public static int seq_type4_schedule_widget = 2131558588;
	 public static int seq_type4_schedule_widget_item = 2131558589;
	 public static int seq_type4_weather_widget = 2131558590;
	 /**
	  * The largest hole in this class: eighty-seven values, 2131558591 to 2131558677, are unnamed.
	  * The last twenty-eight fields then take 2131558678 to 2131558706 with no gaps.
	  */
	 public static int setting_daily_info = 2131558678;
	 public static int setting_daily_info_clock_type_layout = 2131558679;
	 public static int setting_memo = 2131558680;
	 public static int setting_slideshow = 2131558681;
	 public static int setting_bratelor = 2131558682;
	 public static int settings_container = 2131558683;
	 public static int settings_item_description = 2131558684;
	 public static int settings_item_no_item = 2131558685;
	 public static int settings_item_with_badge = 2131558686;
	 public static int settings_item_with_radio_button = 2131558687;
	 public static int settings_item_with_radio_button_and_icon = 2131558688;
	 public static int settings_loading = 2131558689;
	 public static int settings_master_switch_app_bar = 2131558690;
	 public static int settings_oobe_get_started_layout = 2131558691;
	 public static int settings_oobe_permission_item = 2131558692;
	 public static int settings_oobe_permission_layout = 2131558693;
	 public static int settings_oobe_welcome_layout = 2131558694;
	 public static int slideshow_picture_mosaic_item_layout = 2131558695;
	 public static int smart_things_guide_arrow_layout = 2131558696;
	 public static int bratelor_notification_layout = 2131558697;
	 public static int swipe_guide = 2131558699;
	 public static int top_action_bar_icon = 2131558700;
	 public static int top_action_bar_layout = 2131558701;
	 public static int view_pager_container = 2131558702;
	 public static int view_pager_item = 2131558703;
	 public static int weather_cp_layout = 2131558704;
	 public static int weather_cp_type4_layout = 2131558705;
	 /**
	  * The highest key, 2131558706, is 15,924,941 below Integer.MAX_VALUE, so every key in this
	  * class fits in a positive int.
	  */
	 public static int weekly_view_week_date_layout = 2131558706;
}
