/*
 * Provides a fixed table of named int values, one public static field per name, that other code
 * reads as ColorIds.name without creating an instance. The fields are listed in alphabetical order
 * of name, and their values rise strictly down the list. So each value occurs once, and sorting
 * the names also sorts the values. No field is final, so none is a compile-time constant: every
 * read fetches the field's current value at run time, and an assignment anywhere in the program
 * changes what every later reader sees.
 */
package app.resources;

/* Color resource ids. */
public abstract class ColorIds {
    /**
     * The about_page_ entries take the nine consecutive values 2131099651 through 2131099659. The
     * next entry jumps to 2131099662, so values are not contiguous across the table, and code must
     * not find a neighbouring field by adding one to a value.
     */
    public static int about_page_app_info_icon_tint_color = 2131099651;
    public static int about_page_app_name_text_color = 2131099652;
    public static int about_page_background_color = 2131099653;
    public static int about_page_background_color_split = 2131099654;
    public static int about_page_legal_info_button_text_color = 2131099655;
    public static int about_page_toolbar_background_color = 2131099656;
    public static int about_page_update_button_background_color = 2131099657;
    public static int about_page_update_button_text_color = 2131099658;
    public static int about_page_version_description_text_color = 2131099659;
    /**
     * The six action_bar_battery_ dark and light entries run from 2131099662 to 2131099667 in name
     * order (remain_full, remain_normal, used). action_bar_battery_low follows at 2131099668 with
     * no dark or light form of its own.
     */
    public static int action_bar_battery_dark_remain_full = 2131099662;
    public static int action_bar_battery_dark_remain_normal = 2131099663;
    public static int action_bar_battery_dark_used = 2131099664;
    public static int action_bar_battery_light_remain_full = 2131099665;
    public static int action_bar_battery_light_remain_normal = 2131099666;
    public static int action_bar_battery_light_used = 2131099667;
    public static int action_bar_battery_low = 2131099668;
    /**
     * When a _dark and a _light name differ only in that suffix, they sit next to each other, and
     * since dark sorts before light the dark value is one lower. For example,
     * action_bar_icon_tint_dark is 2131099669 and action_bar_icon_tint_light is 2131099670.
     */
    public static int action_bar_icon_tint_dark = 2131099669;
    public static int action_bar_icon_tint_light = 2131099670;
    public static int action_bar_text_color_in_daily_information = 2131099671;
    public static int action_bar_text_color_in_photoslide = 2131099672;
    public static int action_bar_text_color_memo_cancel_done_dark = 2131099673;
    public static int action_bar_text_color_memo_cancel_done_light = 2131099674;
    public static int action_bar_text_color_stroke_color = 2131099675;
    /**
     * The eleven album_picker_ entries fill 2131099676 through 2131099686 with no gaps, from
     * album_main_text_color to thumbnail_tint.
     */
    public static int album_picker_album_main_text_color = 2131099676;
    public static int album_picker_album_sub_text_color = 2131099677;
    public static int album_picker_album_thumbnail_stroke_color = 2131099678;
    public static int album_picker_broken_image_background_color = 2131099679;
    public static int album_picker_category_text_color = 2131099680;
    public static int album_picker_checkbox_color = 2131099681;
    public static int album_picker_checkbox_tint = 2131099682;
    public static int album_picker_checkbox_tint_dim = 2131099683;
    public static int album_picker_grid_checkbox_normal = 2131099684;
    public static int album_picker_grid_checkbox_primary_color = 2131099685;
    public static int album_picker_thumbnail_tint = 2131099686;
    public static int album_setting_icon = 2131099687;
    /**
     * Here the plain name carries no suffix and its _dark partner follows it. A name sorts before
     * the same name with a suffix added, so the _dark value is the plain one plus one. For
     * example, date_color is 2131099689 and date_color_dark is 2131099690.
     */
    public static int all_on_one_weather_widget_color = 2131099688;
    public static int all_on_one_weather_widget_date_color = 2131099689;
    public static int all_on_one_weather_widget_date_color_dark = 2131099690;
    public static int all_on_one_weather_widget_dust_info_divider_color = 2131099691;
    public static int all_on_one_weather_widget_dust_info_divider_color_dark = 2131099692;
    public static int all_on_one_weather_widget_last_updated_color = 2131099693;
    public static int all_on_one_weather_widget_last_updated_color_dark = 2131099694;
    public static int all_on_one_weather_widget_temperature_color = 2131099695;
    public static int all_on_one_weather_widget_temperature_color_dark = 2131099696;
    public static int analog_clock_text_color = 2131099697;
    public static int analog_clock_text_color_dark = 2131099698;
    /**
     * The step from analog_clock_text_color_dark at 2131099698 to this entry at 2131099701 skips
     * two values, so the auto_start_ run begins three above the previous field.
     */
    public static int auto_start_current_angle_bg_color = 2131099701;
    public static int auto_start_current_angle_text_color = 2131099702;
    public static int auto_start_dock_range_color = 2131099703;
    public static int auto_start_range_angle_text_color = 2131099704;
    public static int back_button_ripple_effect_color = 2131099705;
    /**
     * base_popup_text_color sits five above back_button_ripple_effect_color (2131099705 to
     * 2131099710), another gap in the sequence.
     */
    public static int base_popup_text_color = 2131099710;
    /**
     * The numeric suffixes order as text, not as numbers. black_100 sorts before black_20 because
     * the character 1 comes before 2, so black_100 gets 2131099711 and black_20 gets 2131099712.
     * The suffix number therefore says nothing about where a value falls among its siblings.
     */
    public static int black_100 = 2131099711;
    public static int black_20 = 2131099712;
    public static int black_30 = 2131099713;
    public static int black_39 = 2131099714;
    public static int black_40 = 2131099715;
    public static int black_57 = 2131099716;
    public static int brightness_icon_color = 2131099717;
    public static int brightness_popup_summary_text_color = 2131099718;
    public static int brightness_popup_text_color = 2131099719;
    public static int brightness_seekbar_thumb_color = 2131099720;
    /**
     * Ordering is by the whole name, so related calendar entries interleave.
     * calendar_month_saturday_number_text_color_dark_dim (2131099721) precedes every
     * calendar_month_view_ entry because saturday sorts before view.
     * calendar_month_weekday_number_text_color_dark_dim (2131099737) comes after them all because
     * weekday sorts after view.
     */
    public static int calendar_month_saturday_number_text_color_dark_dim = 2131099721;
    public static int calendar_month_sunday_number_text_color_dark_dim = 2131099722;
    public static int calendar_month_view_more_text_background_color = 2131099723;
    public static int calendar_month_view_saturday_number_text_color_dim = 2131099724;
    public static int calendar_month_view_saturday_title_text_color = 2131099725;
    public static int calendar_month_view_saturday_title_text_color_dark = 2131099726;
    public static int calendar_month_view_sunday_number_text_color_dim = 2131099727;
    public static int calendar_month_view_sunday_title_text_color = 2131099728;
    public static int calendar_month_view_sunday_title_text_color_dark = 2131099729;
    public static int calendar_month_view_today_text_background_dark = 2131099730;
    public static int calendar_month_view_today_text_background_light = 2131099731;
    public static int calendar_month_view_today_text_background_stroke_dark = 2131099732;
    public static int calendar_month_view_today_text_background_stroke_light = 2131099733;
    public static int calendar_month_view_weekday_number_text_color_dim = 2131099734;
    public static int calendar_month_view_weekday_title_text_color = 2131099735;
    public static int calendar_month_view_weekday_title_text_color_dark = 2131099736;
    public static int calendar_month_weekday_number_text_color_dark_dim = 2131099737;
    public static int calendar_more_count_text_background_color = 2131099738;
    public static int calendar_saturday_number_text_color_dark_dim = 2131099739;
    public static int calendar_saturday_number_text_color_dim = 2131099740;
    public static int calendar_sunday_number_text_color_dark_dim = 2131099741;
    public static int calendar_sunday_number_text_color_dim = 2131099742;
    /**
     * Each type4 more-count name has _dark and _light partners that differ by one, 2131099743 and
     * 2131099744 for the background pair and 2131099745 and 2131099746 for the text pair.
     */
    public static int calendar_type4_more_count_text_background_color_dark = 2131099743;
    public static int calendar_type4_more_count_text_background_color_light = 2131099744;
    public static int calendar_type4_more_count_text_color_dark = 2131099745;
    public static int calendar_type4_more_count_text_color_light = 2131099746;
    public static int calendar_weekday_number_text_color_dark_dim = 2131099747;
    public static int calendar_weekday_number_text_color_dim = 2131099748;
    /**
     * The clock_ entries start at 2131099755, seven above calendar_weekday_number_text_color_dim
     * at 2131099748.
     */
    public static int clock_dim_overlay_color = 2131099755;
    public static int clock_dim_overlay_color_dark = 2131099756;
    public static int clock_text_color = 2131099757;
    public static int clock_text_color_dark = 2131099758;
    /**
     * The ordinal words order alphabetically as first, fourth, second, third, so the values do not
     * follow counting order. The first colon pair is 2131099759 and 2131099760, the first number
     * pair 2131099761 and 2131099762, the fourth number pair 2131099763 and 2131099764, and the
     * second colon pair starts at 2131099765.
     */
    public static int clock_type4_first_colon_line_color_dark = 2131099759;
    public static int clock_type4_first_colon_line_color_light = 2131099760;
    public static int clock_type4_first_number_line_color_dark = 2131099761;
    public static int clock_type4_first_number_line_color_light = 2131099762;
    public static int clock_type4_fourth_number_line_color_dark = 2131099763;
    public static int clock_type4_fourth_number_line_color_light = 2131099764;
    public static int clock_type4_second_colon_line_color_dark = 2131099765;
    public static int clock_type4_second_colon_line_color_light = 2131099766;
    public static int clock_type4_second_number_line_color_dark = 2131099767;
    public static int clock_type4_second_number_line_color_light = 2131099768;
    public static int clock_type4_third_colon_line_color_dark = 2131099769;
    public static int clock_type4_third_colon_line_color_light = 2131099770;
    public static int clock_type4_third_number_line_color_dark = 2131099771;
    public static int clock_type4_third_number_line_color_light = 2131099772;
    /**
     * color_primary is 2131099773 and color_primary_dark is 2131099774. The following common_ run
     * starts at 2131099786, a gap of twelve.
     */
    public static int color_primary = 2131099773;
    public static int color_primary_dark = 2131099774;
    public static int common_more_count_text_color = 2131099786;
    public static int common_saturday_number_text_color = 2131099787;
    public static int common_saturday_number_text_color_dark = 2131099788;
    public static int common_sunday_number_text_color = 2131099789;
    public static int common_sunday_number_text_color_dark = 2131099790;
    public static int common_weekday_number_text_color = 2131099791;
    public static int common_weekday_number_text_color_dark = 2131099792;
    public static int daily_info_setting_background_overlay_color_dark = 2131099793;
    public static int daily_info_setting_background_overlay_color_light = 2131099794;
    public static int daily_info_setting_button_background_color = 2131099795;
    public static int daily_info_setting_button_text_color = 2131099796;
    /**
     * The dark_mode_background entries take 2131099797 through 2131099800 as plain, _type2, _type3
     * and _type4. No _type1 name exists, so the plain name is the first in the run.
     */
    public static int dark_mode_background = 2131099797;
    public static int dark_mode_background_type2 = 2131099798;
    public static int dark_mode_background_type3 = 2131099799;
    public static int dark_mode_background_type4 = 2131099800;
    /**
     * The stroke lines again follow first, fourth, second, third, each with _dark one below
     * _light. The two text colours close the run at 2131099809 and 2131099810.
     */
    public static int date_type4_stroke_first_line_color_dark = 2131099801;
    public static int date_type4_stroke_first_line_color_light = 2131099802;
    public static int date_type4_stroke_fourth_line_color_dark = 2131099803;
    public static int date_type4_stroke_fourth_line_color_light = 2131099804;
    public static int date_type4_stroke_second_line_color_dark = 2131099805;
    public static int date_type4_stroke_second_line_color_light = 2131099806;
    public static int date_type4_stroke_third_line_color_dark = 2131099807;
    public static int date_type4_stroke_third_line_color_light = 2131099808;
    public static int date_type4_text_color_dark = 2131099809;
    public static int date_type4_text_color_light = 2131099810;
    /**
     * dialog_body_list_view_text_color jumps to 2131099848, thirty-eight above
     * date_type4_text_color_light at 2131099810.
     */
    public static int dialog_body_list_view_text_color = 2131099848;
    public static int dialog_body_text_color = 2131099849;
    public static int digital_clock_type3_text_color = 2131099850;
    public static int event_center = 2131099851;
    /**
     * As with black_, fafafa_100 sorts ahead of fafafa_17 and so takes the lower value, 2131099852
     * against 2131099853. The remaining suffixes 17 to 45 all have two digits, so among them text
     * order and numeric order agree.
     */
    public static int fafafa_100 = 2131099852;
    public static int fafafa_17 = 2131099853;
    public static int fafafa_26 = 2131099854;
    public static int fafafa_30 = 2131099855;
    public static int fafafa_35 = 2131099856;
    public static int fafafa_45 = 2131099857;
    public static int last_updated_color = 2131099860;
    public static int last_updated_color_dark = 2131099861;
    public static int light_mode_background = 2131099862;
    public static int light_mode_background_type2 = 2131099863;
    public static int light_mode_background_type3 = 2131099864;
    public static int light_mode_background_type4 = 2131099865;
    public static int list_popup_background_color = 2131099866;
    public static int list_popup_icon_color = 2131099867;
    public static int list_popup_selected_text_color = 2131099868;
    public static int list_popup_text_color = 2131099869;
    /**
     * The memo_ run starts at 2131100466, the largest step in the table, 597 above
     * list_popup_text_color at 2131099869.
     */
    public static int memo_background_color_dark = 2131100466;
    public static int memo_background_color_light = 2131100467;
    public static int memo_edit_layout_stroke_color_dark = 2131100468;
    public static int memo_edit_layout_stroke_color_light = 2131100469;
    public static int memo_settings_background_color_dark = 2131100470;
    public static int memo_settings_background_color_light = 2131100471;
    public static int memo_settings_edit_button_background = 2131100472;
    public static int memo_settings_edit_button_color = 2131100473;
    public static int memo_settings_menu_color_dark = 2131100474;
    public static int memo_settings_menu_color_light = 2131100475;
    public static int memo_settings_text_color_dark = 2131100476;
    public static int memo_settings_text_color_light = 2131100477;
    public static int memo_space_color_dark = 2131100478;
    public static int memo_space_color_light = 2131100479;
    /**
     * The eleven pen colour entries fill 2131100480 through 2131100490 alphabetically, from black
     * to yellow. Within this run only, the nth entry in name order is 2131100480 plus n counted
     * from zero, so red, the ninth, is 2131100488.
     */
    public static int memo_tools_color_drawable_black_color = 2131100480;
    public static int memo_tools_color_drawable_blue_color = 2131100481;
    public static int memo_tools_color_drawable_chartreuse_color = 2131100482;
    public static int memo_tools_color_drawable_gray_color = 2131100483;
    public static int memo_tools_color_drawable_green_color = 2131100484;
    public static int memo_tools_color_drawable_light_purple_color = 2131100485;
    public static int memo_tools_color_drawable_orange_color = 2131100486;
    public static int memo_tools_color_drawable_purple_color = 2131100487;
    public static int memo_tools_color_drawable_red_color = 2131100488;
    public static int memo_tools_color_drawable_sky_blue_color = 2131100489;
    public static int memo_tools_color_drawable_yellow_color = 2131100490;
    public static int memo_tools_eraser_stroke_drawable_default_color = 2131100491;
    public static int memo_tools_layout_background_color_dark = 2131100492;
    public static int memo_tools_layout_background_color_light = 2131100493;
    /**
     * The memo_tools_selected_ pairs step by one from 2131100496 to 2131100501. The pen_eraser
     * stroke pair comes after the plain pen_eraser pair because a longer name with the same prefix
     * sorts later.
     */
    public static int memo_tools_redo_undo_erase_all_drawable_color_dark = 2131100494;
    public static int memo_tools_redo_undo_erase_all_drawable_color_light = 2131100495;
    public static int memo_tools_selected_drawable_color_dark = 2131100496;
    public static int memo_tools_selected_drawable_color_light = 2131100497;
    public static int memo_tools_selected_pen_eraser_drawable_color_dark = 2131100498;
    public static int memo_tools_selected_pen_eraser_drawable_color_light = 2131100499;
    public static int memo_tools_selected_pen_eraser_drawable_stroke_color_dark = 2131100500;
    public static int memo_tools_selected_pen_eraser_drawable_stroke_color_light = 2131100501;
    public static int memo_welcome_text_dark_color = 2131100502;
    public static int memo_welcome_text_light_color = 2131100503;
    public static int monthly_schedule_widget_time_location_color_dark = 2131100504;
    public static int monthly_schedule_widget_time_location_color_light = 2131100505;
    public static int monthly_schedule_widget_title_color_dark = 2131100506;
    public static int monthly_schedule_widget_title_color_light = 2131100507;
    public static int more_option_separator_color = 2131100508;
    /**
     * music_ entries begin at 2131100556, forty-eight above more_option_separator_color at
     * 2131100508.
     */
    public static int music_album_art_shadow_color = 2131100556;
    public static int music_art_noalbum_background = 2131100557;
    public static int music_artist_text_color = 2131100558;
    public static int music_board_background = 2131100559;
    public static int music_board_black_dim = 2131100560;
    public static int music_data_text_color = 2131100561;
    public static int music_duration_text_color = 2131100562;
    public static int music_picker_ripple_effect_color = 2131100563;
    public static int music_picker_text_color = 2131100564;
    public static int music_ripple_effect_color = 2131100565;
    public static int music_ripple_effect_invert_color = 2131100566;
    public static int night_clock_background_color = 2131100567;
    public static int night_clock_color = 2131100568;
    public static int night_clock_grid_color = 2131100569;
    /**
     * The oobe_ run of twelve entries fills 2131100572 through 2131100583, two above
     * night_clock_grid_color.
     */
    public static int oobe_agree_button_background_color = 2131100572;
    public static int oobe_agree_button_text_color = 2131100573;
    public static int oobe_background_color = 2131100574;
    public static int oobe_benefit_description_text_color = 2131100575;
    public static int oobe_benefit_text_color = 2131100576;
    public static int oobe_content_text_color = 2131100577;
    public static int oobe_disclaimer_text_color = 2131100578;
    public static int oobe_permission_header_color = 2131100579;
    public static int oobe_permission_info_color = 2131100580;
    public static int oobe_permission_name_color = 2131100581;
    public static int oobe_sub_header_text_color = 2131100582;
    public static int oobe_title_text_color = 2131100583;
    public static int page_indicator_background_color = 2131100584;
    public static int page_indicator_background_stroke_color = 2131100585;
    public static int page_indicator_circle_stroke_color = 2131100586;
    public static int page_indicator_selected_color = 2131100587;
    public static int page_indicator_unselected_color = 2131100588;
    public static int page_navigation_tint = 2131100589;
    public static int permission_dialog_text_color = 2131100590;
    public static int permission_icon = 2131100591;
    /**
     * rating_button_ entries start at 2131100599, eight above permission_icon at 2131100591.
     */
    public static int rating_button_background = 2131100599;
    public static int rating_button_ripple = 2131100600;
    public static int rating_button_stroke = 2131100601;
    public static int rating_button_text = 2131100602;
    public static int ripple_effect_dark = 2131100603;
    public static int ripple_effect_light = 2131100604;
    /**
     * The two opacity entries follow ripple_effect_light directly because they share its name as a
     * prefix, giving 2131100605 and 2131100606.
     */
    public static int ripple_effect_light_opacity_16 = 2131100605;
    public static int ripple_effect_light_opacity_20 = 2131100606;
    /**
     * The schedule_type4_ stroke lines repeat the first, fourth, second, third order with _dark
     * one below _light, spanning 2131100607 to 2131100614.
     */
    public static int schedule_type4_stroke_first_line_color_dark = 2131100607;
    public static int schedule_type4_stroke_first_line_color_light = 2131100608;
    public static int schedule_type4_stroke_fourth_line_color_dark = 2131100609;
    public static int schedule_type4_stroke_fourth_line_color_light = 2131100610;
    public static int schedule_type4_stroke_second_line_color_dark = 2131100611;
    public static int schedule_type4_stroke_second_line_color_light = 2131100612;
    public static int schedule_type4_stroke_third_line_color_dark = 2131100613;
    public static int schedule_type4_stroke_third_line_color_light = 2131100614;
    /**
     * For the calendar widget number colours the unsuffixed name comes first and the _dark form is
     * one above it. Saturday is 2131100617 and 2131100618, Sunday 2131100619 and 2131100620,
     * weekday 2131100621 and 2131100622.
     */
    public static int seq_type2_calendar_widget_saturday_number_text_color = 2131100617;
    public static int seq_type2_calendar_widget_saturday_number_text_color_dark = 2131100618;
    public static int seq_type2_calendar_widget_sunday_number_text_color = 2131100619;
    public static int seq_type2_calendar_widget_sunday_number_text_color_dark = 2131100620;
    public static int seq_type2_calendar_widget_weekday_number_text_color = 2131100621;
    public static int seq_type2_calendar_widget_weekday_number_text_color_dark = 2131100622;
    public static int seq_type2_schedule_widget_time_location_color_dark = 2131100623;
    public static int seq_type2_schedule_widget_time_location_color_light = 2131100624;
    public static int seq_type2_schedule_widget_title_color_dark = 2131100625;
    public static int seq_type2_schedule_widget_title_color_light = 2131100626;
    /**
     * The seq_type3 calendar entries repeat the seq_type2 layout ten values higher, from
     * 2131100627 to 2131100632.
     */
    public static int seq_type3_calendar_widget_saturday_number_text_color = 2131100627;
    public static int seq_type3_calendar_widget_saturday_number_text_color_dark = 2131100628;
    public static int seq_type3_calendar_widget_sunday_number_text_color = 2131100629;
    public static int seq_type3_calendar_widget_sunday_number_text_color_dark = 2131100630;
    public static int seq_type3_calendar_widget_weekday_number_text_color = 2131100631;
    public static int seq_type3_calendar_widget_weekday_number_text_color_dark = 2131100632;
    public static int seq_type3_schedule_widget_text_color = 2131100633;
    public static int seq_type4_schedule_widget_text_color_dark = 2131100634;
    public static int seq_type4_schedule_widget_text_color_light = 2131100635;
    /**
     * sequentially_view2_ entries pair _dark and _light one apart, from 2131100636 to 2131100643.
     * The view3 entries that follow mix single names with such pairs.
     */
    public static int sequentially_view2_dust_info_color_dark = 2131100636;
    public static int sequentially_view2_dust_info_color_light = 2131100637;
    public static int sequentially_view2_weather_divider_color_dark = 2131100638;
    public static int sequentially_view2_weather_divider_color_light = 2131100639;
    public static int sequentially_view2_weather_loading_text_color_dark = 2131100640;
    public static int sequentially_view2_weather_loading_text_color_light = 2131100641;
    public static int sequentially_view2_weather_text_color_dark = 2131100642;
    public static int sequentially_view2_weather_text_color_light = 2131100643;
    public static int sequentially_view3_common_shadow_color_dark = 2131100644;
    public static int sequentially_view3_common_shadow_color_light = 2131100645;
    public static int sequentially_view3_weather_dust_info_text_color = 2131100646;
    public static int sequentially_view3_weather_loading_text_color = 2131100647;
    public static int sequentially_view3_weather_location_color = 2131100648;
    public static int sequentially_view3_weather_text_color_dark = 2131100649;
    public static int sequentially_view3_weather_text_color_light = 2131100650;
    /**
     * The setting_ run starts at 2131101112, 462 above sequentially_view3_weather_text_color_light
     * at 2131100650.
     */
    public static int setting_list_background_color_dark = 2131101112;
    public static int setting_list_background_color_light = 2131101113;
    public static int setting_list_main_text_color_dark = 2131101114;
    public static int setting_list_main_text_color_light = 2131101115;
    public static int setting_list_summary_text_color_dark = 2131101116;
    public static int setting_list_summary_text_color_light = 2131101117;
    public static int settings_behind_background_color = 2131101118;
    public static int settings_description_text_color = 2131101119;
    public static int settings_divider_color = 2131101120;
    public static int settings_icon_active_color = 2131101121;
    public static int settings_icon_inactive_color = 2131101122;
    public static int settings_list_item_summary_default_color = 2131101123;
    /**
     * Each _selector name comes one above the plain name it extends. For example,
     * settings_list_item_summary_default_color is 2131101123 and its selector form is 2131101124.
     */
    public static int settings_list_item_summary_default_color_selector = 2131101124;
    public static int settings_list_item_summary_primary_dark_color = 2131101125;
    public static int settings_list_item_summary_primary_dark_color_selector = 2131101126;
    public static int settings_no_item_description_text_color = 2131101127;
    public static int settings_no_item_title_text_color = 2131101128;
    public static int settings_update_card_background = 2131101129;
    public static int settings_update_card_body_color = 2131101130;
    public static int settings_update_card_btn_color = 2131101131;
    public static int settings_update_card_title_color = 2131101132;
    public static int slide_show_album_select_button_background_color = 2131101133;
    public static int slide_show_album_select_button_text_color = 2131101134;
    public static int slide_show_dls_text_color = 2131101135;
    /**
     * The smart_things_ entries run from 2131101136 to 2131101158, mostly as _dark and _light
     * pairs one apart. The oobe button background and the scene run-fail background have no such
     * partner.
     */
    public static int smart_things_bg_color_dark = 2131101136;
    public static int smart_things_bg_color_light = 2131101137;
    public static int smart_things_btn_color_dark = 2131101138;
    public static int smart_things_btn_color_light = 2131101139;
    public static int smart_things_btn_text_color_dark = 2131101140;
    public static int smart_things_btn_text_color_light = 2131101141;
    public static int smart_things_device_item_ripple_dark = 2131101142;
    public static int smart_things_device_item_ripple_light = 2131101143;
    public static int smart_things_divider_dark = 2131101144;
    public static int smart_things_divider_light = 2131101145;
    public static int smart_things_location_menu_spinner_dark = 2131101146;
    public static int smart_things_location_menu_spinner_light = 2131101147;
    public static int smart_things_oobe_button_background = 2131101148;
    /**
     * smart_things_scene_complete_icon_color_dark has no _light partner, so the next value,
     * 2131101150, belongs to scene_icon_bg_dark.
     */
    public static int smart_things_scene_complete_icon_color_dark = 2131101149;
    public static int smart_things_scene_icon_bg_dark = 2131101150;
    public static int smart_things_scene_icon_bg_light = 2131101151;
    public static int smart_things_scene_run_fail_bg = 2131101152;
    public static int smart_things_scene_running_progress_dark = 2131101153;
    public static int smart_things_scene_running_progress_light = 2131101154;
    public static int smart_things_text_color_dark = 2131101155;
    public static int smart_things_text_color_light = 2131101156;
    public static int smart_things_weather_location_icon_dark = 2131101157;
    public static int smart_things_weather_location_icon_light = 2131101158;
    /**
     * The eight task_account_ entries use two-digit suffixes, so text order matches numeric order,
     * and colorNN equals 2131101161 plus NN for NN from 00 to 07. Because the fields are not
     * constant expressions, they cannot serve as case labels in a switch statement, and a value
     * must be matched with comparisons instead.
     */
    public static int task_account_color00 = 2131101161;
    public static int task_account_color01 = 2131101162;
    public static int task_account_color02 = 2131101163;
    public static int task_account_color03 = 2131101164;
    public static int task_account_color04 = 2131101165;
    public static int task_account_color05 = 2131101166;
    public static int task_account_color06 = 2131101167;
    public static int task_account_color07 = 2131101168;
    public static int terms_and_conditions_text_color = 2131101169;
    /**
     * weather_color is 2131101170 and weather_color_dark is 2131101171, following the
     * unsuffixed-then-_dark pattern.
     */
    public static int weather_color = 2131101170;
    public static int weather_color_dark = 2131101171;
    public static int weather_ripple_effect_color = 2131101172;
    public static int weather_type4_cp_color_dark = 2131101173;
    public static int weather_type4_cp_color_light = 2131101174;
    /**
     * The weather_type4_ stroke lines once more follow first, fourth, second, third with _dark
     * below _light. The closing text pair ends at 2131101184, the largest value in the table.
     */
    public static int weather_type4_stroke_first_line_color_dark = 2131101175;
    public static int weather_type4_stroke_first_line_color_light = 2131101176;
    public static int weather_type4_stroke_fourth_line_color_dark = 2131101177;
    public static int weather_type4_stroke_fourth_line_color_light = 2131101178;
    public static int weather_type4_stroke_second_line_color_dark = 2131101179;
    public static int weather_type4_stroke_second_line_color_light = 2131101180;
    public static int weather_type4_stroke_third_line_color_dark = 2131101181;
    public static int weather_type4_stroke_third_line_color_light = 2131101182;
    public static int weather_type4_text_color_dark = 2131101183;
    public static int weather_type4_text_color_light = 2131101184;
}
