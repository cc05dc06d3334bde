/*
 * Holds one public static int per name, grouped by name prefix (about page, album, clock, memo
 * tools, music player, slideshow, weather and others), for other code to read through the class
 * name. The class has no instance members, so it works only as a namespace for these fields. The
 * values rise strictly in declaration order, so no two fields share a number, but the run has
 * gaps, so names next to each other are not always one apart. No field is final, so each reader
 * fetches the current value at run time, and an assignment made anywhere is seen by every later
 * reader.
 */
package app.resources;

/**
 * Being abstract stops direct instantiation with new, but a subclass can still be declared.
 * Because every field is static, a subclass shares these same fields rather than getting copies.
 * Code therefore reads them as ViewIds.name, with no instance needed.
 */
public abstract class ViewIds {

  /**
   * The three about_page fields hold consecutive values, 2131361811 to 2131361813. The next field,
   * above_dim_overlay, is 2131361815, which skips 2131361814. That skip shows that adding one to
   * an ID here does not reliably land on another declared field.
   */
  public static int about_page_app_info_layout = 2131361811;
  public static int about_page_layout_scroll = 2131361812;
  public static int about_page_legal_info_layout = 2131361813;
  /**
   * These fields are plain static ints rather than final constants, so javac does not inline them
   * into callers. As a result they cannot serve as case labels in a switch statement. Any
   * comparison against them has to use ordinary equality checks on the values read at run time.
   */
  public static int above_dim_overlay = 2131361815;
  /**
   * The value jumps from 2131361815 straight to 2131361852, leaving 36 numbers unused between the
   * two fields. Code that scans a numeric range between two of these IDs will therefore meet many
   * numbers that no field here names.
   */
  public static int action_bar_button_layout = 2131361852;
  public static int action_bar_layout = 2131361854;
  /**
   * The nine album fields run without a gap from 2131361875 to 2131361883, in the alphabetical
   * order of their suffixes. So album_category + 8 equals album_thumbnail, but that holds only
   * while no album field is added or removed in between.
   */
  public static int album_category = 2131361875;
  public static int album_category_text = 2131361876;
  public static int album_checkbox = 2131361877;
  public static int album_icon = 2131361878;
  public static int album_layout = 2131361879;
  public static int album_name = 2131361880;
  public static int album_select_button = 2131361881;
  public static int album_subtext = 2131361882;
  public static int album_thumbnail = 2131361883;
  /**
   * The all_on_one block spans 22 fields whose values run from 2131361887 through 2131361908
   * without a gap. Its order follows the alphabetical order of the suffixes, not any visual or
   * screen order, so value order says nothing about layout.
   */
  public static int all_on_one_current_location = 2131361887;
  public static int all_on_one_date_layout = 2131361888;
  public static int all_on_one_day_of_the_week = 2131361889;
  public static int all_on_one_dust_info = 2131361890;
  public static int all_on_one_dust_info_layout = 2131361891;
  public static int all_on_one_dust_title = 2131361892;
  public static int all_on_one_last_updated = 2131361893;
  public static int all_on_one_month_and_day = 2131361894;
  public static int all_on_one_month_view_widget = 2131361895;
  public static int all_on_one_no_city_icon = 2131361896;
  public static int all_on_one_no_weather_layout = 2131361897;
  public static int all_on_one_no_weather_text = 2131361898;
  public static int all_on_one_page_fade_out_image = 2131361899;
  public static int all_on_one_page_monthly_layout = 2131361900;
  public static int all_on_one_schedule_widget = 2131361901;
  public static int all_on_one_temperature = 2131361902;
  public static int all_on_one_weather_icon = 2131361903;
  public static int all_on_one_weather_info_layout = 2131361904;
  public static int all_on_one_weather_loading_icon = 2131361905;
  public static int all_on_one_weather_widget = 2131361906;
  public static int all_on_one_weather_widget_layout = 2131361907;
  public static int all_on_one_ws_container = 2131361908;
  public static int analog_clock_layout = 2131361912;
  public static int angle_background_image = 2131361914;
  public static int app_bar = 2131361917;
  public static int app_icon = 2131361919;
  public static int app_info = 2131361920;
  public static int app_info_layout = 2131361921;
  public static int app_info_layout_scroll = 2131361922;
  public static int app_item_layout = 2131361923;
  public static int app_name = 2131361924;
  public static int app_rating_button = 2131361925;
  /**
   * The four auto_brightness fields are consecutive, 2131361934 to 2131361937, with layout lowest
   * and text highest. The next field, available_description, is 2131361939, so 2131361938 is
   * unused at this point in the sequence.
   */
  public static int auto_brightness_layout = 2131361934;
  public static int auto_brightness_summary = 2131361935;
  public static int auto_brightness_switch = 2131361936;
  public static int auto_brightness_text = 2131361937;
  public static int available_description = 2131361939;
  public static int back = 2131361940;
  public static int back_button = 2131361941;
  public static int badge = 2131361942;
  /**
   * barrier_end (2131361945) is lower than barrier_start (2131361946) because values follow
   * alphabetical name order. The same pattern holds later for start_guide_line, 2131362783, which
   * is far above end_guide_line, 2131362178. Numeric order does not imply a start-before-end
   * meaning.
   */
  public static int barrier_end = 2131361945;
  public static int barrier_start = 2131361946;
  public static int battery_layout = 2131361949;
  public static int below_dim_overlay = 2131361956;
  /**
   * The benefit fields interleave each entry with its description: benefit_1 is 2131361957 and
   * benefit_1_description is 2131361958, and the pattern continues through benefit_3_description
   * at 2131361962. So the description ID is its entry plus one, and the next entry is plus two.
   */
  public static int benefit_1 = 2131361957;
  public static int benefit_1_description = 2131361958;
  public static int benefit_2 = 2131361959;
  public static int benefit_2_description = 2131361960;
  public static int benefit_3 = 2131361961;
  public static int benefit_3_description = 2131361962;
  public static int black_opacity_image_for_blur = 2131361963;
  public static int blur_image = 2131361965;
  public static int bottom_guide_line = 2131361970;
  public static int brightness_icon = 2131361974;
  public static int brightness_img = 2131361975;
  public static int brightness_seekbar = 2131361976;
  public static int brightness_seekbar_layout = 2131361977;
  public static int buttons_layout = 2131361980;
  public static int calendar_touch_area = 2131361982;
  /**
   * calendar_view and its type2 to type4 variants are consecutive, 2131361983 to 2131361986. A
   * variant can thus be computed as calendar_view + (n - 1) for n from 2 to 4; for example, n = 3
   * gives 2131361985, which is calendar_view_type3.
   */
  public static int calendar_view = 2131361983;
  public static int calendar_view_type2 = 2131361984;
  public static int calendar_view_type3 = 2131361985;
  public static int calendar_view_type4 = 2131361986;
  /**
   * center_guide_line, center_guide_line1 and center_guide_line2 sit at 2131361992 to 2131361994,
   * so the unnumbered name comes first. There is no numbered 0 variant, and 2131361995 is skipped
   * before center_layer.
   */
  public static int center_guide_line = 2131361992;
  public static int center_guide_line1 = 2131361993;
  public static int center_guide_line2 = 2131361994;
  public static int center_layer = 2131361996;
  public static int circle_layout = 2131362006;
  public static int city_loading_icon = 2131362009;
  public static int city_loading_icon_shadow = 2131362010;
  public static int clock_area = 2131362014;
  /**
   * clock_body_01 and clock_body_02 are one apart, 2131362015 and 2131362016. Their zero-padded
   * suffixes sort the same alphabetically as numerically, so, unlike color_set, suffix order and
   * value order agree here.
   */
  public static int clock_body_01 = 2131362015;
  public static int clock_body_02 = 2131362016;
  public static int clock_colon_view = 2131362017;
  public static int clock_hour_hand = 2131362018;
  /**
   * Each shadow field is exactly one above its base field. For example, clock_hour_hand is
   * 2131362018 and clock_hour_hand_shadow is 2131362019. The same holds for the min and sec hands,
   * city_loading_icon, no_city_icon and weather_current_weather_icon.
   */
  public static int clock_hour_hand_shadow = 2131362019;
  public static int clock_hour_text_view = 2131362020;
  public static int clock_layout = 2131362021;
  public static int clock_min_hand = 2131362022;
  public static int clock_min_hand_shadow = 2131362023;
  public static int clock_min_text_view = 2131362024;
  public static int clock_sec_hand = 2131362025;
  public static int clock_sec_hand_shadow = 2131362026;
  public static int clock_type_image_view = 2131362027;
  public static int clock_type_list_view = 2131362028;
  public static int clock_type_radio_button = 2131362029;
  /**
   * clock_view_type2 to clock_view_type4 are 2131362030 to 2131362032. Unlike calendar_view and
   * weather_view, the plain clock_view name does not appear here, so no base value sits right
   * before type2. The field just below is clock_type_radio_button.
   */
  public static int clock_view_type2 = 2131362030;
  public static int clock_view_type3 = 2131362031;
  public static int clock_view_type4 = 2131362032;
  public static int clock_weather_layout_for_vi = 2131362033;
  public static int collapsing_toolbar = 2131362040;
  public static int colon = 2131362041;
  /**
   * Values follow alphabetical order, so color_set_10 (2131362043) falls between color_set_1
   * (2131362042) and color_set_2 (2131362044). Computing color_set_1 + (k - 1) therefore gives
   * color_set_k only for k = 1. For k = 2 it yields color_set_10, and color_set_9 ends at
   * 2131362051.
   */
  public static int color_set_1 = 2131362042;
  public static int color_set_10 = 2131362043;
  public static int color_set_2 = 2131362044;
  public static int color_set_3 = 2131362045;
  public static int color_set_4 = 2131362046;
  public static int color_set_5 = 2131362047;
  public static int color_set_6 = 2131362048;
  public static int color_set_7 = 2131362049;
  public static int color_set_8 = 2131362050;
  public static int color_set_9 = 2131362051;
  public static int common_background_depth = 2131362052;
  public static int common_background_face_shadow = 2131362053;
  public static int common_background_layout = 2131362054;
  public static int container_layout = 2131362058;
  public static int content_area = 2131362061;
  public static int content_button = 2131362062;
  public static int content_daily_info_type4 = 2131362063;
  public static int content_layout = 2131362064;
  public static int content_message = 2131362065;
  public static int coordinator_layout = 2131362068;
  public static int current_angle_icon = 2131362078;
  public static int current_location = 2131362079;
  /**
   * custom_0 and custom_1 are 2131362082 and 2131362083. The matching image_custom_0 and
   * image_custom_1 are 2131362258 and 2131362259 elsewhere in the list. So each pair is internally
   * consecutive, but the two pairs are far apart.
   */
  public static int custom_0 = 2131362082;
  public static int custom_1 = 2131362083;
  public static int daily_info_check_box = 2131362085;
  public static int daily_info_image = 2131362086;
  public static int daily_info_image_view = 2131362087;
  public static int daily_info_item_layout = 2131362088;
  public static int daily_info_layout = 2131362089;
  public static int daily_info_setting_layout = 2131362090;
  public static int daily_info_text = 2131362091;
  public static int daily_info_type2 = 2131362092;
  public static int daily_info_type_icon = 2131362093;
  public static int daily_info_type_list_view = 2131362094;
  public static int dailyboard_tile_description = 2131362095;
  public static int date = 2131362098;
  public static int date_text = 2131362100;
  public static int date_text_view = 2131362101;
  public static int date_view_type4 = 2131362102;
  public static int day_of_week_layout = 2131362104;
  public static int days_layout = 2131362105;
  public static int description = 2131362113;
  public static int description_space = 2131362114;
  public static int device_animate_icon = 2131362120;
  public static int device_badge_icon = 2131362121;
  public static int device_content_layout = 2131362122;
  public static int device_icon = 2131362123;
  public static int device_icon_layout = 2131362124;
  public static int device_info_layout = 2131362125;
  public static int device_list = 2131362126;
  public static int device_name = 2131362127;
  public static int device_running = 2131362128;
  public static int device_status = 2131362129;
  public static int digital_clock_layout = 2131362131;
  public static int digital_colon = 2131362132;
  public static int digital_hour = 2131362133;
  public static int digital_min = 2131362134;
  public static int dim_overlay_space = 2131362135;
  public static int disclaimer_space = 2131362141;
  public static int disclaimer_text = 2131362142;
  public static int divider = 2131362144;
  public static int dls_thumbnail = 2131362145;
  public static int dls_thumbnail_text = 2131362146;
  /**
   * The six dock fields run consecutively from 2131362147 to 2131362152. Within the block,
   * dock_bottom_range_text comes below dock_top_range_text purely because of name order.
   */
  public static int dock_angle_guide_view = 2131362147;
  public static int dock_angle_range_seekbar = 2131362148;
  public static int dock_angle_reset_button = 2131362149;
  public static int dock_bottom_range_text = 2131362150;
  public static int dock_current_angle_text = 2131362151;
  public static int dock_top_range_text = 2131362152;
  public static int done = 2131362153;
  public static int done_button = 2131362154;
  public static int dream_layout = 2131362162;
  public static int duration = 2131362164;
  public static int effect_image = 2131362172;
  public static int elapsed_time = 2131362173;
  public static int end_guide_line = 2131362178;
  public static int end_time_picker = 2131362179;
  public static int eraser_setting_layout = 2131362182;
  public static int event_circle = 2131362183;
  public static int event_circle_layout = 2131362184;
  public static int event_item = 2131362185;
  public static int event_layout = 2131362186;
  public static int event_text = 2131362187;
  public static int event_time = 2131362188;
  public static int event_time_location = 2131362189;
  public static int event_title = 2131362190;
  public static int event_view_layout = 2131362191;
  public static int finish_icon = 2131362202;
  public static int first_predict_day_text = 2131362203;
  public static int focus_blur_image = 2131362213;
  public static int focus_image = 2131362214;
  public static int for_3_days_layout = 2131362215;
  public static int front = 2131362218;
  public static int function_btn_layout = 2131362220;
  public static int get_started_page_guide_line_left = 2131362221;
  public static int get_started_page_guide_line_right = 2131362222;
  public static int get_started_page_guide_line_top = 2131362223;
  public static int glitch_clock = 2131362227;
  public static int glitch_clock_background = 2131362228;
  public static int grid_date_layout = 2131362232;
  public static int group_separator = 2131362234;
  public static int help_set_angle_icon = 2131362239;
  /**
   * hour (2131362246) and min (2131362365) are 119 apart, because sorting by name places unrelated
   * fields between them. digital_hour and digital_min, at 2131362133 and 2131362134, are the pair
   * that is adjacent.
   */
  public static int hour = 2131362246;
  public static int icon = 2131362247;
  public static int icon_badge = 2131362248;
  public static int icon_layout = 2131362251;
  public static int illustration = 2131362256;
  public static int image_custom_0 = 2131362258;
  public static int image_custom_1 = 2131362259;
  public static int indicator = 2131362261;
  public static int item_check = 2131362268;
  public static int item_text = 2131362269;
  public static int last_updated = 2131362275;
  public static int last_updated_layout = 2131362276;
  /**
   * last_week, last_week_minus_one_day and last_week_plus_one_day are 2131362277 to 2131362279.
   * next_week and its variants repeat that layout at 2131362438 to 2131362440. The bare
   * minus_one_day and plus_one_day values lie far away, at 2131362367 and 2131362525.
   */
  public static int last_week = 2131362277;
  public static int last_week_minus_one_day = 2131362278;
  public static int last_week_plus_one_day = 2131362279;
  public static int layer_drawable_container = 2131362280;
  public static int left_guide_line = 2131362284;
  public static int left_layer = 2131362285;
  public static int legal_info_guide_line_bottom = 2131362287;
  public static int legal_info_layout = 2131362288;
  public static int legal_info_layout_scroll = 2131362289;
  public static int license_web = 2131362291;
  public static int live_mode_memo = 2131362298;
  public static int live_mode_memo_switch = 2131362299;
  public static int live_mode_memo_text = 2131362300;
  public static int location_icon = 2131362302;
  public static int location_layout = 2131362303;
  public static int location_list_btn = 2131362304;
  public static int location_list_btn_layout = 2131362305;
  public static int location_nickname = 2131362306;
  public static int main_scale_layout = 2131362310;
  public static int marginSpacer = 2131362312;
  /**
   * The memo block runs from memo_canvas_bg_view at 2131362337 to memo_welcome_text at 2131362360
   * without a gap. That is 24 consecutive values, for the 24 fields that sit between and include
   * those two.
   */
  public static int memo_canvas_bg_view = 2131362337;
  public static int memo_canvas_layout = 2131362338;
  public static int memo_check_box = 2131362339;
  public static int memo_dark_canvas_view = 2131362340;
  public static int memo_edit_button = 2131362341;
  public static int memo_edit_cancel_button = 2131362342;
  public static int memo_edit_container_layout = 2131362343;
  public static int memo_edit_done_button = 2131362344;
  public static int memo_edit_icon = 2131362345;
  public static int memo_image = 2131362346;
  public static int memo_image_view = 2131362347;
  public static int memo_item_layout = 2131362348;
  public static int memo_layout = 2131362349;
  public static int memo_light_canvas_view = 2131362350;
  public static int memo_settings = 2131362351;
  public static int memo_settings_menu = 2131362352;
  public static int memo_space_between_tools_canvas = 2131362353;
  public static int memo_text = 2131362354;
  public static int memo_tools_layout = 2131362355;
  public static int memo_view_container_layout = 2131362356;
  public static int memo_welcome_container_layout = 2131362357;
  public static int memo_welcome_image = 2131362358;
  public static int memo_welcome_layout = 2131362359;
  public static int memo_welcome_text = 2131362360;
  public static int min = 2131362365;
  public static int minus_one_day = 2131362367;
  public static int more_count_image = 2131362374;
  public static int more_count_layout = 2131362375;
  public static int more_count_text = 2131362376;
  public static int more_icon = 2131362377;
  /**
   * The music block starts at 2131362404, after a gap from more_icon at 2131362377. It then runs
   * unbroken to music_touch_area at 2131362425, 22 values in all.
   */
  public static int music_app_list = 2131362404;
  public static int music_app_name = 2131362405;
  public static int music_art = 2131362406;
  public static int music_art_landscape_guide_line_end = 2131362407;
  public static int music_art_layout = 2131362408;
  public static int music_artist = 2131362409;
  public static int music_background = 2131362410;
  public static int music_close_icon = 2131362411;
  public static int music_controller_landscape_guide_line_end = 2131362412;
  public static int music_controller_layout = 2131362413;
  public static int music_data_layout = 2131362414;
  public static int music_icon = 2131362415;
  public static int music_info_layout = 2131362416;
  public static int music_information = 2131362417;
  public static int music_lyrics = 2131362418;
  public static int music_lyrics_scroll_view = 2131362419;
  public static int music_moving_layout = 2131362420;
  public static int music_picker_body_text = 2131362421;
  public static int music_player_layout = 2131362422;
  public static int music_progress = 2131362423;
  public static int music_title = 2131362424;
  public static int music_touch_area = 2131362425;
  public static int navigation_bar_daily_board = 2131362426;
  public static int next = 2131362436;
  public static int next_layout = 2131362437;
  public static int next_week = 2131362438;
  public static int next_week_minus_one_day = 2131362439;
  public static int next_week_plus_one_day = 2131362440;
  public static int night_clock_layout = 2131362441;
  public static int no_city_icon = 2131362445;
  public static int no_city_icon_shadow = 2131362446;
  public static int no_weather_area = 2131362447;
  public static int no_weather_layout = 2131362448;
  public static int no_weather_text = 2131362449;
  public static int notification_body = 2131362453;
  public static int notification_hide = 2131362454;
  public static int notification_layout = 2131362455;
  public static int notification_time = 2131362458;
  public static int notification_title = 2131362459;
  /**
   * The oobe fields fill 2131362467 to 2131362478 with no gap. The one permission_title_layout
   * field sits right after permission_title, so the title and its container are one apart.
   */
  public static int oobe_container_layout = 2131362467;
  public static int oobe_get_started_continue_button = 2131362468;
  public static int oobe_get_started_layout = 2131362469;
  public static int oobe_permission_description = 2131362470;
  public static int oobe_permission_layout = 2131362471;
  public static int oobe_permission_title = 2131362472;
  public static int oobe_permission_title_layout = 2131362473;
  public static int oobe_permissions_agree_button = 2131362474;
  public static int oobe_welcome_guide_line_left = 2131362475;
  public static int oobe_welcome_guide_line_right = 2131362476;
  public static int oobe_welcome_scrollview = 2131362477;
  public static int oobe_welcome_top_space = 2131362478;
  public static int open_source_button = 2131362493;
  public static int page_no_weather_layout = 2131362497;
  public static int pause = 2131362506;
  public static int pause_layout = 2131362507;
  public static int pen_color_layout = 2131362509;
  public static int pen_setting_layout = 2131362510;
  public static int permission_description_text = 2131362512;
  public static int permission_icon = 2131362513;
  public static int permission_info = 2131362514;
  public static int permission_list = 2131362515;
  public static int permission_name = 2131362516;
  public static int permissions_button = 2131362517;
  public static int picture_mosaic_item_image = 2131362519;
  public static int picture_mosaic_layout = 2131362520;
  public static int play = 2131362522;
  public static int play_layout = 2131362523;
  public static int play_pause_layout = 2131362524;
  public static int plus_one_day = 2131362525;
  public static int predict_weather_layout = 2131362529;
  public static int previous = 2131362536;
  public static int previous_layout = 2131362537;
  public static int progress = 2131362538;
  public static int progressbar = 2131362543;
  public static int recyclerView = 2131362547;
  public static int right_guide_line = 2131362555;
  public static int right_layer = 2131362557;
  public static int save_as_image = 2131362563;
  public static int save_as_image_text = 2131362564;
  public static int scene_failed_device_name_list = 2131362569;
  public static int scene_failed_message = 2131362570;
  public static int scene_icon = 2131362571;
  public static int scene_icon_container = 2131362572;
  public static int scene_info_layout = 2131362573;
  public static int scene_list = 2131362574;
  public static int scene_name = 2131362575;
  public static int scene_result = 2131362576;
  public static int scene_running_progress = 2131362577;
  /**
   * schedule_item1 and schedule_item2 are 2131362578 and 2131362579. Their suffixes have no
   * separator, so they sort before schedule_item_layout, which is 2131362580.
   */
  public static int schedule_item1 = 2131362578;
  public static int schedule_item2 = 2131362579;
  public static int schedule_item_layout = 2131362580;
  public static int schedule_layout = 2131362581;
  public static int schedule_recycler = 2131362582;
  public static int schedule_view = 2131362583;
  public static int second_predict_day_text = 2131362602;
  /**
   * The value jumps from second_predict_day_text at 2131362602 to setting_icon at 2131362664, a
   * gap of 62 numbers. It is the widest gap in the list, so range checks between neighbours here
   * cover many unnamed numbers.
   */
  public static int setting_icon = 2131362664;
  public static int setting_icon_layout = 2131362665;
  public static int setting_layout = 2131362666;
  public static int settings = 2131362667;
  public static int settings_badge = 2131362668;
  public static int settings_container_layout = 2131362669;
  public static int settings_loading_progress = 2131362670;
  public static int slide_show_check_box = 2131362706;
  public static int slide_show_image = 2131362707;
  public static int slide_show_layout = 2131362708;
  public static int slide_show_progressbar = 2131362709;
  public static int slide_show_style_icon = 2131362710;
  public static int slide_show_text = 2131362711;
  public static int slideshow_basic_setting_layout = 2131362712;
  public static int slideshow_edit_setting_layout = 2131362713;
  public static int slideshow_order_setting_layout = 2131362714;
  public static int slideshow_page_container = 2131362715;
  public static int slideshow_speed_setting_layout = 2131362716;
  public static int slideshow_style_setting_layout = 2131362717;
  public static int slideshow_widget_clock_layout = 2131362718;
  public static int slideshow_widget_setting_layout = 2131362719;
  public static int slideshow_widget_weather_layout = 2131362720;
  /**
   * The smart_things block covers 24 consecutive values, from 2131362721 to 2131362744. Its
   * sub-groups (arrow, oobe, page) keep alphabetical order, for example smart_things_arrow_down
   * (2131362722) before smart_things_arrow_up (2131362724).
   */
  public static int smart_things_arrow_container = 2131362721;
  public static int smart_things_arrow_down = 2131362722;
  public static int smart_things_arrow_gap = 2131362723;
  public static int smart_things_arrow_up = 2131362724;
  public static int smart_things_bg = 2131362725;
  public static int smart_things_check_box = 2131362726;
  public static int smart_things_image = 2131362727;
  public static int smart_things_item_layout = 2131362728;
  public static int smart_things_layout_container = 2131362729;
  public static int smart_things_link_button = 2131362730;
  public static int smart_things_link_icon = 2131362731;
  public static int smart_things_loading_progress = 2131362732;
  public static int smart_things_main_layout = 2131362733;
  public static int smart_things_no_item_description = 2131362734;
  public static int smart_things_oobe_button = 2131362735;
  public static int smart_things_oobe_guide_line_left = 2131362736;
  public static int smart_things_oobe_guide_line_right = 2131362737;
  public static int smart_things_oobe_guide_line_top = 2131362738;
  public static int smart_things_oobe_layout = 2131362739;
  public static int smart_things_oobe_text = 2131362740;
  public static int smart_things_oobe_view = 2131362741;
  public static int smart_things_page_fade_out_image = 2131362742;
  public static int smart_things_page_random_moving_rect = 2131362743;
  public static int smart_things_text = 2131362744;
  /**
   * This block is declared after smart_things, and its values continue without a gap from
   * 2131362745 to 2131362758. So value order here matches declaration order, even though the name
   * prefix does not sort after smart_things.
   */
  public static int bratelor_container = 2131362745;
  public static int bratelor_date = 2131362746;
  public static int bratelor_location = 2131362747;
  public static int bratelor_location_icon = 2131362748;
  public static int bratelor_no_city_icon = 2131362749;
  public static int bratelor_no_weather_layout = 2131362750;
  public static int bratelor_no_weather_text = 2131362751;
  public static int bratelor_time = 2131362752;
  public static int bratelor_time_date_layout = 2131362753;
  public static int bratelor_view = 2131362754;
  public static int bratelor_weather_icon = 2131362755;
  public static int bratelor_weather_info_layout = 2131362756;
  public static int bratelor_weather_loading_icon = 2131362757;
  public static int bratelor_weather_temperature = 2131362758;
  public static int space_between_title_list = 2131362765;
  public static int start_guide_line = 2131362783;
  public static int start_time_picker = 2131362784;
  /**
   * stroke_set_1 to stroke_set_5 are 2131362789 to 2131362793 with single-digit suffixes.
   * Therefore stroke_set_1 + (n - 1) yields stroke_set_n for each n from 1 to 5. For example, n =
   * 4 gives 2131362792.
   */
  public static int stroke_set_1 = 2131362789;
  public static int stroke_set_2 = 2131362790;
  public static int stroke_set_3 = 2131362791;
  public static int stroke_set_4 = 2131362792;
  public static int stroke_set_5 = 2131362793;
  public static int stroke_view = 2131362794;
  public static int sub_header_text = 2131362795;
  public static int summary = 2131362804;
  public static int swipe_guide_indication = 2131362805;
  public static int swipe_guide_indication_left = 2131362806;
  public static int swipe_guide_indication_right = 2131362807;
  public static int switch_bar = 2131362808;
  public static int tabs = 2131362814;
  public static int terms_and_conditions_button = 2131362828;
  public static int third_predict_day_text = 2131362846;
  public static int thumbnail_layout = 2131362848;
  public static int time_date_layout = 2131362851;
  public static int time_layout = 2131362852;
  public static int title = 2131362853;
  public static int title_switch = 2131362857;
  public static int title_text = 2131362859;
  public static int today = 2131362861;
  public static int today_layout = 2131362862;
  public static int today_text = 2131362863;
  public static int toolbar = 2131362865;
  public static int tools_action_bar_layout = 2131362866;
  public static int tools_dummy_space1 = 2131362867;
  public static int tools_dummy_space2 = 2131362868;
  /**
   * The tools fields run from tools_erase_all at 2131362869 to tools_undo at 2131362882 with no
   * gap. Because of name order, tools_redo (2131362881) is one below tools_undo.
   */
  public static int tools_erase_all = 2131362869;
  public static int tools_eraser = 2131362870;
  public static int tools_eraser_function_btn_layout = 2131362871;
  public static int tools_eraser_setting_layout = 2131362872;
  public static int tools_eraser_stroke_setting_layout = 2131362873;
  public static int tools_pen = 2131362874;
  public static int tools_pen_color_setting_layout = 2131362875;
  public static int tools_pen_color_setting_sub_1 = 2131362876;
  public static int tools_pen_color_setting_sub_2 = 2131362877;
  public static int tools_pen_eraser_setting_container = 2131362878;
  public static int tools_pen_setting_layout = 2131362879;
  public static int tools_pen_stroke_setting_layout = 2131362880;
  public static int tools_redo = 2131362881;
  public static int tools_undo = 2131362882;
  public static int top_action_bar_layout = 2131362886;
  public static int top_guide_line = 2131362887;
  public static int top_text = 2131362888;
  public static int update_button = 2131362905;
  public static int update_card_body_text = 2131362906;
  public static int update_card_close_btn = 2131362907;
  public static int update_card_layout = 2131362908;
  public static int update_card_title = 2131362909;
  public static int update_card_update_btn = 2131362910;
  /**
   * version_description is 2131362912, and view_pager follows at 2131362915. That leaves
   * 2131362913 and 2131362914 unused, another spot where neighbouring IDs are more than one apart.
   */
  public static int version_description = 2131362912;
  public static int view_pager = 2131362915;
  public static int view_pager_background = 2131362916;
  public static int view_pager_container = 2131362917;
  public static int volume_icon = 2131362924;
  public static int weather_and_date_layout = 2131362930;
  public static int weather_area_layout = 2131362931;
  public static int weather_basic_info_layout = 2131362932;
  public static int weather_bottom_info_layout = 2131362933;
  public static int weather_content_provider = 2131362934;
  public static int weather_cp_widget = 2131362935;
  public static int weather_current_icon = 2131362936;
  public static int weather_current_location = 2131362937;
  public static int weather_current_location_dust_info_layout = 2131362938;
  public static int weather_current_location_icon = 2131362939;
  public static int weather_current_location_layout = 2131362940;
  public static int weather_current_temperature = 2131362941;
  public static int weather_current_temperature_txt = 2131362942;
  public static int weather_current_weather_icon = 2131362943;
  public static int weather_current_weather_icon_shadow = 2131362944;
  public static int weather_current_weather_text = 2131362945;
  public static int weather_date_main_layout = 2131362946;
  public static int weather_dust_info = 2131362947;
  public static int weather_dust_title = 2131362948;
  public static int weather_icon = 2131362949;
  public static int weather_info_frame = 2131362950;
  public static int weather_info_layout_container = 2131362951;
  public static int weather_information_divider = 2131362952;
  public static int weather_information_layout = 2131362953;
  public static int weather_last_updated_divider = 2131362954;
  public static int weather_last_updated_layout = 2131362955;
  public static int weather_last_updated_txt = 2131362956;
  public static int weather_page_layout = 2131362957;
  public static int weather_today_layout = 2131362958;
  /**
   * weather_view and weather_view_type2 to type4 are consecutive, 2131362959 to 2131362962. This
   * mirrors the calendar_view layout, so weather_view + (n - 1) gives the type n field for n from
   * 2 to 4.
   */
  public static int weather_view = 2131362959;
  public static int weather_view_type2 = 2131362960;
  public static int weather_view_type3 = 2131362961;
  public static int weather_view_type4 = 2131362962;
  public static int weather_widget = 2131362963;
  public static int weather_widget_layout = 2131362964;
  public static int welcome_agree_button = 2131362965;
  public static int welcome_app_description_layout = 2131362966;
  public static int welcome_app_title = 2131362967;
  public static int welcome_disclaimer_text = 2131362968;
  /**
   * widget_container holds the largest value here, 2131362970. That is 16120677 below
   * Integer.MAX_VALUE (2147483647), so int arithmetic on these IDs overflows only once an offset
   * larger than that is added.
   */
  public static int widget_container = 2131362970;

}
