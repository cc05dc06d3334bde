/*
 * Gives each dimension used by the program a named int id, held in public static int fields read
 * through the class name, as in DimensionIds.list_item_icon_size. The class has no methods and no
 * instances, so its only state is these fields, all set together when the class is first
 * initialized. Values rise down the listing, mostly in steps of one, with larger jumps between
 * some prefixes. Fields that share a prefix, such as all_on_one_ or page_weather_type2_, sit next
 * to each other, so each screen's ids form one block of adjacent values.
 */
package app.resources;

// Dimension resource ids.
public abstract class DimensionIds {
    /**
     * Each field holds an id that names a dimension, not the dimension itself. A width, margin or
     * text size has to be looked up through the id, and doing arithmetic on the int gives a
     * meaningless number.
     */
    public static int about_badge_margin_start = 2131165202;
    /**
     * The fields are static but not final, so the compiler does not copy them into callers as
     * constants. Every read fetches the current value at run time, any code can reassign a field,
     * and a field cannot be used as a switch case label.
     */
    public static int about_badge_text_size = 2131165203;
    /**
     * The class is abstract and declares no abstract members. It is never instantiated, and every
     * use goes through the class name, as in DimensionIds.about_page_app_name_size.
     */
    public static int about_page_app_label_text_size = 2131165204;
    /**
     * The fields get their values when the class is first initialized, which is before any outside
     * read returns. No field is ever seen holding its default zero.
     */
    public static int about_page_app_name_size = 2131165205;
    /**
     * In this listing every value is larger than the one above it, so no two names share an id. A
     * map keyed by these ints has one entry per name.
     */
    public static int about_page_app_update_button_margin_top = 2131165206;
    /**
     * The ids rise in the same order as the names sort by character code. A renamed field that
     * moves in that order no longer fits the ascending sequence.
     */
    public static int about_page_app_update_margin_horizontal = 2131165207;
    /**
     * The version margin and text size are neighbouring ids, 2131165208 and 2131165209. margin_top
     * sorts before text_size because 'm' comes before 't', and so it gets the smaller id.
     */
    public static int about_page_app_version_margin_top = 2131165208;
    /**
     * Only the shared name prefix ties this text size to the margin above. A caller that needs
     * both values reads both fields and looks up each id on its own.
     */
    public static int about_page_app_version_text_size = 2131165209;
    /**
     * This group of 26 ids runs from 2131165202 to 2131165227, one apart. That spacing holds only
     * inside this run.
     */
    public static int about_page_app_web_link_margin_top = 2131165210;
    /**
     * available sorts after app_web_link because the third letters compare 'v' with 'p', and 'p'
     * is smaller. That places this field at 2131165211, right after 2131165210.
     */
    public static int about_page_available_text_size = 2131165211;
    public static int about_page_background_radius = 2131165212;
    /**
     * The lower and upper breakpoint widths are two separate ids, 2131165213 and 2131165214. Their
     * order comes from 'l' sorting before 'u'. The ints do not show which width is smaller; only
     * the looked-up values can.
     */
    public static int about_page_breakpoint_lower_width = 2131165213;
    public static int about_page_breakpoint_upper_width = 2131165214;
    /**
     * Names ending in _percent still hold plain ids. Any percentage lives in the looked-up
     * resource, not in 2131165215.
     */
    public static int about_page_button_guide_line_bottom_percent = 2131165215;
    /**
     * The about_page_button_ names take five ids, 2131165215 to 2131165219:
     * guide_line_bottom_percent, height, text_size, width_max_percent and width_min_percent. The
     * max entry comes before min because "ma" sorts before "mi".
     */
    public static int about_page_button_height = 2131165216;
    public static int about_page_button_text_size = 2131165217;
    public static int about_page_button_width_max_percent = 2131165218;
    public static int about_page_button_width_min_percent = 2131165219;
    /**
     * The left and right guide lines are 2131165220 and 2131165221, ordered only by 'l' coming
     * before 'r'.
     */
    public static int about_page_guide_line_left_percent = 2131165220;
    public static int about_page_guide_line_right_percent = 2131165221;
    public static int about_page_landscape_width_percent = 2131165222;
    public static int about_page_right_margin = 2131165223;
    /**
     * The terms_page_ names hold three ids, 2131165224 to 2131165226: line_spacing, text_margin
     * and text_size. Each is a separate id even though all three belong to the same text block.
     */
    public static int about_page_terms_page_text_line_spacing = 2131165224;
    public static int about_page_terms_page_text_margin = 2131165225;
    public static int about_page_terms_page_text_size = 2131165226;
    /**
     * top_margin closes the about_page_ names at 2131165227, since "to" sorts after "te" of
     * terms_page_ ('o' comes after 'e').
     */
    public static int about_page_top_margin = 2131165227;
    /**
     * The action_bar_layout_ group runs 2131165228 to 2131165242, 15 consecutive ids.
     */
    public static int action_bar_layout_battery_icon_right_margin = 2131165228;
    /**
     * Together with the field above, the battery_ names take eight ids, 2131165228 to 2131165235.
     * They cover the icon, the layout that holds it, and the battery text.
     */
    public static int action_bar_layout_battery_icon_size = 2131165229;
    public static int action_bar_layout_battery_layout_height = 2131165230;
    public static int action_bar_layout_battery_layout_image_gap = 2131165231;
    public static int action_bar_layout_battery_layout_min_width = 2131165232;
    public static int action_bar_layout_battery_layout_side_padding = 2131165233;
    public static int action_bar_layout_battery_text_size = 2131165234;
    public static int action_bar_layout_battery_text_start_margin = 2131165235;
    /**
     * icon_layout_width, icon_margin and icon_size are 2131165236, 2131165237 and 2131165238.
     * After the shared icon_ prefix, "layout" sorts before "margin", which sorts before "size".
     */
    public static int action_bar_layout_icon_layout_width = 2131165236;
    public static int action_bar_layout_icon_margin = 2131165237;
    public static int action_bar_layout_icon_size = 2131165238;
    /**
     * Although the name mentions both bottom and top, the field holds one id, 2131165239. Whether
     * the looked-up value is applied to one side or both depends on the code that reads it.
     */
    public static int action_bar_layout_initial_margin_bottom_top = 2131165239;
    public static int action_bar_layout_margin_start_end = 2131165240;
    /**
     * The _end entry sorts before _start and so gets the smaller id: 2131165241 against
     * 2131165242. The order carries no meaning about layout direction.
     */
    public static int action_bar_layout_max_moving_area_end = 2131165241;
    public static int action_bar_layout_max_moving_area_start = 2131165242;
    /**
     * The album_ group spans 2131165243 to 2131165262, 20 ids.
     */
    public static int album_category_height = 2131165243;
    /**
     * album_category_ has three ids, 2131165243 to 2131165245. album_picker_ follows with sixteen,
     * 2131165246 to 2131165261.
     */
    public static int album_category_margin_start = 2131165244;
    public static int album_category_text_size = 2131165245;
    /**
     * album_picker_album_ names come first among the picker entries. For example,
     * album_name_margin_top at 2131165248 sorts before checkbox_margin at 2131165249 because 'a'
     * is smaller than 'c'.
     */
    public static int album_picker_album_description_height = 2131165246;
    public static int album_picker_album_description_margin_start = 2131165247;
    public static int album_picker_album_name_margin_top = 2131165248;
    public static int album_picker_checkbox_margin = 2131165249;
    public static int album_picker_horizontal_margin = 2131165250;
    public static int album_picker_icon_margin_bottom = 2131165251;
    public static int album_picker_icon_margin_start = 2131165252;
    public static int album_picker_icon_size = 2131165253;
    public static int album_picker_item_count_margin_bottom = 2131165254;
    public static int album_picker_item_view_size = 2131165255;
    public static int album_picker_main_text_size = 2131165256;
    public static int album_picker_padding_for_stroke = 2131165257;
    public static int album_picker_sub_text_size = 2131165258;
    public static int album_picker_tab_start_end_margin = 2131165259;
    /**
     * The thumbnail radius and stroke width are neighbouring ids, 2131165260 and 2131165261. Both
     * belong to the picker thumbnail, not to album_thumbnail_margin below.
     */
    public static int album_picker_thumbnail_radius = 2131165260;
    public static int album_picker_thumbnail_stroke_width = 2131165261;
    /**
     * album_thumbnail_margin sorts after every album_picker_ name because 't' comes after 'p'.
     * That gives it 2131165262, the last album_ id.
     */
    public static int album_thumbnail_margin = 2131165262;
    /**
     * The all_on_one_ group spans 2131165263 to 2131165308, 46 ids, the largest unbroken run near
     * the top of the class.
     */
    public static int all_on_one_date_text = 2131165263;
    /**
     * day_of_the_week follows date_text because "dat" and "day" differ at the third letter and 't'
     * is smaller than 'y'.
     */
    public static int all_on_one_day_of_the_week_text_margin_top = 2131165264;
    /**
     * The six dust_ ids run from 2131165265 to 2131165270: three divider entries, two info entries
     * and the title text.
     */
    public static int all_on_one_dust_divider_height = 2131165265;
    public static int all_on_one_dust_divider_margin_end = 2131165266;
    public static int all_on_one_dust_divider_margin_start = 2131165267;
    public static int all_on_one_dust_info_margin_top = 2131165268;
    public static int all_on_one_dust_info_text = 2131165269;
    public static int all_on_one_dust_title_text = 2131165270;
    /**
     * The no_weather_ entries take four ids, 2131165271 to 2131165274. text_only, text_padding_end
     * and text_with_icon sort by 'o', 'p' and 'w', so the two text variants are not adjacent.
     */
    public static int all_on_one_no_weather_layout_margin_top = 2131165271;
    public static int all_on_one_no_weather_text_only = 2131165272;
    public static int all_on_one_no_weather_text_padding_end = 2131165273;
    public static int all_on_one_no_weather_text_with_icon = 2131165274;
    /**
     * The page_monthly_layout_ names hold fourteen ids, 2131165275 to 2131165288. Each margin has
     * a plain entry and, where one exists, a _with_event or _reverse entry at the next id.
     */
    public static int all_on_one_page_monthly_layout_calendar_margin = 2131165275;
    public static int all_on_one_page_monthly_layout_calendar_margin_top = 2131165276;
    /**
     * These two guide-line ids, 2131165277 and 2131165278, are different from the about_page_
     * guide lines at 2131165220 and 2131165221, even though the name endings match. Each screen
     * reads its own field.
     */
    public static int all_on_one_page_monthly_layout_guide_line_left_percent = 2131165277;
    public static int all_on_one_page_monthly_layout_guide_line_right_percent = 2131165278;
    public static int all_on_one_page_monthly_layout_margin_bottom = 2131165279;
    /**
     * The _with_event variant has its own id next to the plain one, 2131165279 and 2131165280.
     * Picking a variant means picking a different id, not adjusting a value.
     */
    public static int all_on_one_page_monthly_layout_margin_bottom_with_event = 2131165280;
    public static int all_on_one_page_monthly_layout_margin_top = 2131165281;
    public static int all_on_one_page_monthly_layout_margin_top_with_event = 2131165282;
    public static int all_on_one_page_monthly_layout_vertical_first_margin_with_event = 2131165283;
    /**
     * A _reverse entry directly follows its base name, 2131165283 then 2131165284, because the
     * longer name sorts after its prefix.
     */
    public static int all_on_one_page_monthly_layout_vertical_first_margin_with_event_reverse = 2131165284;
    public static int all_on_one_page_monthly_layout_vertical_second_margin_with_event = 2131165285;
    public static int all_on_one_page_monthly_layout_vertical_second_margin_with_event_reverse = 2131165286;
    /**
     * The weather-and-schedule block size is split into a height id and a width id, 2131165287 and
     * 2131165288. They are the last two page_monthly_layout_ entries because "weather" sorts after
     * "vertical".
     */
    public static int all_on_one_page_monthly_layout_weather_schedule_height = 2131165287;
    public static int all_on_one_page_monthly_layout_weather_schedule_width = 2131165288;
    /**
     * all_on_one_schedule_widget_ has eleven ids, 2131165289 to 2131165299, from circle_size to
     * title_text_size.
     */
    public static int all_on_one_schedule_widget_circle_size = 2131165289;
    public static int all_on_one_schedule_widget_layout_height = 2131165290;
    public static int all_on_one_schedule_widget_layout_padding_start = 2131165291;
    public static int all_on_one_schedule_widget_margin_between_event = 2131165292;
    public static int all_on_one_schedule_widget_max_height = 2131165293;
    /**
     * The no-event height and its _reverse variant are 2131165294 and 2131165295. Code that
     * switches between them selects a different field; the two ints share no arithmetic link.
     */
    public static int all_on_one_schedule_widget_no_event_height = 2131165294;
    public static int all_on_one_schedule_widget_no_event_height_reverse = 2131165295;
    public static int all_on_one_schedule_widget_text_margin_start = 2131165296;
    public static int all_on_one_schedule_widget_time_location_text_size = 2131165297;
    public static int all_on_one_schedule_widget_title_margin_start = 2131165298;
    public static int all_on_one_schedule_widget_title_text_size = 2131165299;
    /**
     * temperature_text_margin_top at 2131165300 comes before time_and_temperature_text at
     * 2131165301 because "te" sorts before "ti".
     */
    public static int all_on_one_temperature_text_margin_top = 2131165300;
    public static int all_on_one_time_and_temperature_text = 2131165301;
    /**
     * The update time and location names hold a margin and a text id, 2131165302 and 2131165303,
     * as a pair.
     */
    public static int all_on_one_update_time_and_location_margin_start = 2131165302;
    public static int all_on_one_update_time_and_location_text = 2131165303;
    /**
     * The all_on_one_weather_ names take the last five ids of the group, 2131165304 to 2131165308.
     * The clock_and_temperature stroke width comes first because 'c' sorts before 'i' and 'l'.
     */
    public static int all_on_one_weather_clock_and_temperature_text_stroke_width = 2131165304;
    public static int all_on_one_weather_icon_height = 2131165305;
    public static int all_on_one_weather_icon_width = 2131165306;
    public static int all_on_one_weather_info_layout_margin_top = 2131165307;
    public static int all_on_one_weather_loading_icon_margin_end = 2131165308;
    /**
     * The next field skips a value: this one is 2131165309 and the next is 2131165311. Ids must
     * never be derived by adding one to a neighbour.
     */
    public static int analog_clock_text_stroke_width = 2131165309;
    /**
     * The auto_start_ group runs 2131165311 to 2131165327, 17 ids.
     */
    public static int auto_start_angle_picker_layout_height = 2131165311;
    /**
     * The auto_start_angle_ names take six ids, 2131165311 to 2131165316: picker_layout_height,
     * picker_view_height, text_height, text_size, text_width and text_zone.
     */
    public static int auto_start_angle_picker_view_height = 2131165312;
    public static int auto_start_angle_text_height = 2131165313;
    public static int auto_start_angle_text_size = 2131165314;
    public static int auto_start_angle_text_width = 2131165315;
    public static int auto_start_angle_text_zone = 2131165316;
    /**
     * The _y suffix is part of the name only. The value 2131165317 is an id, not a coordinate.
     */
    public static int auto_start_dock_angle_start_y = 2131165317;
    /**
     * The auto_start_range_control_ names hold ten ids, 2131165318 to 2131165327. margin at
     * 2131165320 comes right before margin_end at 2131165321 because a name sorts before any
     * longer name it is a prefix of.
     */
    public static int auto_start_range_control_guide_margin = 2131165318;
    public static int auto_start_range_control_guide_size = 2131165319;
    public static int auto_start_range_control_margin = 2131165320;
    public static int auto_start_range_control_margin_end = 2131165321;
    public static int auto_start_range_control_padding = 2131165322;
    public static int auto_start_range_control_seekbar_height = 2131165323;
    public static int auto_start_range_control_text_height = 2131165324;
    public static int auto_start_range_control_text_margin_start = 2131165325;
    public static int auto_start_range_control_text_size = 2131165326;
    public static int auto_start_range_control_view_height = 2131165327;
    /**
     * badge_icon_size, 2131165328, is separate from top_action_bar_badge_icon_size at 2131167246
     * and from settings_badge_icon_size at 2131167109. The similar endings do not link the three.
     */
    public static int badge_icon_size = 2131165328;
    public static int bottom_action_bar_layout_badge_margin_bottom = 2131165329;
    public static int bottom_action_bar_layout_badge_margin_end = 2131165330;
    /**
     * brightness_ has eleven ids, 2131165331 to 2131165341. The five popup_ entries in the middle
     * run from 2131165334 to 2131165338.
     */
    public static int brightness_description_size = 2131165331;
    public static int brightness_description_width = 2131165332;
    public static int brightness_icon_size = 2131165333;
    public static int brightness_popup_divider_height = 2131165334;
    public static int brightness_popup_padding_horizontal = 2131165335;
    public static int brightness_popup_padding_vertical = 2131165336;
    public static int brightness_popup_view_space = 2131165337;
    public static int brightness_popup_width = 2131165338;
    public static int brightness_seekbar_padding_horizontal = 2131165339;
    public static int brightness_seekbar_thumb_size = 2131165340;
    public static int brightness_title_size = 2131165341;
    /**
     * The calendar_ entries span 2131165342 to 2131165436. The numeral in calendar_type2, type3
     * and type4 is part of the name and has no numeric relation to the id.
     */
    public static int calendar_day_of_week_text_size = 2131165342;
    /**
     * days_ sorts after day_of_week_ because the fourth characters are '_' and 's', and '_' has
     * the lower character code. So the single day_of_week entry at 2131165342 comes before the
     * three days_ ids.
     */
    public static int calendar_days_text_bottom_margin = 2131165343;
    public static int calendar_days_text_size = 2131165344;
    public static int calendar_days_text_stroke_width = 2131165345;
    /**
     * calendar_event_ holds eleven ids, 2131165346 to 2131165356. Its more_count_ entries take the
     * four middle values, 2131165351 to 2131165354.
     */
    public static int calendar_event_circle_margin = 2131165346;
    public static int calendar_event_circle_size = 2131165347;
    public static int calendar_event_layout_height = 2131165348;
    public static int calendar_event_layout_top_margin = 2131165349;
    public static int calendar_event_layout_top_margin_without_event_view = 2131165350;
    public static int calendar_event_more_count_height = 2131165351;
    public static int calendar_event_more_count_text_radius = 2131165352;
    public static int calendar_event_more_count_text_side_margin = 2131165353;
    public static int calendar_event_more_count_text_size = 2131165354;
    public static int calendar_event_text_size = 2131165355;
    public static int calendar_event_text_top_margin = 2131165356;
    /**
     * calendar_month_view_ has seventeen ids, 2131165357 to 2131165373. Several names match
     * calendar_event_ entries, such as event_circle_margin at 2131165361 against
     * calendar_event_circle_margin at 2131165346, but each pair is two independent ids.
     */
    public static int calendar_month_view_date_line_spacing = 2131165357;
    public static int calendar_month_view_date_text_size = 2131165358;
    public static int calendar_month_view_date_top_margin = 2131165359;
    public static int calendar_month_view_day_of_week_text_size = 2131165360;
    public static int calendar_month_view_event_circle_margin = 2131165361;
    public static int calendar_month_view_event_circle_size = 2131165362;
    public static int calendar_month_view_event_layout_height = 2131165363;
    public static int calendar_month_view_event_layout_left_margin = 2131165364;
    public static int calendar_month_view_event_layout_top_margin = 2131165365;
    public static int calendar_month_view_event_more_count_text_radius = 2131165366;
    public static int calendar_month_view_event_more_count_text_side_margin = 2131165367;
    public static int calendar_month_view_event_more_count_text_size = 2131165368;
    public static int calendar_month_view_height = 2131165369;
    public static int calendar_month_view_today_text_background_radius = 2131165370;
    public static int calendar_month_view_today_text_background_size = 2131165371;
    public static int calendar_month_view_today_text_background_stroke_width = 2131165372;
    public static int calendar_month_view_width = 2131165373;
    /**
     * calendar_type2_ is the largest calendar block, with twenty-six ids from 2131165374 to
     * 2131165399.
     */
    public static int calendar_type2_day_of_week_text_size = 2131165374;
    public static int calendar_type2_divider_height = 2131165375;
    /**
     * Four landscape content margins, 2131165376 to 2131165379, come before the four portrait
     * ones, 2131165380 to 2131165383, because 'l' sorts before 'p'. Within each set the sides run
     * bottom, end, start, top in alphabetical order.
     */
    public static int calendar_type2_landscape_content_margin_bottom = 2131165376;
    public static int calendar_type2_landscape_content_margin_end = 2131165377;
    public static int calendar_type2_landscape_content_margin_start = 2131165378;
    public static int calendar_type2_landscape_content_margin_top = 2131165379;
    public static int calendar_type2_portrait_content_margin_bottom = 2131165380;
    public static int calendar_type2_portrait_content_margin_end = 2131165381;
    public static int calendar_type2_portrait_content_margin_start = 2131165382;
    public static int calendar_type2_portrait_content_margin_top = 2131165383;
    public static int calendar_type2_schedule_event_location_margin_top = 2131165384;
    public static int calendar_type2_schedule_event_location_text_size = 2131165385;
    public static int calendar_type2_schedule_event_text_size = 2131165386;
    public static int calendar_type2_schedule_layout_start_padding = 2131165387;
    public static int calendar_type2_schedule_margin_between_event = 2131165388;
    public static int calendar_type2_schedule_widget_item_height = 2131165389;
    public static int calendar_type2_schedule_widget_margin_top = 2131165390;
    public static int calendar_type2_schedule_widget_max_height = 2131165391;
    public static int calendar_type2_today_bottom_margin = 2131165392;
    public static int calendar_type2_today_event_bottom_margin = 2131165393;
    public static int calendar_type2_today_text_size = 2131165394;
    /**
     * The 3 in for_3_days is text in the name. The id 2131165395 does not encode a day count.
     */
    public static int calendar_type2_weekly_for_3_days_bottom_margin = 2131165395;
    public static int calendar_type2_weekly_for_3_days_bottom_margin_with_no_event = 2131165396;
    public static int calendar_type2_weekly_for_3_days_date_and_event_margin = 2131165397;
    public static int calendar_type2_weekly_for_3_days_date_text = 2131165398;
    public static int calendar_type2_weekly_for_3_days_start_margin = 2131165399;
    /**
     * calendar_type3_ holds fourteen ids, 2131165400 to 2131165413.
     */
    public static int calendar_type3_container_bottom_margin_one_event = 2131165400;
    /**
     * The one_event and two_event margins are 2131165400 and 2131165401 because "on" sorts before
     * "tw". The number of events appears only in the name; the code that reads it chooses which
     * field applies.
     */
    public static int calendar_type3_container_bottom_margin_two_event = 2131165401;
    public static int calendar_type3_container_top_margin_no_event = 2131165402;
    public static int calendar_type3_date_text_size = 2131165403;
    public static int calendar_type3_date_text_stroke_width = 2131165404;
    public static int calendar_type3_schedule_text_size = 2131165405;
    public static int calendar_type3_schedule_title_start_margin = 2131165406;
    public static int calendar_type3_schedule_widget_margin_between_event = 2131165407;
    public static int calendar_type3_schedule_widget_top_margin_one_event = 2131165408;
    public static int calendar_type3_schedule_widget_top_margin_two_event = 2131165409;
    public static int calendar_type3_schedule_widget_width = 2131165410;
    public static int calendar_type3_text_max_width = 2131165411;
    public static int calendar_type3_today_text_height = 2131165412;
    public static int calendar_type3_today_text_size = 2131165413;
    /**
     * calendar_type4_ holds nineteen ids, 2131165414 to 2131165432. Its more_count_ entries take
     * the first eight of them.
     */
    public static int calendar_type4_more_count_circle_margin = 2131165414;
    public static int calendar_type4_more_count_circle_size = 2131165415;
    public static int calendar_type4_more_count_layout_height = 2131165416;
    public static int calendar_type4_more_count_margin_bottom = 2131165417;
    public static int calendar_type4_more_count_margin_horizontal = 2131165418;
    public static int calendar_type4_more_count_text_radius = 2131165419;
    public static int calendar_type4_more_count_text_side_margin = 2131165420;
    public static int calendar_type4_more_count_text_size = 2131165421;
    public static int calendar_type4_one_schedule_layout_margin_bottom = 2131165422;
    public static int calendar_type4_schedule_event_time_text_height = 2131165423;
    public static int calendar_type4_schedule_event_time_text_size = 2131165424;
    public static int calendar_type4_schedule_event_title_text_height = 2131165425;
    public static int calendar_type4_schedule_layout_margin_top = 2131165426;
    public static int calendar_type4_schedule_text_size = 2131165427;
    public static int calendar_type4_schedule_time_start_margin = 2131165428;
    public static int calendar_type4_schedule_widget_circle_size = 2131165429;
    public static int calendar_type4_schedule_widget_item_width = 2131165430;
    public static int calendar_type4_schedule_widget_margin_between_event = 2131165431;
    public static int calendar_type4_schedule_widget_width = 2131165432;
    /**
     * The four guide-line percent ids run 2131165433 to 2131165436. The next field,
     * city_loading_icon_size, is 2131165451, a step of 15.
     */
    public static int calendar_view_guide_line_bottom_percent = 2131165433;
    /**
     * The four guide lines sort as bottom, left, right and top, which gives 2131165433 to
     * 2131165436.
     */
    public static int calendar_view_guide_line_left_percent = 2131165434;
    public static int calendar_view_guide_line_right_percent = 2131165435;
    public static int calendar_view_guide_line_top_percent = 2131165436;
    /**
     * Here the step from the field above is 15, not 1, which is another reason never to compute an
     * id from a neighbour.
     */
    public static int city_loading_icon_size = 2131165451;
    /**
     * The value moves from 2131165451 to 2131165453, skipping one.
     */
    public static int clock_text_stroke_width = 2131165453;
    /**
     * The three clock type blocks hold 3, 4 and 10 ids: type1 at 2131165454 to 2131165456, type2
     * at 2131165457 to 2131165460, and type3 at 2131165461 to 2131165470.
     */
    public static int clock_type1_digital_number_view_added_width = 2131165454;
    public static int clock_type1_digital_text_bottom_margin = 2131165455;
    public static int clock_type1_digital_text_size = 2131165456;
    public static int clock_type2_digital_text_size = 2131165457;
    public static int clock_type2_hand_width = 2131165458;
    public static int clock_type2_layout_size = 2131165459;
    public static int clock_type2_start_to_center_of_clock = 2131165460;
    public static int clock_type3_digital_date_margin_top = 2131165461;
    public static int clock_type3_digital_date_text_size = 2131165462;
    public static int clock_type3_digital_layout_margin_top = 2131165463;
    public static int clock_type3_digital_text_size = 2131165464;
    public static int clock_type3_hand_height = 2131165465;
    public static int clock_type3_hand_width = 2131165466;
    /**
     * The hour, min and sec shadow offsets are 2131165467, 2131165468 and 2131165469. Here the
     * alphabetical order happens to match hour, minute, second, but that comes from the names, not
     * from any rule of the ids.
     */
    public static int clock_type3_hour_shadow_offset = 2131165467;
    public static int clock_type3_min_shadow_offset = 2131165468;
    public static int clock_type3_sec_shadow_offset = 2131165469;
    public static int clock_type3_transition_distance = 2131165470;
    /**
     * The common_ group holds four ids, 2131165471 to 2131165474. The daily_info_settings_ group
     * below starts at 2131165482.
     */
    public static int common_background_type3_depth_size = 2131165471;
    /**
     * face_size follows depth_size because 'f' comes after 'd'. Both are type3 background ids,
     * 2131165471 and 2131165472.
     */
    public static int common_background_type3_face_size = 2131165472;
    /**
     * A blur_value or offset_value name still holds an id. The amount it stands for comes from the
     * lookup.
     */
    public static int common_shadow_type3_blur_value = 2131165473;
    public static int common_shadow_type3_offset_value = 2131165474;
    /**
     * The daily_info_settings_ group spans 2131165482 to 2131165500, 19 ids.
     */
    public static int daily_info_settings_back_button_padding = 2131165482;
    /**
     * daily_info_settings_ starts with four back_button_ ids, 2131165482 to 2131165485. It then
     * has five done_button_ ids, 2131165486 to 2131165490, followed by done_text_size at
     * 2131165491.
     */
    public static int daily_info_settings_back_button_size = 2131165483;
    public static int daily_info_settings_back_button_start_margin = 2131165484;
    public static int daily_info_settings_back_button_top_margin = 2131165485;
    public static int daily_info_settings_done_button_end_margin = 2131165486;
    public static int daily_info_settings_done_button_height = 2131165487;
    public static int daily_info_settings_done_button_radius = 2131165488;
    public static int daily_info_settings_done_button_top_margin = 2131165489;
    public static int daily_info_settings_done_button_width = 2131165490;
    public static int daily_info_settings_done_text_size = 2131165491;
    /**
     * guideline_begin at 2131165492 sits between done_ and item_ because 'g' falls between 'd' and
     * 'i'. The six item_ ids follow, 2131165493 to 2131165498.
     */
    public static int daily_info_settings_guideline_begin = 2131165492;
    public static int daily_info_settings_item_background_radius = 2131165493;
    public static int daily_info_settings_item_background_stroke = 2131165494;
    public static int daily_info_settings_item_horizontal_space = 2131165495;
    public static int daily_info_settings_item_padding = 2131165496;
    public static int daily_info_settings_item_size = 2131165497;
    public static int daily_info_settings_item_vertical_space = 2131165498;
    public static int daily_info_settings_type_list_height = 2131165499;
    public static int daily_info_settings_type_list_width = 2131165500;
    /**
     * The two date_type4_ ids, 2131165501 and 2131165502, end a run of consecutive values that
     * began at 2131165482.
     */
    public static int date_type4_date_text_size = 2131165501;
    public static int date_type4_date_text_view_min_width = 2131165502;
    /**
     * The value jumps from 2131165502 to 2131165552 here, a step of 50.
     */
    public static int dialog_body_list_view_margin_start = 2131165552;
    /**
     * The dialog_ names hold seven ids: four body_ entries, 2131165552 to 2131165555, and three
     * layout_padding_ entries, 2131165556 to 2131165558.
     */
    public static int dialog_body_list_view_margin_top = 2131165553;
    public static int dialog_body_text_padding_bottom = 2131165554;
    public static int dialog_body_text_size = 2131165555;
    public static int dialog_layout_padding_bottom = 2131165556;
    public static int dialog_layout_padding_horizontal = 2131165557;
    public static int dialog_layout_padding_top = 2131165558;
    /**
     * Names ending in guideline1 and guideline2 sort by their final digit, so 2131165560 precedes
     * 2131165561.
     */
    public static int edit_slideshow_setting_page_bottom_guideline = 2131165559;
    /**
     * The six edit_slideshow_setting_page_ guidelines run 2131165559 to 2131165564 in the order
     * bottom, center1, center2, end, start and top. That is alphabetical order, not their position
     * on screen.
     */
    public static int edit_slideshow_setting_page_center_guideline1 = 2131165560;
    public static int edit_slideshow_setting_page_center_guideline2 = 2131165561;
    public static int edit_slideshow_setting_page_end_guideline = 2131165562;
    public static int edit_slideshow_setting_page_start_guideline = 2131165563;
    public static int edit_slideshow_setting_page_top_guideline = 2131165564;
    /**
     * The step from the field above is 8: 2131165564 to 2131165572.
     */
    public static int global_settings_clock_type_image_size = 2131165572;
    /**
     * global_settings_clock_type_ has three ids, 2131165572 to 2131165574. settings_clock_type_
     * has entries with the same endings at 2131167111 to 2131167113. They are separate ids, so
     * changing one field has no effect on the other.
     */
    public static int global_settings_clock_type_item_landscape_horizontal_margin = 2131165573;
    public static int global_settings_clock_type_item_portrait_horizontal_margin = 2131165574;
    /**
     * The step from the field above is 4: 2131165574 to 2131165578.
     */
    public static int last_updated_margin_bottom_with_dust = 2131165578;
    /**
     * with_dust at 2131165578 comes before without_dust at 2131165579 because "with_" and "witho"
     * differ at the fifth character, and '_' sorts before 'o'.
     */
    public static int last_updated_margin_bottom_without_dust = 2131165579;
    public static int last_updated_margin_start = 2131165580;
    public static int last_updated_text_size = 2131165581;
    /**
     * list_item_1_line_height and list_item_2_line_height differ by one id, 2131165582 and
     * 2131165583. The digit gives the name's position in the order, not a line count the code can
     * read.
     */
    public static int list_item_1_line_height = 2131165582;
    public static int list_item_2_line_height = 2131165583;
    /**
     * list_item_ holds sixteen ids, 2131165582 to 2131165597. The horizontal_ divider entries,
     * 2131165584 and 2131165585, and the vertical_ ones, 2131165596 and 2131165597, are separated
     * by name order, not grouped by the divider they belong to.
     */
    public static int list_item_horizontal_divider_height = 2131165584;
    public static int list_item_horizontal_divider_margin = 2131165585;
    public static int list_item_icon_horizontal_margin = 2131165586;
    public static int list_item_icon_layout_size = 2131165587;
    public static int list_item_icon_size = 2131165588;
    public static int list_item_image_margin_end = 2131165589;
    public static int list_item_image_size = 2131165590;
    public static int list_item_padding_bottom = 2131165591;
    public static int list_item_padding_end = 2131165592;
    public static int list_item_padding_start = 2131165593;
    public static int list_item_padding_top = 2131165594;
    public static int list_item_radio_button_margin_horizontal = 2131165595;
    public static int list_item_vertical_divider_height = 2131165596;
    public static int list_item_vertical_divider_width = 2131165597;
    /**
     * location_icon_margin_bottom_without_dust is the last id before the jump to 2131166018. No
     * with_dust entry sits beside it.
     */
    public static int location_icon_margin_bottom_without_dust = 2131165598;
    /**
     * The value jumps from 2131165598 to 2131166018, a step of 420. Fields in the memo_ group
     * cannot be located by offset from the fields above.
     */
    public static int memo_board_space_size_between_tool_canvas_land = 2131166018;
    /**
     * The land and port spacing ids are 2131166018 and 2131166019. Which one applies is chosen by
     * the code that reads them; the ints hold no orientation.
     */
    public static int memo_board_space_size_between_tool_canvas_port = 2131166019;
    public static int memo_tools_action_bar_layout_height = 2131166020;
    public static int memo_tools_action_bar_top_margin = 2131166021;
    public static int memo_tools_cancel_button_padding_horizontal = 2131166022;
    public static int memo_tools_done_button_padding_horizontal = 2131166023;
    /**
     * The eraser stroke sizes sort as extra_thick, extra_thin, medium, thick, thin. Their ids
     * follow that alphabetical order, not the order of thickness.
     */
    public static int memo_tools_eraser_stroke_drawable_extra_thick_height = 2131166024;
    public static int memo_tools_eraser_stroke_drawable_extra_thick_radius = 2131166025;
    /**
     * Each eraser stroke size has four ids: height, radius, thickness and width. For extra_thick
     * these are 2131166024 to 2131166027, so the five sizes use twenty ids, 2131166024 to
     * 2131166043.
     */
    public static int memo_tools_eraser_stroke_drawable_extra_thick_thickness = 2131166026;
    public static int memo_tools_eraser_stroke_drawable_extra_thick_width = 2131166027;
    public static int memo_tools_eraser_stroke_drawable_extra_thin_height = 2131166028;
    public static int memo_tools_eraser_stroke_drawable_extra_thin_radius = 2131166029;
    public static int memo_tools_eraser_stroke_drawable_extra_thin_thickness = 2131166030;
    public static int memo_tools_eraser_stroke_drawable_extra_thin_width = 2131166031;
    public static int memo_tools_eraser_stroke_drawable_medium_height = 2131166032;
    public static int memo_tools_eraser_stroke_drawable_medium_radius = 2131166033;
    public static int memo_tools_eraser_stroke_drawable_medium_thickness = 2131166034;
    public static int memo_tools_eraser_stroke_drawable_medium_width = 2131166035;
    public static int memo_tools_eraser_stroke_drawable_thick_height = 2131166036;
    public static int memo_tools_eraser_stroke_drawable_thick_radius = 2131166037;
    public static int memo_tools_eraser_stroke_drawable_thick_thickness = 2131166038;
    public static int memo_tools_eraser_stroke_drawable_thick_width = 2131166039;
    public static int memo_tools_eraser_stroke_drawable_thin_height = 2131166040;
    public static int memo_tools_eraser_stroke_drawable_thin_radius = 2131166041;
    public static int memo_tools_eraser_stroke_drawable_thin_thickness = 2131166042;
    public static int memo_tools_eraser_stroke_drawable_thin_width = 2131166043;
    /**
     * function_btn_margin_top at 2131166044 sits between the eraser and pen stroke blocks because
     * "f" sorts before "p". The pen_color_unit_, pen_eraser_ and pen_setting_ ids follow through
     * 2131166055.
     */
    public static int memo_tools_function_btn_margin_top = 2131166044;
    public static int memo_tools_pen_color_unit_margin_top = 2131166045;
    public static int memo_tools_pen_color_unit_size = 2131166046;
    public static int memo_tools_pen_color_unit_vertical_space_margin = 2131166047;
    public static int memo_tools_pen_eraser_background_drawable_size = 2131166048;
    public static int memo_tools_pen_eraser_icon_end_margin = 2131166049;
    public static int memo_tools_pen_eraser_icon_size = 2131166050;
    public static int memo_tools_pen_eraser_setting_container_margin_bottom = 2131166051;
    public static int memo_tools_pen_eraser_setting_container_margin_end = 2131166052;
    public static int memo_tools_pen_eraser_setting_container_margin_start = 2131166053;
    public static int memo_tools_pen_eraser_setting_container_margin_top = 2131166054;
    public static int memo_tools_pen_setting_layout_between_margin = 2131166055;
    /**
     * The pen stroke sizes follow the same alphabetical order as the eraser ones. Each size has
     * its own height, radius and width id with no thickness entry.
     */
    public static int memo_tools_pen_stroke_drawable_extra_thick_height = 2131166056;
    /**
     * The pen stroke ids run 2131166056 to 2131166070, three per size across five sizes. The
     * stroke unit margin at 2131166071 comes after them.
     */
    public static int memo_tools_pen_stroke_drawable_extra_thick_radius = 2131166057;
    public static int memo_tools_pen_stroke_drawable_extra_thick_width = 2131166058;
    public static int memo_tools_pen_stroke_drawable_extra_thin_height = 2131166059;
    public static int memo_tools_pen_stroke_drawable_extra_thin_radius = 2131166060;
    public static int memo_tools_pen_stroke_drawable_extra_thin_width = 2131166061;
    public static int memo_tools_pen_stroke_drawable_medium_height = 2131166062;
    public static int memo_tools_pen_stroke_drawable_medium_radius = 2131166063;
    public static int memo_tools_pen_stroke_drawable_medium_width = 2131166064;
    public static int memo_tools_pen_stroke_drawable_thick_height = 2131166065;
    public static int memo_tools_pen_stroke_drawable_thick_radius = 2131166066;
    public static int memo_tools_pen_stroke_drawable_thick_width = 2131166067;
    public static int memo_tools_pen_stroke_drawable_thin_height = 2131166068;
    public static int memo_tools_pen_stroke_drawable_thin_radius = 2131166069;
    public static int memo_tools_pen_stroke_drawable_thin_width = 2131166070;
    public static int memo_tools_pen_stroke_unit_margin_top = 2131166071;
    /**
     * The redo_undo_erase_all ids are adjacent, 2131166072 and 2131166073. The name lists three
     * actions but each field is a single id.
     */
    public static int memo_tools_redo_undo_erase_all_background_drawable_thickness = 2131166072;
    public static int memo_tools_redo_undo_erase_all_btn_size = 2131166073;
    public static int memo_tools_selected_pen_eraser_drawable_stroke_width = 2131166074;
    public static int memo_tools_stroke_background_drawable_selected_thickness = 2131166075;
    public static int memo_tools_stroke_unit_selected_drawable_size = 2131166076;
    public static int memo_tools_text_size = 2131166077;
    /**
     * memo_welcome_ holds the last five memo_ ids, 2131166078 to 2131166082. That closes a run of
     * 65 values starting at 2131166018.
     */
    public static int memo_welcome_image_height = 2131166078;
    public static int memo_welcome_image_width = 2131166079;
    public static int memo_welcome_text_bottom_margin = 2131166080;
    public static int memo_welcome_text_size = 2131166081;
    public static int memo_welcome_text_width = 2131166082;
    /**
     * menu_popup_ has eight ids, 2131166083 to 2131166090. The two list widths, slide_show_setting
     * and smart_things_location, are the last two because "sl" and "sm" sort after "pa".
     */
    public static int menu_popup_horizontal_offset = 2131166083;
    public static int menu_popup_item_text_size = 2131166084;
    public static int menu_popup_more_option_item_padding_vertical = 2131166085;
    public static int menu_popup_more_option_style_width = 2131166086;
    public static int menu_popup_padding_horizontal = 2131166087;
    public static int menu_popup_padding_vertical = 2131166088;
    public static int menu_popup_slide_show_setting_list_width = 2131166089;
    public static int menu_popup_smart_things_location_list_width = 2131166090;
    /**
     * The three more_option_separator_ ids, 2131166091 to 2131166093, come after menu_popup_
     * because "mo" sorts after "me".
     */
    public static int more_option_separator_height = 2131166091;
    public static int more_option_separator_padding = 2131166092;
    public static int more_option_separator_point_size = 2131166093;
    /**
     * The moving_area_ ids, 2131166094 to 2131166097, are separate from the other moving-area ids,
     * such as action_bar_layout_max_moving_area_ and night_clock_horizontal_moving_area. A change
     * to one does not carry to the others.
     */
    public static int moving_area_height_landscape = 2131166094;
    public static int moving_area_height_portrait = 2131166095;
    public static int moving_area_margin = 2131166096;
    public static int moving_area_width_portrait = 2131166097;
    /**
     * The value jumps from 2131166097 to 2131166295, a step of 198.
     */
    public static int multi_window_caption_height = 2131166295;
    /**
     * The three multi_window_ ids, 2131166295 to 2131166297, are caption_height, handler_height
     * and taskbar_height.
     */
    public static int multi_window_handler_height = 2131166296;
    public static int multi_window_taskbar_height = 2131166297;
    /**
     * music_ has forty-eight ids, 2131166298 to 2131166345. music_art_ comes before music_artist_
     * because after "art" the characters '_' and 'i' are compared, and '_' is smaller.
     */
    public static int music_app_name_text_size = 2131166298;
    public static int music_art_corner_radius = 2131166299;
    public static int music_art_corner_ripple_effect_padding_bottom = 2131166300;
    public static int music_art_corner_ripple_effect_padding_end = 2131166301;
    public static int music_art_corner_ripple_effect_padding_start = 2131166302;
    public static int music_art_corner_ripple_effect_radius = 2131166303;
    public static int music_art_landscape_end_margin = 2131166304;
    /**
     * The landscape guide line for the art is 2131166305, and the one for the controller is
     * 2131166317. The names match in their endings, but the ids are twelve apart because other
     * names sort between them.
     */
    public static int music_art_landscape_guide_line_end_percent = 2131166305;
    public static int music_art_landscape_size = 2131166306;
    public static int music_art_landscape_start_margin = 2131166307;
    public static int music_art_noalbum_size = 2131166308;
    public static int music_art_portrait_bottom_margin = 2131166309;
    public static int music_art_portrait_size = 2131166310;
    public static int music_art_portrait_top_margin = 2131166311;
    public static int music_art_shadow_offset = 2131166312;
    public static int music_artist_text_margin_bottom = 2131166313;
    public static int music_artist_text_size = 2131166314;
    public static int music_common_horizontal_margin = 2131166315;
    public static int music_common_vertical_margin = 2131166316;
    public static int music_controller_landscape_guide_line_end_percent = 2131166317;
    public static int music_controller_landscape_margin_bottom = 2131166318;
    public static int music_controller_portrait_margin_bottom = 2131166319;
    public static int music_data_landscape_margin_top = 2131166320;
    public static int music_data_portrait_top_margin = 2131166321;
    public static int music_duration_text_padding_bottom = 2131166322;
    public static int music_duration_text_size = 2131166323;
    public static int music_layout_max_width = 2131166324;
    public static int music_lyrics_text_size = 2131166325;
    public static int music_lyrics_width = 2131166326;
    /**
     * The min and max sizes are separate ids, 2131166327 for max and 2131166328 for min. Max sorts
     * first, so the smaller id does not mean the smaller size.
     */
    public static int music_moving_area_max_size = 2131166327;
    public static int music_moving_area_min_size = 2131166328;
    /**
     * music_picker_ holds ten ids, 2131166329 to 2131166338. It ends with the popup max and min
     * heights.
     */
    public static int music_picker_body_list_margin_top = 2131166329;
    public static int music_picker_body_text_size = 2131166330;
    public static int music_picker_item_icon_padding = 2131166331;
    public static int music_picker_item_icon_size = 2131166332;
    public static int music_picker_item_icon_spacing = 2131166333;
    public static int music_picker_item_text_height = 2131166334;
    public static int music_picker_item_title_size = 2131166335;
    public static int music_picker_padding = 2131166336;
    /**
     * popup_max_height is 2131166337 and popup_min_height is 2131166338. As above, comparing the
     * ids says nothing about which dimension is larger.
     */
    public static int music_picker_popup_max_height = 2131166337;
    public static int music_picker_popup_min_height = 2131166338;
    public static int music_play_pause_button_size = 2131166339;
    public static int music_player_background_blur_radius = 2131166340;
    /**
     * popup_max_width and popup_min_width are 2131166341 and 2131166342. As with the other max and
     * min pairs, the lower id belongs to max only because "ma" sorts before "mi".
     */
    public static int music_popup_max_width = 2131166341;
    public static int music_popup_min_width = 2131166342;
    public static int music_previous_next_button_size = 2131166343;
    public static int music_progress_bar_height = 2131166344;
    public static int music_title_text_size = 2131166345;
    /**
     * The night_clock_ group spans 2131166346 to 2131166369, 24 ids.
     */
    public static int night_clock_animation_line_height = 2131166346;
    /**
     * The grid line dash length, gap length and height are 2131166347 to 2131166349, and grid_size
     * follows at 2131166350.
     */
    public static int night_clock_background_grid_line_dash_length = 2131166347;
    public static int night_clock_background_grid_line_gap_length = 2131166348;
    public static int night_clock_background_grid_line_height = 2131166349;
    public static int night_clock_background_grid_size = 2131166350;
    public static int night_clock_blur_background_height = 2131166351;
    public static int night_clock_blur_background_width = 2131166352;
    public static int night_clock_colon_side_padding = 2131166353;
    public static int night_clock_colon_top_padding = 2131166354;
    public static int night_clock_colon_width = 2131166355;
    public static int night_clock_height = 2131166356;
    /**
     * The horizontal moving area and its _portrait variant are 2131166357 and 2131166358. The
     * vertical pair sits at 2131166367 and 2131166368. Code that picks by orientation has to read
     * a different field, not compute one.
     */
    public static int night_clock_horizontal_moving_area = 2131166357;
    public static int night_clock_horizontal_moving_area_portrait = 2131166358;
    public static int night_clock_line_min_size = 2131166359;
    public static int night_clock_moving_offset = 2131166360;
    /**
     * Each number diff has an _over variant at the next id: horizontal at 2131166361 and
     * 2131166362, vertical at 2131166363 and 2131166364.
     */
    public static int night_clock_number_horizontal_diff = 2131166361;
    public static int night_clock_number_horizontal_diff_over = 2131166362;
    public static int night_clock_number_vertical_diff = 2131166363;
    public static int night_clock_number_vertical_diff_over = 2131166364;
    public static int night_clock_number_width = 2131166365;
    public static int night_clock_thin_number_width = 2131166366;
    public static int night_clock_vertical_moving_area = 2131166367;
    public static int night_clock_vertical_moving_area_portrait = 2131166368;
    public static int night_clock_width = 2131166369;
    /**
     * no_city_ holds two ids, 2131166370 and 2131166371, and no_weather_ holds three, 2131166372
     * to 2131166374. no_weather_margin_start_with_clock at 2131166373 is distinct from
     * weather_margin_start_with_clock at 2131167289.
     */
    public static int no_city_icon_margin_bottom = 2131166370;
    public static int no_city_icon_size = 2131166371;
    public static int no_weather_error_txt_max_width = 2131166372;
    public static int no_weather_margin_start_with_clock = 2131166373;
    public static int no_weather_text_margin_bottom = 2131166374;
    /**
     * The step from the field above is 5: 2131166374 to 2131166379.
     */
    public static int notification_height = 2131166379;
    /**
     * The step from the field above is 12: 2131166379 to 2131166391.
     */
    public static int oobe_about_permission_horizontal_padding = 2131166391;
    /**
     * oobe_ has thirty-nine ids, 2131166391 to 2131166429. The five agree_button_ ids, 2131166392
     * to 2131166396, sort as height, margin_bottom, margin_top, text_size and width.
     */
    public static int oobe_agree_button_height = 2131166392;
    public static int oobe_agree_button_margin_bottom = 2131166393;
    public static int oobe_agree_button_margin_top = 2131166394;
    public static int oobe_agree_button_text_size = 2131166395;
    public static int oobe_agree_button_width = 2131166396;
    public static int oobe_container_layout_margin_horizontal = 2131166397;
    public static int oobe_content_benefit_description_margin_top = 2131166398;
    public static int oobe_content_benefit_description_text_size = 2131166399;
    public static int oobe_content_benefit_text_size = 2131166400;
    public static int oobe_content_benefit_to_benefit_text_margin_top = 2131166401;
    public static int oobe_content_checkbox_margin_bottom = 2131166402;
    public static int oobe_content_checkbox_margin_top = 2131166403;
    public static int oobe_content_image_margin_top = 2131166404;
    public static int oobe_content_item_layout_margin_start = 2131166405;
    public static int oobe_content_item_max_width = 2131166406;
    public static int oobe_content_max_width = 2131166407;
    /**
     * over_breakpoint is a name suffix. Which of the two max-width ids applies is decided where
     * they are read, not here.
     */
    public static int oobe_content_max_width_over_breakpoint = 2131166408;
    public static int oobe_content_text_margin_top = 2131166409;
    public static int oobe_content_text_size = 2131166410;
    public static int oobe_content_title_text_size = 2131166411;
    public static int oobe_disclaimer_text_size = 2131166412;
    public static int oobe_guideline_space = 2131166413;
    public static int oobe_permission_description_margin_top = 2131166414;
    /**
     * permission_from_about_description at 2131166415 follows permission_description at 2131166414
     * because 'f' sorts after 'd'. The two margins are separate ids.
     */
    public static int oobe_permission_from_about_description_margin_top = 2131166415;
    public static int oobe_permission_header_margin_bottom = 2131166416;
    public static int oobe_permission_header_text_size = 2131166417;
    public static int oobe_permission_icon_margin_end = 2131166418;
    public static int oobe_permission_list_item_icon_size = 2131166419;
    public static int oobe_permission_list_item_margin_top = 2131166420;
    public static int oobe_permission_list_sub_text_size = 2131166421;
    public static int oobe_permission_list_title_text_size = 2131166422;
    public static int oobe_permission_text_list_margin = 2131166423;
    public static int oobe_sub_header_text_size = 2131166424;
    public static int oobe_text_content_description_text_size = 2131166425;
    public static int oobe_title_top_margin = 2131166426;
    public static int oobe_welcome_breakpoint_width = 2131166427;
    /**
     * The welcome page guide lines, 2131166428 and 2131166429, are the last oobe_ ids. They are
     * separate from every other guide-line pair in the class.
     */
    public static int oobe_welcome_page_guide_line_left_percent = 2131166428;
    public static int oobe_welcome_page_guide_line_right_percent = 2131166429;
    /**
     * The step from the field above is 2: 2131166429 to 2131166431.
     */
    public static int page_indicator_background_corner = 2131166431;
    /**
     * page_indicator_ holds seven ids, 2131166431 to 2131166437.
     */
    public static int page_indicator_bottom_margin = 2131166432;
    public static int page_indicator_circle_margin = 2131166433;
    public static int page_indicator_circle_size = 2131166434;
    public static int page_indicator_height = 2131166435;
    public static int page_indicator_padding_horizontal = 2131166436;
    public static int page_indicator_stroke_width = 2131166437;
    public static int page_type4_clock_view_stroke_width = 2131166438;
    /**
     * The big_jump entries are landscape height at 2131166439, landscape width at 2131166440 and
     * portrait height at 2131166441. The landscape names sort first because 'l' is smaller than
     * 'p'.
     */
    public static int page_type4_landscape_big_jump_height = 2131166439;
    public static int page_type4_landscape_big_jump_width = 2131166440;
    public static int page_type4_portrait_big_jump_height = 2131166441;
    /**
     * This is an id, not a scale factor. Multiplying a size by 2131166442 would produce nonsense.
     */
    public static int page_type4_stroke_scale = 2131166442;
    public static int page_type4_stroke_view_stroke_width = 2131166443;
    /**
     * The two y_direction_value_from ids, 2131166444 and 2131166469, are far apart because the
     * names sort far apart.
     */
    public static int page_weather_animation_y_direction_value_from = 2131166444;
    /**
     * page_weather_ names without a type take twenty-six ids, 2131166444 to 2131166469. The type2,
     * type3 and type4 blocks follow in that order because "ty" sorts after "te".
     */
    public static int page_weather_area_height = 2131166445;
    public static int page_weather_bottom_info_divider_height = 2131166446;
    public static int page_weather_bottom_info_divider_width = 2131166447;
    public static int page_weather_bottom_info_height = 2131166448;
    public static int page_weather_bottom_info_move_to_right = 2131166449;
    public static int page_weather_bottom_info_padding_bottom = 2131166450;
    public static int page_weather_bottom_info_padding_start = 2131166451;
    public static int page_weather_contents_height = 2131166452;
    public static int page_weather_cp_logo_margin_end = 2131166453;
    public static int page_weather_cp_logo_moving_area = 2131166454;
    public static int page_weather_cp_logo_width = 2131166455;
    public static int page_weather_current_location_margin_bottom = 2131166456;
    public static int page_weather_current_location_text_size = 2131166457;
    public static int page_weather_current_temp_margin_top = 2131166458;
    public static int page_weather_current_temp_text_size = 2131166459;
    public static int page_weather_current_temp_text_stroke_width = 2131166460;
    public static int page_weather_dust_info_text = 2131166461;
    public static int page_weather_icon_height = 2131166462;
    public static int page_weather_icon_width = 2131166463;
    public static int page_weather_last_update_margin_start = 2131166464;
    public static int page_weather_last_update_text_size = 2131166465;
    public static int page_weather_location_icon_size = 2131166466;
    public static int page_weather_no_weather_text_size = 2131166467;
    public static int page_weather_regional_cp_logo_width = 2131166468;
    public static int page_weather_text_animation_y_direction_value_from = 2131166469;
    /**
     * page_weather_type2_ holds thirty-four ids, 2131166470 to 2131166503.
     */
    public static int page_weather_type2_current_temperature_margin_end = 2131166470;
    public static int page_weather_type2_current_temperature_margin_start = 2131166471;
    /**
     * The current temperature top margin has with_dust and without_dust ids, 2131166472 and
     * 2131166473. The divider repeats the pattern at 2131166478 and 2131166479. Code picks one
     * field of each pair, depending on the dust case.
     */
    public static int page_weather_type2_current_temperature_margin_top_with_dust = 2131166472;
    public static int page_weather_type2_current_temperature_margin_top_without_dust = 2131166473;
    public static int page_weather_type2_current_temperature_text_size = 2131166474;
    public static int page_weather_type2_current_weather_icon_height = 2131166475;
    public static int page_weather_type2_current_weather_icon_width = 2131166476;
    public static int page_weather_type2_divider_height = 2131166477;
    public static int page_weather_type2_divider_margin_top_with_dust = 2131166478;
    public static int page_weather_type2_divider_margin_top_without_dust = 2131166479;
    public static int page_weather_type2_divider_width = 2131166480;
    public static int page_weather_type2_dust_info_margin_top = 2131166481;
    public static int page_weather_type2_loading_font_size = 2131166482;
    public static int page_weather_type2_location_font_size = 2131166483;
    public static int page_weather_type2_location_icon_size = 2131166484;
    public static int page_weather_type2_location_margin_bottom = 2131166485;
    public static int page_weather_type2_location_margin_end = 2131166486;
    public static int page_weather_type2_no_city_icon_height = 2131166487;
    public static int page_weather_type2_no_city_icon_width = 2131166488;
    public static int page_weather_type2_no_network_font_size = 2131166489;
    public static int page_weather_type2_no_weather_width = 2131166490;
    /**
     * The landscape info margins take three ids, 2131166491 to 2131166493, and the portrait info
     * margins take four, 2131166494 to 2131166497.
     */
    public static int page_weather_type2_weather_landscape_info_margin_bottom = 2131166491;
    public static int page_weather_type2_weather_landscape_info_margin_end = 2131166492;
    public static int page_weather_type2_weather_landscape_info_margin_top = 2131166493;
    public static int page_weather_type2_weather_portrait_info_margin_bottom = 2131166494;
    public static int page_weather_type2_weather_portrait_info_margin_end = 2131166495;
    public static int page_weather_type2_weather_portrait_info_margin_start = 2131166496;
    public static int page_weather_type2_weather_portrait_info_margin_top = 2131166497;
    public static int page_weather_type2_weather_predict_day_image_height = 2131166498;
    public static int page_weather_type2_weather_predict_day_image_margin_bottom = 2131166499;
    public static int page_weather_type2_weather_predict_day_image_width = 2131166500;
    public static int page_weather_type2_weather_predict_day_layout_margin_end = 2131166501;
    public static int page_weather_type2_weather_predict_day_text_size = 2131166502;
    public static int page_weather_type2_weather_predict_layout_margin_top = 2131166503;
    /**
     * page_weather_type3_ holds seventeen ids, 2131166504 to 2131166520.
     */
    public static int page_weather_type3_city_icon_height = 2131166504;
    public static int page_weather_type3_city_icon_width = 2131166505;
    public static int page_weather_type3_city_loading_bottom_padding = 2131166506;
    public static int page_weather_type3_current_temperature_margin_bottom = 2131166507;
    public static int page_weather_type3_current_temperature_padding_horizontal = 2131166508;
    public static int page_weather_type3_current_temperature_text_size = 2131166509;
    public static int page_weather_type3_dust_info_font_size = 2131166510;
    public static int page_weather_type3_dust_info_margin_top = 2131166511;
    public static int page_weather_type3_location_icon_size = 2131166512;
    public static int page_weather_type3_location_margin_end = 2131166513;
    public static int page_weather_type3_location_margin_top = 2131166514;
    public static int page_weather_type3_location_text_size = 2131166515;
    public static int page_weather_type3_no_city_bottom_padding = 2131166516;
    public static int page_weather_type3_no_network_font_size = 2131166517;
    public static int page_weather_type3_no_weather_text_max_width = 2131166518;
    public static int page_weather_type3_weather_icon_margin_end = 2131166519;
    public static int page_weather_type3_weather_icon_size = 2131166520;
    /**
     * Some names in this group use camel case, like marginEnd and minHeight. The order is by
     * character code, and the uppercase letter comes after the lowercase prefix it shares, which
     * is why marginEnd follows margin_ names.
     */
    public static int page_weather_type4_content_provider_text_height = 2131166521;
    public static int page_weather_type4_content_provider_text_marginEnd = 2131166522;
    public static int page_weather_type4_content_provider_text_size = 2131166523;
    public static int page_weather_type4_current_location_dust_layout_margin = 2131166524;
    public static int page_weather_type4_current_location_dust_layout_with_dust_margin = 2131166525;
    public static int page_weather_type4_current_location_icon_marginEnd = 2131166526;
    public static int page_weather_type4_current_location_icon_size = 2131166527;
    public static int page_weather_type4_current_location_layout_marginTop = 2131166528;
    public static int page_weather_type4_current_location_text_minHeight = 2131166529;
    public static int page_weather_type4_current_location_text_size = 2131166530;
    public static int page_weather_type4_current_weather_text_minHeight = 2131166531;
    public static int page_weather_type4_current_weather_text_size = 2131166532;
    public static int page_weather_type4_last_updated_divider_height = 2131166533;
    public static int page_weather_type4_last_updated_divider_width = 2131166534;
    public static int page_weather_type4_last_updated_text_marginStart = 2131166535;
    public static int page_weather_type4_last_updated_text_size = 2131166536;
    public static int page_weather_type4_no_city_icon_height = 2131166537;
    public static int page_weather_type4_no_city_icon_width = 2131166538;
    public static int page_weather_type4_no_city_loading_icon_marginEnd = 2131166539;
    public static int page_weather_type4_no_weather_text_size = 2131166540;
    public static int page_weather_type4_weather_area_layout_marginTop = 2131166541;
    public static int page_weather_type4_weather_basic_layout_marginBottom = 2131166542;
    public static int page_weather_type4_weather_basic_layout_marginEnd = 2131166543;
    public static int page_weather_type4_weather_icon_height = 2131166544;
    public static int page_weather_type4_weather_icon_width = 2131166545;
    /**
     * The type4 temperature text size, 2131166546, is the last of twenty-six type4 ids, which
     * start at 2131166521.
     */
    public static int page_weather_type4_weather_temperature_text_size = 2131166546;
    /**
     * The popup_ ids run 2131166547 to 2131166550. The rating_ group starts after a step of 8.
     */
    public static int popup_corner_radius = 2131166547;
    public static int popup_elevation = 2131166548;
    public static int popup_margin_horizontal = 2131166549;
    public static int popup_margin_top = 2131166550;
    /**
     * rating_ has eleven ids, 2131166558 to 2131166568: four button_, four image_ and three text_
     * entries.
     */
    public static int rating_button_background_corner_radius = 2131166558;
    public static int rating_button_portrait_margin_bottom = 2131166559;
    public static int rating_button_portrait_margin_top = 2131166560;
    public static int rating_button_width = 2131166561;
    public static int rating_image_height = 2131166562;
    public static int rating_image_margin_bottom = 2131166563;
    public static int rating_image_margin_top = 2131166564;
    public static int rating_image_width = 2131166565;
    public static int rating_text_height = 2131166566;
    public static int rating_text_margin_bottom = 2131166567;
    public static int rating_text_size = 2131166568;
    /**
     * The ripple radii sort as 12, 22, 24, 9, and ripple_radius_9 gets the highest id, 2131166572,
     * because '9' sorts after '2'. The number in the name is neither the value nor the order.
     */
    public static int ripple_radius_12 = 2131166569;
    public static int ripple_radius_22 = 2131166570;
    public static int ripple_radius_24 = 2131166571;
    public static int ripple_radius_9 = 2131166572;
    /**
     * The two scheduled_time_picker_ tab margins, 2131166573 and 2131166574, are the last ids
     * before the jump to 2131167108.
     */
    public static int scheduled_time_picker_tab_start_bottom_margin = 2131166573;
    public static int scheduled_time_picker_tab_start_top_margin = 2131166574;
    /**
     * The value jumps from 2131166574 to 2131167108, a step of 534.
     */
    public static int settings_badge_icon_margin_start = 2131167108;
    /**
     * settings_ has twenty-six ids, 2131167108 to 2131167133. The badge, clock_type,
     * daily_info_layout_type and description entries take 3, 7, 4 and 4 of them.
     */
    public static int settings_badge_icon_size = 2131167109;
    public static int settings_badge_text_size = 2131167110;
    public static int settings_clock_type_image_size = 2131167111;
    public static int settings_clock_type_item_landscape_horizontal_margin = 2131167112;
    public static int settings_clock_type_item_portrait_horizontal_margin = 2131167113;
    public static int settings_clock_type_item_vertical_margin = 2131167114;
    public static int settings_clock_type_list_margin_bottom = 2131167115;
    public static int settings_clock_type_list_margin_top = 2131167116;
    public static int settings_clock_type_radio_button_margin_top = 2131167117;
    public static int settings_daily_info_layout_type_image_radius = 2131167118;
    public static int settings_daily_info_layout_type_layout_margin_bottom = 2131167119;
    public static int settings_daily_info_layout_type_layout_margin_horizontal = 2131167120;
    public static int settings_daily_info_layout_type_layout_margin_top = 2131167121;
    public static int settings_description_illustration_height = 2131167122;
    public static int settings_description_illustration_margin_bottom = 2131167123;
    public static int settings_description_text_line_spacing = 2131167124;
    public static int settings_description_text_size = 2131167125;
    public static int settings_divider_height = 2131167126;
    public static int settings_no_item_description_text_size = 2131167127;
    public static int settings_no_item_title_text_size = 2131167128;
    public static int settings_open_source_start_margin = 2131167129;
    /**
     * divider_margin_start at 2131167130 comes before margin_start at 2131167131 because 'd' sorts
     * before 'm'.
     */
    public static int settings_second_depth_preference_divider_margin_start = 2131167130;
    public static int settings_second_depth_preference_margin_start = 2131167131;
    /**
     * 960 is part of the name only. The field holds the id 2131167132, and any width comes from
     * the lookup.
     */
    public static int settings_view_content_width_over_960_dp = 2131167132;
    public static int settings_view_content_width_percent = 2131167133;
    /**
     * slide_show_ sorts before slideshow_ because '_' has a lower character code than 's'. Both
     * spellings coexist and each has its own ids.
     */
    public static int slide_show_clock_text_margin_start = 2131167134;
    /**
     * slide_show_ holds eleven ids, 2131167134 to 2131167144. Its clock and date text entries are
     * distinct from every other clock and date id in the class.
     */
    public static int slide_show_clock_text_size = 2131167135;
    public static int slide_show_date_text_size = 2131167136;
    public static int slide_show_date_text_view_margin_start = 2131167137;
    public static int slide_show_date_text_view_padding_bottom = 2131167138;
    public static int slide_show_picture_mosaic_item_image_margin = 2131167139;
    public static int slide_show_picture_mosaic_item_image_max_height = 2131167140;
    public static int slide_show_picture_mosaic_item_image_max_width = 2131167141;
    public static int slide_show_picture_mosaic_layout_height = 2131167142;
    public static int slide_show_picture_mosaic_layout_width = 2131167143;
    public static int slide_show_swipe_guide_indication_size = 2131167144;
    /**
     * slideshow_ holds fourteen ids, 2131167145 to 2131167158, which ends with the zoom threshold.
     */
    public static int slideshow_edit_dls_text_height = 2131167145;
    public static int slideshow_edit_dls_text_margin_top = 2131167146;
    public static int slideshow_edit_dls_text_size = 2131167147;
    public static int slideshow_edit_dls_text_width = 2131167148;
    public static int slideshow_edit_select_button_height = 2131167149;
    public static int slideshow_edit_select_button_margin = 2131167150;
    public static int slideshow_edit_select_button_text_size = 2131167151;
    public static int slideshow_edit_select_button_width = 2131167152;
    public static int slideshow_edit_setting_layout_height = 2131167153;
    public static int slideshow_edit_setting_layout_width = 2131167154;
    public static int slideshow_edit_thumbnail_size = 2131167155;
    public static int slideshow_edit_thumbnail_start_margin = 2131167156;
    public static int slideshow_edit_widget_setting_layout_margin_top = 2131167157;
    /**
     * A threshold name still holds an id. Whatever limit it stands for is read through the lookup.
     */
    public static int slideshow_viewing_effect_zoom_in_out_threshold = 2131167158;
    /**
     * The smart_things_ group spans 2131167159 to 2131167240, 82 ids, the largest group in the
     * class.
     */
    public static int smart_things_button_text_size = 2131167159;
    /**
     * The content button min and max widths are 2131167162 and 2131167163, with max first because
     * "ma" sorts before "mi".
     */
    public static int smart_things_content_button_height = 2131167160;
    public static int smart_things_content_button_margin_top = 2131167161;
    public static int smart_things_content_button_max_width = 2131167162;
    public static int smart_things_content_button_min_width = 2131167163;
    public static int smart_things_content_message_side_margin = 2131167164;
    public static int smart_things_device_arrow_height = 2131167165;
    public static int smart_things_device_arrow_margin = 2131167166;
    public static int smart_things_device_arrow_width = 2131167167;
    public static int smart_things_device_content_width = 2131167168;
    public static int smart_things_device_icon_badge_bottom_position = 2131167169;
    public static int smart_things_device_icon_badge_size = 2131167170;
    public static int smart_things_device_icon_badge_start_position = 2131167171;
    public static int smart_things_device_icon_progress_size = 2131167172;
    public static int smart_things_device_icon_size = 2131167173;
    public static int smart_things_device_item_area_height = 2131167174;
    public static int smart_things_device_item_area_width = 2131167175;
    public static int smart_things_device_list_height = 2131167176;
    public static int smart_things_device_list_horizontal_padding = 2131167177;
    public static int smart_things_device_list_margin_top = 2131167178;
    /**
     * _reverse variants here sit next to their base entry, as with 2131167178 and 2131167179. Code
     * choosing between them picks an id, not an offset.
     */
    public static int smart_things_device_list_margin_top_reverse = 2131167179;
    public static int smart_things_device_list_side_margin = 2131167180;
    public static int smart_things_device_list_vertical_spacing = 2131167181;
    public static int smart_things_device_name_text_size = 2131167182;
    public static int smart_things_device_status_text_size = 2131167183;
    public static int smart_things_divider_height = 2131167184;
    public static int smart_things_divider_margin_top = 2131167185;
    public static int smart_things_divider_margin_top_reverse = 2131167186;
    public static int smart_things_divider_width = 2131167187;
    /**
     * These smart_things_ guide lines, 2131167188 and 2131167189, are separate from the
     * about_page_, all_on_one_, oobe_ and music_ guide lines.
     */
    public static int smart_things_guide_line_left_percent = 2131167188;
    public static int smart_things_guide_line_right_percent = 2131167189;
    public static int smart_things_location_list_btn_touch_area_height = 2131167190;
    public static int smart_things_location_list_open_btn_height = 2131167191;
    public static int smart_things_location_list_open_btn_margin_start = 2131167192;
    public static int smart_things_location_list_open_btn_width = 2131167193;
    public static int smart_things_location_name_margin_bottom = 2131167194;
    public static int smart_things_location_name_margin_start = 2131167195;
    public static int smart_things_location_name_margin_top = 2131167196;
    public static int smart_things_location_name_text_size = 2131167197;
    public static int smart_things_message_text_size = 2131167198;
    public static int smart_things_moving_rect_height = 2131167199;
    public static int smart_things_moving_rect_width = 2131167200;
    public static int smart_things_no_item_description_margin_top = 2131167201;
    public static int smart_things_no_weather_icon_height = 2131167202;
    public static int smart_things_no_weather_icon_width = 2131167203;
    public static int smart_things_no_weather_text_size = 2131167204;
    public static int smart_things_no_weather_text_width = 2131167205;
    public static int smart_things_notification_button_margin_top = 2131167206;
    public static int smart_things_notification_button_size = 2131167207;
    public static int smart_things_notification_layout_side_margin = 2131167208;
    /**
     * The smart_things_oobe_ ids, 2131167209 to 2131167212, are distinct from the oobe_ block at
     * 2131166391 to 2131166429, even though both names contain oobe.
     */
    public static int smart_things_oobe_body_text_size = 2131167209;
    public static int smart_things_oobe_button_margin_bottom = 2131167210;
    public static int smart_things_oobe_button_margin_top = 2131167211;
    /**
     * The _percent name still holds an id, 2131167212. No percentage is stored in the int.
     */
    public static int smart_things_oobe_text_top_margin_percent = 2131167212;
    public static int smart_things_scene_icon_extra_move = 2131167213;
    public static int smart_things_scene_icon_margin_top = 2131167214;
    public static int smart_things_scene_icon_size = 2131167215;
    public static int smart_things_scene_item_margin_horizontal = 2131167216;
    public static int smart_things_scene_item_width = 2131167217;
    public static int smart_things_scene_list_gradient = 2131167218;
    public static int smart_things_scene_list_margin_end = 2131167219;
    public static int smart_things_scene_list_margin_top = 2131167220;
    public static int smart_things_scene_list_margin_top_reverse = 2131167221;
    public static int smart_things_scene_list_width = 2131167222;
    public static int smart_things_scene_text_area_height = 2131167223;
    public static int smart_things_scene_text_size = 2131167224;
    public static int smart_things_scene_weather_divider_margin = 2131167225;
    /**
     * view_area_height at 2131167226 precedes view_width at 2131167227 because 'a' sorts before
     * 'w'.
     */
    public static int smart_things_view_area_height = 2131167226;
    public static int smart_things_view_width = 2131167227;
    public static int smart_things_weather_icon_height = 2131167228;
    public static int smart_things_weather_icon_width = 2131167229;
    public static int smart_things_weather_info_margin_start = 2131167230;
    public static int smart_things_weather_location_icon_size = 2131167231;
    public static int smart_things_weather_margin_end = 2131167232;
    public static int smart_things_weather_margin_top_portrait = 2131167233;
    public static int smart_things_weather_margin_top_portrait_reverse = 2131167234;
    /**
     * The six smart_things_weather_widget_ ids, 2131167235 to 2131167240, end the smart_things_
     * names.
     */
    public static int smart_things_weather_widget_date_text_size = 2131167235;
    public static int smart_things_weather_widget_location_icon_margin_end = 2131167236;
    public static int smart_things_weather_widget_location_text_size = 2131167237;
    public static int smart_things_weather_widget_temperature_margin_start = 2131167238;
    public static int smart_things_weather_widget_temperature_text_size = 2131167239;
    public static int smart_things_weather_widget_time_text_size = 2131167240;
    /**
     * From here the ids stay consecutive through the last field, 2131167241 to 2131167300.
     */
    public static int text_view_padding_end = 2131167241;
    /**
     * tile_ holds three ids, 2131167242 to 2131167244: description_line_spacing,
     * description_text_size and side_padding.
     */
    public static int tile_description_line_spacing = 2131167242;
    public static int tile_description_text_size = 2131167243;
    public static int tile_side_padding = 2131167244;
    /**
     * top_action_bar_ has twenty-three ids, 2131167245 to 2131167267. The battery_ entries take
     * 2131167247 to 2131167252.
     */
    public static int top_action_bar_badge_for_notification_text_size = 2131167245;
    public static int top_action_bar_badge_icon_size = 2131167246;
    public static int top_action_bar_battery_charging_bottom = 2131167247;
    public static int top_action_bar_battery_charging_top = 2131167248;
    public static int top_action_bar_battery_height = 2131167249;
    public static int top_action_bar_battery_low = 2131167250;
    public static int top_action_bar_battery_padding_top = 2131167251;
    public static int top_action_bar_battery_width = 2131167252;
    public static int top_action_bar_clock_text_size_full_contents = 2131167253;
    public static int top_action_bar_icon_spacing = 2131167254;
    public static int top_action_bar_layout_height = 2131167255;
    /**
     * The moving-area bottom, top and top_with_badge ids are 2131167256 to 2131167258. The
     * _with_badge variant sits right after its base name.
     */
    public static int top_action_bar_layout_max_moving_area_bottom = 2131167256;
    public static int top_action_bar_layout_max_moving_area_top = 2131167257;
    public static int top_action_bar_layout_max_moving_area_top_with_badge = 2131167258;
    public static int top_action_bar_margin_start = 2131167259;
    public static int top_action_bar_music_and_battery_text_size = 2131167260;
    public static int top_action_bar_music_controller_button_margin = 2131167261;
    public static int top_action_bar_music_controller_padding_start = 2131167262;
    public static int top_action_bar_music_information_max_width = 2131167263;
    public static int top_action_bar_music_player_icon_size = 2131167264;
    public static int top_action_bar_padding_end = 2131167265;
    public static int top_action_bar_padding_start = 2131167266;
    public static int top_action_bar_text_stroke_size = 2131167267;
    /**
     * tw_list_ sorts after top_ because 'w' comes after 'o'.
     */
    public static int tw_list_item_presence_icon_size = 2131167268;
    /**
     * update_card_ holds eight ids, 2131167269 to 2131167276.
     */
    public static int update_card_body_text_margin = 2131167269;
    public static int update_card_body_text_size = 2131167270;
    public static int update_card_close_btn_margin_end = 2131167271;
    public static int update_card_close_btn_margin_top = 2131167272;
    public static int update_card_content_layout_margin_horizontal = 2131167273;
    public static int update_card_content_layout_margin_vertical = 2131167274;
    public static int update_card_item_margin_bottom = 2131167275;
    public static int update_card_title_text_size = 2131167276;
    /**
     * The estimated max height and width ids are adjacent, 2131167277 and 2131167278. Height sorts
     * first.
     */
    public static int weather_clock_estimated_max_height = 2131167277;
    public static int weather_clock_estimated_max_width = 2131167278;
    /**
     * weather_ has fourteen ids, 2131167277 to 2131167290. The seven current_ entries in the
     * middle run from 2131167279 to 2131167285.
     */
    public static int weather_current_icon_size = 2131167279;
    public static int weather_current_location_icon_size = 2131167280;
    public static int weather_current_location_margin_start = 2131167281;
    public static int weather_current_location_text_max_width = 2131167282;
    public static int weather_current_location_txt_size = 2131167283;
    public static int weather_current_temperature_margin_start = 2131167284;
    public static int weather_current_temperature_txt_size = 2131167285;
    public static int weather_date_main_layout_padding_bottom = 2131167286;
    public static int weather_date_main_layout_padding_start = 2131167287;
    public static int weather_dust_info_margin_bottom = 2131167288;
    public static int weather_margin_start_with_clock = 2131167289;
    /**
     * weather_widget_ follows weather_margin_ because 'w' sorts after 'm', which places this id
     * after the weather_ entries above it.
     */
    public static int weather_widget_margin_start_without_clock = 2131167290;
    /**
     * The week_view_day_ entries form two sets of five: for_3_days at 2131167291 to 2131167295 and
     * today at 2131167296 to 2131167300. for_3_days comes first because 'f' sorts before 't'.
     */
    public static int week_view_day_for_3_days_event_circle = 2131167291;
    public static int week_view_day_for_3_days_event_height = 2131167292;
    public static int week_view_day_for_3_days_event_margin = 2131167293;
    public static int week_view_day_for_3_days_more_text_side_margin = 2131167294;
    public static int week_view_day_for_3_days_more_text_size = 2131167295;
    public static int week_view_day_today_event_circle = 2131167296;
    public static int week_view_day_today_event_height = 2131167297;
    public static int week_view_day_today_event_margin = 2131167298;
    public static int week_view_day_today_more_text_side_margin = 2131167299;
    /**
     * This is the largest value, 2131167300, which leaves 2147483647 − 2131167300 = 16316347 below
     * Integer.MAX_VALUE. Every value here is a positive int.
     */
    public static int week_view_day_today_more_text_size = 2131167300;
}
