/*
 * Gathers named int values for images, backgrounds, ripples and icons as public static fields of
 * one abstract class, grouped by name prefix into board, calendar, clock, memo, music, weather,
 * digit and ripple sets. Callers read a field by name and pass the int on; the class has no
 * methods, so no lookup, validation or mapping happens here. Values rise strictly in declaration
 * order, and several numbered or paired series sit at fixed offsets from each other, which the
 * comments below trace where that holds and where it breaks. No field is final, so each value is
 * read from this class at run time rather than copied into callers at compile time.
 */
package app.resources;

/**
 * The abstract modifier blocks direct instantiation, and every member is static, so no instance is
 * needed to read any value.
 */
public abstract class DrawableIds {
    /**
     * Because no field is final, none is a constant expression: these ints cannot serve as switch
     * case labels or annotation arguments, and an assignment anywhere at run time changes what
     * every later read returns.
     */
    public static int about_page_coordinator_background_split = 2131230787;
    public static int about_page_toolbar_background_split = 2131230788;
    /**
     * The album picker thumbnail background and foreground are two separate values, 2131230789 and
     * 2131230790; code that layers them must name both fields.
     */
    public static int album_picker_thumbnail_background = 2131230789;
    public static int album_picker_thumbnail_foreground = 2131230790;
    public static int angle_graph_bg = 2131230791;
    /**
     * The step from angle_graph_bg at 2131230791 to badge_icon_bg at 2131230796 shows the values
     * ascend but are not contiguous, so arithmetic between fields is sound only inside a run shown
     * to be consecutive.
     */
    public static int badge_icon_bg = 2131230796;
    /**
     * The five battery fields run consecutively from 2131230797 to 2131230801, in alphabetical
     * order of their names.
     */
    public static int battery_charging = 2131230797;
    public static int battery_charging_error = 2131230798;
    public static int battery_powersavingmode = 2131230799;
    public static int battery_protection = 2131230800;
    public static int battery_warning = 2131230801;
    public static int blank_icon = 2131230802;
    /**
     * board_edit_thumb_all sits one below the numbered series, which runs ty1 to ty4 at 2131230804
     * to 2131230807, so board_edit_thumb_ty1 + 3 gives board_edit_thumb_ty4 (2131230804 + 3 =
     * 2131230807).
     */
    public static int board_edit_thumb_all = 2131230803;
    public static int board_edit_thumb_ty1 = 2131230804;
    public static int board_edit_thumb_ty2 = 2131230805;
    public static int board_edit_thumb_ty3 = 2131230806;
    public static int board_edit_thumb_ty4 = 2131230807;
    public static int broken_image_icon = 2131230808;
    /**
     * Calendar backgrounds come as plain fields and as separate _dark and _light fields; the month
     * view today pair sits at 2131230810 and 2131230811, and nothing here chooses between them.
     */
    public static int calendar_month_view_more_count_background = 2131230809;
    public static int calendar_month_view_today_background_dark = 2131230810;
    public static int calendar_month_view_today_background_light = 2131230811;
    public static int calendar_more_count_background = 2131230812;
    public static int calendar_schedule_widget_circle = 2131230813;
    /**
     * The type4 more count background repeats the dark and light split at 2131230814 and
     * 2131230815, apart from the plain calendar_more_count_background at 2131230812.
     */
    public static int calendar_type4_more_count_background_dark = 2131230814;
    public static int calendar_type4_more_count_background_light = 2131230815;
    public static int calendar_type4_schedule_widget_circle = 2131230816;
    /**
     * The type3 clock set starts with a dark and a plain face shadow, then gives each hand a dark,
     * a shadow and a plain value in that order; each hand's block starts three above the previous
     * one, e.g. hour 2131230822 to 2131230824, min 2131230825 to 2131230827, sec 2131230828 to
     * 2131230830.
     */
    public static int clock_face_shadow_dark_type3 = 2131230820;
    public static int clock_face_shadow_type3 = 2131230821;
    public static int clock_hour_hand_dark_type3 = 2131230822;
    public static int clock_hour_hand_shadow_type3 = 2131230823;
    public static int clock_hour_hand_type3 = 2131230824;
    public static int clock_min_hand_dark_type3 = 2131230825;
    public static int clock_min_hand_shadow_type3 = 2131230826;
    public static int clock_min_hand_type3 = 2131230827;
    public static int clock_sec_hand_dark_type3 = 2131230828;
    public static int clock_sec_hand_shadow_type3 = 2131230829;
    public static int clock_sec_hand_type3 = 2131230830;
    /**
     * The values jump from 2131230830 to 2131230850 here, so this field is not one past the clock
     * set.
     */
    public static int contained_button_rounded_corner = 2131230850;
    public static int daily_board_bg = 2131230851;
    public static int daily_board_fg = 2131230852;
    /**
     * Each daily clock part has a plain value and a _dark value exactly one higher: body_01
     * 2131230853 and 2131230854, body_02 2131230855 and 2131230856, hour 2131230857 and
     * 2131230858, min 2131230859 and 2131230860.
     */
    public static int daily_clock_body_01_bg = 2131230853;
    public static int daily_clock_body_01_bg_dark = 2131230854;
    public static int daily_clock_body_02_bg = 2131230855;
    public static int daily_clock_body_02_bg_dark = 2131230856;
    public static int daily_clock_hour = 2131230857;
    public static int daily_clock_hour_dark = 2131230858;
    public static int daily_clock_min = 2131230859;
    public static int daily_clock_min_dark = 2131230860;
    public static int daily_info_setting_type_image_foreground = 2131230861;
    public static int dailyboard_additional_visualcue_l_mtrl = 2131230862;
    public static int dailyboard_additional_visualcue_r_mtrl = 2131230863;
    /**
     * The camera, camera_sdcard and sdcard album thumbnails are three distinct consecutive values,
     * 2131230864 to 2131230866; the combined one is not derived from the other two.
     */
    public static int dailyboard_album_thumbnail_camera = 2131230864;
    public static int dailyboard_album_thumbnail_camera_sdcard = 2131230865;
    public static int dailyboard_album_thumbnail_sdcard = 2131230866;
    public static int dailyboard_btn_calendarview = 2131230867;
    public static int dailyboard_btn_clockview = 2131230868;
    /**
     * Controls suffixed _dailyinformation and _photoslide come in pairs, and in every pair shown
     * the _dailyinformation value is one below the _photoslide one, e.g. end 2131230869 and
     * 2131230870, music next 2131230885 and 2131230886, brightness 2131230904 and 2131230905.
     */
    public static int dailyboard_btn_end_dailyinformation = 2131230869;
    public static int dailyboard_btn_end_photoslide = 2131230870;
    public static int dailyboard_btn_memo = 2131230871;
    public static int dailyboard_btn_memo_color_selected = 2131230872;
    /**
     * Each memo tool icon has a _dark value one below its _light value, with the tools in
     * alphabetical order: deleteall 2131230873 and 2131230874, eraser, pen, redo, then undo
     * 2131230881 and 2131230882.
     */
    public static int dailyboard_btn_memo_deleteall_mtrl_dark = 2131230873;
    public static int dailyboard_btn_memo_deleteall_mtrl_light = 2131230874;
    public static int dailyboard_btn_memo_eraser_mtrl_dark = 2131230875;
    public static int dailyboard_btn_memo_eraser_mtrl_light = 2131230876;
    public static int dailyboard_btn_memo_pen_mtrl_dark = 2131230877;
    public static int dailyboard_btn_memo_pen_mtrl_light = 2131230878;
    public static int dailyboard_btn_memo_redo_mtrl_dark = 2131230879;
    public static int dailyboard_btn_memo_redo_mtrl_light = 2131230880;
    public static int dailyboard_btn_memo_undo_mtrl_dark = 2131230881;
    public static int dailyboard_btn_memo_undo_mtrl_light = 2131230882;
    public static int dailyboard_btn_more_dailyinformation = 2131230883;
    public static int dailyboard_btn_more_photoslide = 2131230884;
    public static int dailyboard_btn_music_btn_next_dailyinformation = 2131230885;
    public static int dailyboard_btn_music_btn_next_photoslide = 2131230886;
    public static int dailyboard_btn_music_btn_pause_dailyinformation = 2131230887;
    public static int dailyboard_btn_music_btn_pause_photoslide = 2131230888;
    public static int dailyboard_btn_music_btn_play_dailyinformation = 2131230889;
    public static int dailyboard_btn_music_btn_play_photoslide = 2131230890;
    public static int dailyboard_btn_music_btn_prev_dailyinformation = 2131230891;
    public static int dailyboard_btn_music_btn_prev_photoslide = 2131230892;
    public static int dailyboard_btn_music_btn_shortcut_dailyinformation = 2131230893;
    public static int dailyboard_btn_music_btn_shortcut_photoslide = 2131230894;
    /**
     * The cancel, mute and volume music buttons have no _dailyinformation or _photoslide variant,
     * unlike the surrounding music controls.
     */
    public static int dailyboard_btn_music_cancel = 2131230895;
    public static int dailyboard_btn_music_mute = 2131230896;
    public static int dailyboard_btn_music_volume = 2131230897;
    public static int dailyboard_btn_set_dailyinformation = 2131230898;
    public static int dailyboard_btn_set_photoslide = 2131230899;
    /**
     * The three viewchange buttons are consecutive values, 2131230900 to 2131230902, in
     * alphabetical order of their names.
     */
    public static int dailyboard_btn_viewchange_mosaic = 2131230900;
    public static int dailyboard_btn_viewchange_pan_zoom = 2131230901;
    public static int dailyboard_btn_viewchange_zoom_fade = 2131230902;
    public static int dailyboard_cn_weather_ic_cnw_mtrl = 2131230903;
    public static int dailyboard_ic_brightness_dailyinformation = 2131230904;
    public static int dailyboard_ic_brightness_photoslide = 2131230905;
    public static int dailyboard_ic_rating = 2131230906;
    public static int dailyboard_jp_weather_ic_wn_mtrl = 2131230907;
    public static int dailyboard_memo_welcome = 2131230908;
    public static int dailyboard_memo_welcome_dark = 2131230909;
    public static int dailyboard_music_noalbum_mtrl = 2131230910;
    /**
     * The four music player buttons, next, pause, play and prev, are consecutive from 2131230911
     * to 2131230914, separate from the paired music button fields above.
     */
    public static int dailyboard_music_player_btn_next_mtrl = 2131230911;
    public static int dailyboard_music_player_btn_pause_mtrl = 2131230912;
    public static int dailyboard_music_player_btn_play_mtrl = 2131230913;
    public static int dailyboard_music_player_btn_prev_mtrl = 2131230914;
    /**
     * The onboard series runs 1 to 4 at 2131230915 to 2131230918, so dailyboard_onboard_1 + 3
     * gives dailyboard_onboard_4.
     */
    public static int dailyboard_onboard_1 = 2131230915;
    public static int dailyboard_onboard_2 = 2131230916;
    public static int dailyboard_onboard_3 = 2131230917;
    public static int dailyboard_onboard_4 = 2131230918;
    /**
     * The four setting types run 2131230919 to 2131230922, directly after dailyboard_onboard_4, so
     * dailyboard_setting_type1_mtrl is dailyboard_onboard_1 + 4.
     */
    public static int dailyboard_setting_type1_mtrl = 2131230919;
    public static int dailyboard_setting_type2_mtrl = 2131230920;
    public static int dailyboard_setting_type3_mtrl = 2131230921;
    public static int dailyboard_setting_type4_mtrl = 2131230922;
    /**
     * The weather _shadow fields do not form one block: clear, cloudy and cold shadows come before
     * the dark set, fog through ice shadows sit between the dark and light sets, and loading
     * through wind shadows follow the light set.
     */
    public static int dailyboard_weather_ic_clear_shadow = 2131230923;
    public static int dailyboard_weather_ic_cloudy_shadow = 2131230924;
    public static int dailyboard_weather_ic_cold_shadow = 2131230925;
    /**
     * The dark and light entries for one condition are not a fixed distance apart: clear is
     * 2131230926 dark and 2131230971 light, a gap of 45, and that gap holds up to loading.
     */
    public static int dailyboard_weather_ic_dark_clear = 2131230926;
    public static int dailyboard_weather_ic_dark_cloudy = 2131230927;
    public static int dailyboard_weather_ic_dark_cold = 2131230928;
    public static int dailyboard_weather_ic_dark_fog = 2131230929;
    public static int dailyboard_weather_ic_dark_hail = 2131230930;
    public static int dailyboard_weather_ic_dark_heavy_rain = 2131230931;
    public static int dailyboard_weather_ic_dark_heavy_snow = 2131230932;
    public static int dailyboard_weather_ic_dark_hot = 2131230933;
    public static int dailyboard_weather_ic_dark_hurricane = 2131230934;
    public static int dailyboard_weather_ic_dark_ice = 2131230935;
    public static int dailyboard_weather_ic_dark_light_snow = 2131230936;
    public static int dailyboard_weather_ic_dark_loading = 2131230937;
    /**
     * The three extra dark loading entries, which have no light counterpart, shrink the dark to
     * light gap from 45 to 42, so dark mostly_clear at 2131230941 pairs with light mostly_clear at
     * 2131230983.
     */
    public static int dailyboard_weather_ic_dark_loading_big_mtrl = 2131230938;
    public static int dailyboard_weather_ic_dark_loading_big_shadow_mtrl = 2131230939;
    public static int dailyboard_weather_ic_dark_loading_mtrl = 2131230940;
    public static int dailyboard_weather_ic_dark_mostly_clear = 2131230941;
    public static int dailyboard_weather_ic_dark_mostly_cloudy = 2131230942;
    public static int dailyboard_weather_ic_dark_mostly_cloudy_night = 2131230943;
    public static int dailyboard_weather_ic_dark_mostly_sunny = 2131230944;
    public static int dailyboard_weather_ic_dark_oobe = 2131230945;
    /**
     * The three extra dark oobe entries shrink the gap again, to 39: dark partly_cloud 2131230949
     * pairs with light partly_cloud 2131230988.
     */
    public static int dailyboard_weather_ic_dark_oobe_big_mtrl = 2131230946;
    public static int dailyboard_weather_ic_dark_oobe_big_shadow_mtrl = 2131230947;
    public static int dailyboard_weather_ic_dark_oobe_mtrl = 2131230948;
    public static int dailyboard_weather_ic_dark_partly_cloud = 2131230949;
    public static int dailyboard_weather_ic_dark_partly_cloud_night = 2131230950;
    public static int dailyboard_weather_ic_dark_partly_sunny_with_flurries = 2131230951;
    public static int dailyboard_weather_ic_dark_partly_sunny_with_shower = 2131230952;
    public static int dailyboard_weather_ic_dark_partly_sunny_with_thunder = 2131230953;
    public static int dailyboard_weather_ic_dark_rain = 2131230954;
    public static int dailyboard_weather_ic_dark_rain_and_sleet = 2131230955;
    public static int dailyboard_weather_ic_dark_rain_and_snow = 2131230956;
    public static int dailyboard_weather_ic_dark_rain_and_thunder = 2131230957;
    public static int dailyboard_weather_ic_dark_sand_storm = 2131230958;
    public static int dailyboard_weather_ic_dark_shower = 2131230959;
    public static int dailyboard_weather_ic_dark_snow = 2131230960;
    /**
     * Dark sunny is 2131230961 but light sunny is 2131231001, a gap of 40, because
     * dailyboard_weather_ic_light_snow_shadow sits between light snow and light sunny.
     */
    public static int dailyboard_weather_ic_dark_sunny = 2131230961;
    public static int dailyboard_weather_ic_dark_thunderstorm = 2131230962;
    public static int dailyboard_weather_ic_dark_wind = 2131230963;
    public static int dailyboard_weather_ic_fog_shadow = 2131230964;
    public static int dailyboard_weather_ic_hail_shadow = 2131230965;
    public static int dailyboard_weather_ic_heavy_rain_shadow = 2131230966;
    public static int dailyboard_weather_ic_heavy_snow_shadow = 2131230967;
    public static int dailyboard_weather_ic_hot_shadow = 2131230968;
    public static int dailyboard_weather_ic_hurricane_shadow = 2131230969;
    public static int dailyboard_weather_ic_ice_shadow = 2131230970;
    public static int dailyboard_weather_ic_light_clear = 2131230971;
    public static int dailyboard_weather_ic_light_cloudy = 2131230972;
    public static int dailyboard_weather_ic_light_cold = 2131230973;
    public static int dailyboard_weather_ic_light_fog = 2131230974;
    public static int dailyboard_weather_ic_light_hail = 2131230975;
    public static int dailyboard_weather_ic_light_heavy_rain = 2131230976;
    public static int dailyboard_weather_ic_light_heavy_snow = 2131230977;
    public static int dailyboard_weather_ic_light_hot = 2131230978;
    public static int dailyboard_weather_ic_light_hurricane = 2131230979;
    public static int dailyboard_weather_ic_light_ice = 2131230980;
    public static int dailyboard_weather_ic_light_light_snow = 2131230981;
    public static int dailyboard_weather_ic_light_loading = 2131230982;
    public static int dailyboard_weather_ic_light_mostly_clear = 2131230983;
    public static int dailyboard_weather_ic_light_mostly_cloudy = 2131230984;
    public static int dailyboard_weather_ic_light_mostly_cloudy_night = 2131230985;
    public static int dailyboard_weather_ic_light_mostly_sunny = 2131230986;
    public static int dailyboard_weather_ic_light_oobe = 2131230987;
    public static int dailyboard_weather_ic_light_partly_cloud = 2131230988;
    public static int dailyboard_weather_ic_light_partly_cloud_night = 2131230989;
    public static int dailyboard_weather_ic_light_partly_sunny_with_flurries = 2131230990;
    public static int dailyboard_weather_ic_light_partly_sunny_with_shower = 2131230991;
    public static int dailyboard_weather_ic_light_partly_sunny_with_thunder = 2131230992;
    public static int dailyboard_weather_ic_light_rain = 2131230993;
    public static int dailyboard_weather_ic_light_rain_and_sleet = 2131230994;
    public static int dailyboard_weather_ic_light_rain_and_snow = 2131230995;
    public static int dailyboard_weather_ic_light_rain_and_thunder = 2131230996;
    public static int dailyboard_weather_ic_light_sand_storm = 2131230997;
    public static int dailyboard_weather_ic_light_shower = 2131230998;
    public static int dailyboard_weather_ic_light_snow = 2131230999;
    /**
     * This field sits inside the light set at 2131231000, apart from
     * dailyboard_weather_ic_snow_shadow at 2131231023; the two are distinct values.
     */
    public static int dailyboard_weather_ic_light_snow_shadow = 2131231000;
    public static int dailyboard_weather_ic_light_sunny = 2131231001;
    public static int dailyboard_weather_ic_light_thunderstorm = 2131231002;
    public static int dailyboard_weather_ic_light_wind = 2131231003;
    public static int dailyboard_weather_ic_loading_shadow = 2131231004;
    /**
     * The location and location_no icons sit in the middle of the trailing shadow run, at
     * 2131231005 and 2131231006, between loading_shadow and mostly_clear_shadow.
     */
    public static int dailyboard_weather_ic_location_mtrl = 2131231005;
    public static int dailyboard_weather_ic_location_no_mtrl = 2131231006;
    public static int dailyboard_weather_ic_mostly_clear_shadow = 2131231007;
    public static int dailyboard_weather_ic_mostly_cloudy_night_shadow = 2131231008;
    public static int dailyboard_weather_ic_mostly_cloudy_shadow = 2131231009;
    public static int dailyboard_weather_ic_mostly_sunny_shadow = 2131231010;
    public static int dailyboard_weather_ic_oobe_shadow = 2131231011;
    public static int dailyboard_weather_ic_partly_cloud_night_shadow = 2131231012;
    public static int dailyboard_weather_ic_partly_cloud_shadow = 2131231013;
    public static int dailyboard_weather_ic_partly_sunny_with_flurries_shadow = 2131231014;
    public static int dailyboard_weather_ic_partly_sunny_with_shower_shadow = 2131231015;
    public static int dailyboard_weather_ic_partly_sunny_with_thunder_shadow = 2131231016;
    public static int dailyboard_weather_ic_rain_and_sleet_shadow = 2131231017;
    public static int dailyboard_weather_ic_rain_and_snow_shadow = 2131231018;
    public static int dailyboard_weather_ic_rain_and_thunder_shadow = 2131231019;
    public static int dailyboard_weather_ic_rain_shadow = 2131231020;
    public static int dailyboard_weather_ic_sand_storm_shadow = 2131231021;
    public static int dailyboard_weather_ic_shower_shadow = 2131231022;
    public static int dailyboard_weather_ic_snow_shadow = 2131231023;
    public static int dailyboard_weather_ic_sunny_shadow = 2131231024;
    public static int dailyboard_weather_ic_thunderstorm_shadow = 2131231025;
    public static int dailyboard_weather_ic_wind_shadow = 2131231026;
    /**
     * Each depth value has a _dark variant one below the plain one, 2131231027 and 2131231028.
     */
    public static int depth_dark_type3 = 2131231027;
    public static int depth_type3 = 2131231028;
    /**
     * The device item ripple dark and light values come after a jump from 2131231028 to
     * 2131231034.
     */
    public static int device_item_ripple_dark = 2131231034;
    public static int device_item_ripple_light = 2131231035;
    public static int edit_dark = 2131231037;
    public static int edit_light = 2131231038;
    public static int edit_setting_layout_background_dark = 2131231039;
    public static int edit_setting_layout_background_light = 2131231040;
    /**
     * The gallery check and uncheck backgrounds are adjacent values, 2131231041 and 2131231042.
     */
    public static int gallery_btn_check_bg_mtrl = 2131231041;
    public static int gallery_btn_uncheck_bg_mtrl = 2131231042;
    public static int help_ic_close = 2131231045;
    public static int ic_accessory_disconnected = 2131231046;
    public static int ic_angle_graph_slider_ic = 2131231047;
    public static int ic_daily_board = 2131231058;
    /**
     * These fields share a suffix with dailyboard_weather_ic_location_mtrl and
     * dailyboard_weather_ic_location_no_mtrl but hold different values, 2131231059 and 2131231060
     * against 2131231005 and 2131231006; swapping one name for the other changes the value passed.
     */
    public static int ic_dailyboard_information_weather_ic_location_mtrl = 2131231059;
    public static int ic_dailyboard_information_weather_ic_location_no_mtrl = 2131231060;
    public static int ic_dailyboard_weather_ic_twc_mtrl = 2131231061;
    public static int ic_gallery_ic_cloud_album = 2131231062;
    /**
     * The notification back button dark and light values follow a jump from 2131231062 to
     * 2131231071.
     */
    public static int ic_noti_back_btn_dark = 2131231071;
    public static int ic_noti_back_btn_light = 2131231072;
    /**
     * The completed and failed scene icons are adjacent values, 2131231073 and 2131231074.
     */
    public static int ic_scene_completed = 2131231073;
    public static int ic_scene_failed = 2131231074;
    public static int ic_bratelor = 2131231076;
    public static int ic_sysbar_daily_board = 2131231077;
    public static int layer_drawable_container = 2131231078;
    /**
     * The memo canvas background dark and light values follow a jump from 2131231078 to
     * 2131231100.
     */
    public static int memo_canvas_view_background_dark = 2131231100;
    public static int memo_canvas_view_background_light = 2131231101;
    public static int memo_tools_color_unit_foreground = 2131231102;
    /**
     * Eraser and pen strokes each list extra_thick, extra_thin, medium, thick and thin in
     * alphabetical order, so rising values do not mean rising thickness; each pen value is the
     * matching eraser value plus 7, e.g. medium 2131231105 + 7 = 2131231112.
     */
    public static int memo_tools_eraser_stroke_drawable_extra_thick = 2131231103;
    public static int memo_tools_eraser_stroke_drawable_extra_thin = 2131231104;
    public static int memo_tools_eraser_stroke_drawable_medium = 2131231105;
    public static int memo_tools_eraser_stroke_drawable_thick = 2131231106;
    public static int memo_tools_eraser_stroke_drawable_thin = 2131231107;
    /**
     * The tools layout background dark and light values sit between the eraser and pen stroke
     * runs, at 2131231108 and 2131231109, which is what makes the eraser to pen offset 7 rather
     * than 5.
     */
    public static int memo_tools_layout_background_dark = 2131231108;
    public static int memo_tools_layout_background_light = 2131231109;
    public static int memo_tools_pen_stroke_drawable_extra_thick = 2131231110;
    public static int memo_tools_pen_stroke_drawable_extra_thin = 2131231111;
    public static int memo_tools_pen_stroke_drawable_medium = 2131231112;
    public static int memo_tools_pen_stroke_drawable_thick = 2131231113;
    public static int memo_tools_pen_stroke_drawable_thin = 2131231114;
    /**
     * Each remaining memo tools pair puts _dark one below _light: erase all background 2131231115
     * and 2131231116, stroke selected 2131231117 and 2131231118.
     */
    public static int memo_tools_redo_undo_erase_all_background_dark = 2131231115;
    public static int memo_tools_redo_undo_erase_all_background_light = 2131231116;
    public static int memo_tools_stroke_selected_drawable_dark = 2131231117;
    public static int memo_tools_stroke_selected_drawable_light = 2131231118;
    public static int more_option_category_separator = 2131231119;
    /**
     * music_art_noalbum follows a jump from 2131231119 to 2131231156, and is a separate value from
     * dailyboard_music_noalbum_mtrl at 2131230910.
     */
    public static int music_art_noalbum = 2131231156;
    /**
     * nolight_0 to nolight_9 occupy ten consecutive values from 2131231158 to 2131231167, so
     * nolight_0 + d gives nolight_d for a digit d from 0 to 9, as long as no field is reassigned.
     */
    public static int nolight_0 = 2131231158;
    public static int nolight_1 = 2131231159;
    public static int nolight_2 = 2131231160;
    public static int nolight_3 = 2131231161;
    public static int nolight_4 = 2131231162;
    public static int nolight_5 = 2131231163;
    public static int nolight_6 = 2131231164;
    public static int nolight_7 = 2131231165;
    public static int nolight_8 = 2131231166;
    public static int nolight_9 = 2131231167;
    /**
     * The arab digit series is not a plain run, because _p variants follow 4, 5 and 6:
     * nolight_arab_0 + 5 is 2131231173, which is nolight_arab_4_p, while nolight_arab_5 is
     * 2131231174, and nolight_arab_9 is nolight_arab_0 + 12.
     */
    public static int nolight_arab_0 = 2131231168;
    public static int nolight_arab_1 = 2131231169;
    public static int nolight_arab_2 = 2131231170;
    public static int nolight_arab_3 = 2131231171;
    public static int nolight_arab_4 = 2131231172;
    public static int nolight_arab_4_p = 2131231173;
    public static int nolight_arab_5 = 2131231174;
    public static int nolight_arab_5_p = 2131231175;
    public static int nolight_arab_6 = 2131231176;
    public static int nolight_arab_6_p = 2131231177;
    public static int nolight_arab_7 = 2131231178;
    public static int nolight_arab_8 = 2131231179;
    public static int nolight_arab_9 = 2131231180;
    public static int nolight_blur_bg = 2131231181;
    public static int nolight_blurbg_large_dst = 2131231182;
    /**
     * nolight_colon at 2131231183 sits between the blur backgrounds and the myanmar digits, not
     * next to the plain digit run.
     */
    public static int nolight_colon = 2131231183;
    /**
     * nolight_myanmar_0 to nolight_myanmar_9 are consecutive from 2131231184 to 2131231193, so, as
     * with the plain digits, nolight_myanmar_0 + d gives digit d.
     */
    public static int nolight_myanmar_0 = 2131231184;
    public static int nolight_myanmar_1 = 2131231185;
    public static int nolight_myanmar_2 = 2131231186;
    public static int nolight_myanmar_3 = 2131231187;
    public static int nolight_myanmar_4 = 2131231188;
    public static int nolight_myanmar_5 = 2131231189;
    public static int nolight_myanmar_6 = 2131231190;
    public static int nolight_myanmar_7 = 2131231191;
    public static int nolight_myanmar_8 = 2131231192;
    public static int nolight_myanmar_9 = 2131231193;
    /**
     * The page indicator background, selected and unselected values are consecutive, 2131231207 to
     * 2131231209, after a jump from 2131231193.
     */
    public static int page_indicator_background = 2131231207;
    public static int page_indicator_selected = 2131231208;
    public static int page_indicator_unselected = 2131231209;
    public static int page_navigation_tint = 2131231210;
    public static int popup_background = 2131231211;
    public static int quick_panel_icon_daily_board = 2131231213;
    public static int rating_image_button_background = 2131231214;
    /**
     * Ripple fields mix dark and light pairs, _invert variants and names carrying 10, 16 or 20;
     * those numbers appear only in the names and play no part in the values, e.g.
     * ripple_effect_light_opacity_10 is 2131231219.
     */
    public static int ripple_effect_back_button = 2131231215;
    public static int ripple_effect_borderless_dark = 2131231216;
    public static int ripple_effect_borderless_light = 2131231217;
    public static int ripple_effect_dark_opacity_20 = 2131231218;
    public static int ripple_effect_light_opacity_10 = 2131231219;
    public static int ripple_effect_light_opacity_16 = 2131231220;
    public static int ripple_effect_light_opacity_20 = 2131231221;
    /**
     * The memo button and month view ripples keep the _dark then _light order, one apart:
     * 2131231222 and 2131231223, 2131231224 and 2131231225.
     */
    public static int ripple_effect_memo_btn_dark = 2131231222;
    public static int ripple_effect_memo_btn_light = 2131231223;
    public static int ripple_effect_month_view_dark = 2131231224;
    public static int ripple_effect_month_view_light = 2131231225;
    public static int ripple_effect_music_btn = 2131231226;
    public static int ripple_effect_music_btn_invert = 2131231227;
    public static int ripple_effect_music_picker_item = 2131231228;
    public static int ripple_effect_music_text = 2131231229;
    public static int ripple_effect_music_text_invert = 2131231230;
    public static int ripple_effect_navigation_bar_icon = 2131231231;
    public static int ripple_effect_popup_option = 2131231232;
    public static int ripple_effect_st_content_bnt_dark = 2131231233;
    public static int ripple_effect_st_content_bnt_light = 2131231234;
    public static int ripple_effect_weather = 2131231235;
    public static int rounded_corner = 2131231236;
    /**
     * The scene icon background dark and light values, 2131231237 and 2131231238, are separate
     * fields with no link in this class between them.
     */
    public static int scene_icon_bg_dark = 2131231237;
    public static int scene_icon_bg_light = 2131231238;
    public static int scene_morning = 2131231239;
    public static int seekbar_thumb = 2131231240;
    /**
     * settings at 2131231557 is 317 above seekbar_thumb at 2131231240, the widest gap in this
     * list, so no offset reaches across it.
     */
    public static int settings = 2131231557;
    public static int settings_daily_info_type_background = 2131231558;
    public static int slideshow_setting_album_thumbnail_background = 2131231559;
    public static int slideshow_setting_album_thumbnail_foreground = 2131231560;
    public static int slideshow_setting_thumbnail = 2131231561;
    public static int stat_notify_daily_board = 2131231562;
    /**
     * The four stat_sys_battery fields run consecutively from 2131231563 to 2131231566, after
     * stat_notify_daily_board at 2131231562.
     */
    public static int stat_sys_battery_middle = 2131231563;
    public static int stat_sys_battery_outline = 2131231564;
    public static int stat_sys_battery_over_95 = 2131231565;
    public static int stat_sys_battery_under_15 = 2131231566;
    public static int tw_dropdown_ic_check = 2131231568;
    public static int tw_ic_ab_app_info_mtrl = 2131231569;
    public static int tw_ic_ab_back_mtrl = 2131231570;
    /**
     * The tw_ fields run 2131231568 to 2131231570, then jump by three to this last value,
     * 2131231573.
     */
    public static int tw_spinner_mtrl_am_alpha = 2131231573;
}
