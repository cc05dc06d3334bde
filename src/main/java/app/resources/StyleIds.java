/*
 * Holds integer identifiers for named styles and themes, one public static int per name, with no
 * methods and no logic. Callers read a field by name and pass the number on wherever a style or
 * theme identifier is expected. Most names come in Theme_Dark_ and Theme_Light_ pairs with the
 * same suffix, so code that switches appearance picks one field of a pair. No two fields here
 * share a value, so an identifier read back from elsewhere matches at most one name in this table.
 */
package app.resources;

/**
 * The fields are neither final nor compile-time constants, so any code can reassign them at run
 * time, and they cannot be used as case labels in a switch. Compare them with if/else, or copy one
 * into a local before relying on its value. Being abstract with no declared constructor, the class
 * cannot be instantiated directly, and every member is reached statically.
 */
public abstract class StyleIds {
    /**
     * This field and CloseButtonStyle_Gone below hold different values even though their names
     * share a suffix. Passing one where the other is expected selects a different style and raises
     * no error.
     */
    public static int ActionMode_CloseButtonStyle_Gone = 2131951616;
    public static int CheckBoxInGridView = 2131952029;
    public static int CloseButtonStyle_Gone = 2131952030;
    public static int CollapsingToolbarLayoutStyle = 2131952031;
    public static int Contained_button = 2131952032;
    public static int Done_button = 2131952035;
    public static int PermissionDialogAppearance = 2131952056;
    public static int Theme_AboutHomeModeActivity = 2131952351;
    public static int Theme_AboutHomeModeActivitySplit = 2131952352;
    public static int Theme_ElneTiaActivity = 2131952353;
    public static int Theme_BaseDialog = 2131952386;
    /**
     * Every Dark field in this block has a Light counterpart exactly 40 higher. For example,
     * Theme_Dark_ActionBar is 2131952387 and Theme_Light_ActionBar is 2131952427. The offset is
     * only how these assignments happen to line up. Each field is set on its own and can be
     * reassigned, so always look up the Light variant by its name rather than adding 40.
     */
    public static int Theme_Dark_ActionBar = 2131952387;
    public static int Theme_Dark_Background = 2131952388;
    public static int Theme_Dark_Calendar = 2131952389;
    public static int Theme_Dark_ClockType1 = 2131952390;
    public static int Theme_Dark_ClockType2 = 2131952391;
    public static int Theme_Dark_ClockType3 = 2131952392;
    public static int Theme_Dark_ClockType4 = 2131952393;
    public static int Theme_Dark_DailyInfoPage = 2131952394;
    public static int Theme_Dark_DateStrokeType4 = 2131952395;
    public static int Theme_Dark_DateType4 = 2131952396;
    public static int Theme_Dark_HomeModeActivity = 2131952397;
    public static int Theme_Dark_Memo = 2131952398;
    public static int Theme_Dark_MemoToolsLayout = 2131952399;
    public static int Theme_Dark_Monthly_Schedule = 2131952400;
    public static int Theme_Dark_ScheduleStrokeType4 = 2131952401;
    public static int Theme_Dark_SeqType2_Schedule = 2131952402;
    public static int Theme_Dark_SeqType4_Schedule = 2131952403;
    public static int Theme_Dark_SequentialType2CalendarWidget = 2131952404;
    public static int Theme_Dark_SequentialType3CalendarWidget = 2131952405;
    public static int Theme_Dark_SequentiallyType1 = 2131952406;
    public static int Theme_Dark_SequentiallyType2 = 2131952407;
    public static int Theme_Dark_SequentiallyType3 = 2131952408;
    public static int Theme_Dark_SequentiallyType4 = 2131952409;
    public static int Theme_Dark_SlideShowSetting = 2131952410;
    public static int Theme_Dark_BrateLorView = 2131952411;
    public static int Theme_Dark_Weather = 2131952412;
    /**
     * Declaration order here differs from numeric order. This field is 2131952416 but comes before
     * Theme_Dark_Weather_Type2 (2131952413), and the same holds for the Light block. Code that
     * walks the fields by reflection and assumes ascending values would pair them up wrongly.
     */
    public static int Theme_Dark_WeatherStrokeType4 = 2131952416;
    public static int Theme_Dark_Weather_Type2 = 2131952413;
    public static int Theme_Dark_Weather_Type3 = 2131952414;
    public static int Theme_Dark_Weather_Type4 = 2131952415;
    public static int Theme_Dark_allOnOnePage = 2131952417;
    public static int Theme_Default_HomeModeActivity = 2131952418;
    public static int Theme_HomeModeIconActivity = 2131952425;
    public static int Theme_HomeModeSettingsActivity = 2131952426;
    /**
     * Each Light field mirrors the Dark field with the same suffix. Adding a new themed screen
     * therefore means adding both fields, or the switching code will find only one side.
     */
    public static int Theme_Light_ActionBar = 2131952427;
    public static int Theme_Light_Background = 2131952428;
    public static int Theme_Light_Calendar = 2131952429;
    public static int Theme_Light_ClockType1 = 2131952430;
    public static int Theme_Light_ClockType2 = 2131952431;
    public static int Theme_Light_ClockType3 = 2131952432;
    public static int Theme_Light_ClockType4 = 2131952433;
    public static int Theme_Light_DailyInfoPage = 2131952434;
    public static int Theme_Light_DateStrokeType4 = 2131952435;
    public static int Theme_Light_DateType4 = 2131952436;
    public static int Theme_Light_HomeModeActivity = 2131952437;
    public static int Theme_Light_Memo = 2131952438;
    public static int Theme_Light_MemoToolsLayout = 2131952439;
    public static int Theme_Light_Monthly_Schedule = 2131952440;
    public static int Theme_Light_ScheduleStrokeType4 = 2131952441;
    public static int Theme_Light_SeqType2_Schedule = 2131952442;
    public static int Theme_Light_SeqType4_Schedule = 2131952443;
    public static int Theme_Light_SequentialType2CalendarWidget = 2131952444;
    public static int Theme_Light_SequentialType3CalendarWidget = 2131952445;
    public static int Theme_Light_SequentiallyType1 = 2131952446;
    public static int Theme_Light_SequentiallyType2 = 2131952447;
    public static int Theme_Light_SequentiallyType3 = 2131952448;
    public static int Theme_Light_SequentiallyType4 = 2131952449;
    public static int Theme_Light_SlideShowSetting = 2131952450;
    public static int Theme_Light_BrateLorView = 2131952451;
    public static int Theme_Light_Weather = 2131952452;
    public static int Theme_Light_WeatherStrokeType4 = 2131952456;
    public static int Theme_Light_Weather_Type2 = 2131952453;
    public static int Theme_Light_Weather_Type3 = 2131952454;
    public static int Theme_Light_Weather_Type4 = 2131952455;
    public static int Theme_Light_allOnOnePage = 2131952457;
    public static int Theme_OOBEGetStartedActivity = 2131952532;
    public static int Theme_OOBESettingsActivity = 2131952533;
    /**
     * As with the weather entries, declaration order is not numeric order.
     * Theme_UserNoticeActivity is 2131952535 and is declared just before
     * Theme_UserNotice_Actionbar_Light at 2131952534.
     */
    public static int Theme_UserNoticeActivity = 2131952535;
    public static int Theme_UserNotice_Actionbar_Light = 2131952534;
    public static int Theme_Weather_Detail = 2131952536;
    /**
     * The lower-case names from here to the end of the class run consecutively from 2131953111 to
     * 2131953122. None of them has a Dark or Light twin, so they apply the same way whichever
     * theme is active.
     */
    public static int calendar_day_view_style = 2131953111;
    public static int calendar_month_view_day_of_week_style = 2131953112;
    public static int calendar_more_count_style = 2131953113;
    public static int clock_date_style = 2131953114;
    public static int music_data_style = 2131953115;
    public static int music_lyrics_style = 2131953116;
    public static int sec_400 = 2131953117;
    public static int sec_600 = 2131953118;
    public static int sec_700 = 2131953119;
    public static int sec_font = 2131953120;
    public static int sec_num_fixed_300 = 2131953121;
    public static int sec_num_fixed_font = 2131953122;
}
