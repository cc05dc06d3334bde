/*
 * Pairs integer arrays of attribute identifiers with int index constants that name positions
 * inside those arrays. Each group is written as an array named after the group, plus fields named
 * Group_attribute whose value is that attribute's position in the array. Code reads the array to
 * learn which attributes to request, then uses the index fields to find each result. The same
 * attribute identifier often sits in several arrays at different positions, so an index is only
 * meaningful with the array whose name prefixes it. Indices and arrays must change together:
 * inserting an identifier shifts every later index in that group.
 */
package app.resources;

/**
 * All members are public static and not final, so indices and arrays alike can be reassigned at
 * run time and cannot serve as switch case labels. The arrays are ordinary mutable int[] objects,
 * so a write into one element is seen by every reader of the field.
 */
public abstract class StyleableIds {
    /**
     * Index fields declared without an initializer take Java's default of 0. They mark the first
     * element of their group's array, and every group starts this way. AbsAllOnOnePageLayout has
     * one element, so this 0 is its only valid index.
     */
    public static int AbsAllOnOnePageLayout_allOnOnePageBackgroundColor;
    public static int ActivityBackground_activityBackgroundColor;
    public static int AllOnOneMonthlyMonthLayout_commonSaturdayColor;
    public static int AllOnOneMonthlyMonthLayout_commonSaturdayDimColor = 1;
    public static int AllOnOneMonthlyMonthLayout_commonSundayColor = 2;
    public static int AllOnOneMonthlyMonthLayout_commonSundayDimColor = 3;
    public static int AllOnOneMonthlyMonthLayout_commonWeekdayColor = 4;
    public static int AllOnOneMonthlyMonthLayout_commonWeekdayDimColor = 5;
    public static int AllOnOneMonthlyScheduleLayout_monthlyScheduleTimeLocationColor;
    public static int AllOnOneMonthlyScheduleLayout_monthlyScheduleTitleColor = 1;
    public static int AllOnOneMonthlyWeatherLayout_commonAllOnOneWeatherWidgetDateColor;
    public static int AllOnOneMonthlyWeatherLayout_commonAllOnOneWeatherWidgetLastUpdatedColor = 1;
    public static int AllOnOneMonthlyWeatherLayout_commonAllOnOneWeatherWidgetTemperatureColor = 2;
    public static int AllOnOneMonthlyWeatherLayout_dustInfoDividerColor = 3;
    public static int CalendarStrokedTextView_CalendarTextStrokeWidth;
    public static int DailyInfoPageLayout_pageBackgroundColor;
    /**
     * The 31 DailyInfoTheme indices run from 0 to 30 and match the 31 elements of the
     * DailyInfoTheme array one for one. Names are not in alphabetical order: brateLorViewTheme
     * sits at 24 between slideShowSettingTheme (23) and weatherStrokeType4Theme (25). Position
     * cannot be inferred from the name, so use the field.
     */
    public static int DailyInfoTheme_actionBarTheme;
    public static int DailyInfoTheme_allOnOnePageTheme = 1;
    public static int DailyInfoTheme_calendarTheme = 2;
    public static int DailyInfoTheme_calendarType2Theme = 3;
    public static int DailyInfoTheme_calendarType3Theme = 4;
    public static int DailyInfoTheme_clockType1Theme = 5;
    public static int DailyInfoTheme_clockType2Theme = 6;
    public static int DailyInfoTheme_clockType3Theme = 7;
    public static int DailyInfoTheme_clockType4Theme = 8;
    public static int DailyInfoTheme_dailyInfoPageLayoutTheme = 9;
    public static int DailyInfoTheme_dailyInfoSettingTheme = 10;
    public static int DailyInfoTheme_dateStrokeType4Theme = 11;
    public static int DailyInfoTheme_dateType4Theme = 12;
    public static int DailyInfoTheme_memoTheme = 13;
    public static int DailyInfoTheme_memoToolsTheme = 14;
    public static int DailyInfoTheme_monthlyScheduleTheme = 15;
    public static int DailyInfoTheme_scheduleStrokeType4Theme = 16;
    public static int DailyInfoTheme_scheduleType2Theme = 17;
    public static int DailyInfoTheme_scheduleType4Theme = 18;
    public static int DailyInfoTheme_sequentiallyType1Theme = 19;
    public static int DailyInfoTheme_sequentiallyType2Theme = 20;
    public static int DailyInfoTheme_sequentiallyType3Theme = 21;
    public static int DailyInfoTheme_sequentiallyType4Theme = 22;
    public static int DailyInfoTheme_slideShowSettingTheme = 23;
    public static int DailyInfoTheme_brateLorViewTheme = 24;
    public static int DailyInfoTheme_weatherStrokeType4Theme = 25;
    public static int DailyInfoTheme_weatherTheme = 26;
    public static int DailyInfoTheme_weatherType2Theme = 27;
    public static int DailyInfoTheme_weatherType3Theme = 28;
    public static int DailyInfoTheme_weatherType4Theme = 29;
    public static int DailyInfoTheme_weeklyScheduleTheme = 30;
    /**
     * DateStrokeViewType4, ScheduleStrokeViewType4 and WeatherStrokeViewType4 hold the same four
     * identifiers in the same order. Their indices agree: firstLineColor 0, forthLineColor 1,
     * secondLineColor 2, thirdLineColor 3. Editing one of those arrays without the others makes
     * the three groups disagree, even though their index names still match.
     */
    public static int DateStrokeViewType4_firstLineColor;
    public static int DateStrokeViewType4_forthLineColor = 1;
    public static int DateStrokeViewType4_secondLineColor = 2;
    public static int DateStrokeViewType4_thirdLineColor = 3;
    public static int DescriptionPreference_illustrationSrc;
    /**
     * The last three DigitalClockLayout identifiers (2130969966, 2130969967, 2130969968) are the
     * whole StrokedTextView array, one slot further along. For example, textStrokeWidth is index 3
     * here but index 2 in StrokedTextView. Mixing a DigitalClockLayout index with the
     * StrokedTextView array would read past its end or pick the wrong attribute.
     */
    public static int DigitalClockLayout_textSize;
    public static int DigitalClockLayout_textStrokeColor = 1;
    public static int DigitalClockLayout_textStrokeEnabled = 2;
    public static int DigitalClockLayout_textStrokeWidth = 3;
    public static int MemoCanvasView_isDarkMode;
    public static int MemoLayout_commonMemoBGColor;
    public static int MemoSettingLayout_memoSettingBGColor;
    public static int MemoSettingLayout_memoSettingBGDrawable = 1;
    public static int MemoSettingLayout_memoSettingMenuBGColor = 2;
    public static int MemoSettingLayout_memoSettingMenuTextColor = 3;
    public static int MemoToolsLayout_backgroundDrawable;
    public static int MemoToolsLayout_buttonBackgroundDrawable = 1;
    public static int ScheduleStrokeViewType4_firstLineColor;
    public static int ScheduleStrokeViewType4_forthLineColor = 1;
    public static int ScheduleStrokeViewType4_secondLineColor = 2;
    public static int ScheduleStrokeViewType4_thirdLineColor = 3;
    /**
     * The last three identifiers of this group (2130968924, 2130968929, 2130968933) also appear in
     * AllOnOneMonthlyMonthLayout, at different positions. commonSaturdayColor is 3 here but 0
     * there, commonSundayColor 4 versus 2, and commonWeekdayColor 5 versus 4.
     */
    public static int SequentialType1CalendarLayout_calendarViewSaturdayDimColor;
    public static int SequentialType1CalendarLayout_calendarViewSundayDimColor = 1;
    public static int SequentialType1CalendarLayout_calendarViewWeekdayDimColor = 2;
    public static int SequentialType1CalendarLayout_commonSaturdayColor = 3;
    public static int SequentialType1CalendarLayout_commonSundayColor = 4;
    public static int SequentialType1CalendarLayout_commonWeekdayColor = 5;
    public static int SequentialType1ClockLayout_clockDimOverlayColor;
    public static int SequentialType1ClockLayout_clockTextColor = 1;
    public static int SequentialType1WeatherLayout_commonLastUpdatedColor;
    public static int SequentialType1WeatherLayout_commonWeatherColor = 1;
    /**
     * Type2 puts 2130968746 first, which shifts the shared weekday-name attributes by one compared
     * with SequentialType3CalendarWidget. seqCalendarWidgetSaturday is 1 here and 0 there, and
     * seqCalendarWidgetSunday is 2 here and 1 there. Weekday is 3 in both only because Type3
     * inserts its text-shadow attribute at 2.
     */
    public static int SequentialType2CalendarWidget_calendarDividerColor;
    public static int SequentialType2CalendarWidget_seqCalendarWidgetSaturday = 1;
    public static int SequentialType2CalendarWidget_seqCalendarWidgetSunday = 2;
    public static int SequentialType2CalendarWidget_seqCalendarWidgetWeekday = 3;
    public static int SequentialType2ClockLayout_clockBody01;
    public static int SequentialType2ClockLayout_clockBody02 = 1;
    public static int SequentialType2ClockLayout_clockHourHands = 2;
    public static int SequentialType2ClockLayout_clockMinHands = 3;
    public static int SequentialType2ClockLayout_clockTextColor = 4;
    public static int SequentialType2ScheduleWidget_seqType2ScheduleTimeLocationColor;
    public static int SequentialType2ScheduleWidget_seqType2ScheduleTitleColor = 1;
    public static int SequentialType2WeatherWidget_commonDividerColor;
    public static int SequentialType2WeatherWidget_commonLoadingColor = 1;
    public static int SequentialType2WeatherWidget_commonWeatherColor = 2;
    public static int SequentialType2WeatherWidget_dustInfoColor = 3;
    public static int SequentialType3CalendarWidget_seqCalendarWidgetSaturday;
    public static int SequentialType3CalendarWidget_seqCalendarWidgetSunday = 1;
    public static int SequentialType3CalendarWidget_seqCalendarWidgetTextShadow = 2;
    public static int SequentialType3CalendarWidget_seqCalendarWidgetWeekday = 3;
    public static int SequentialType3ClockLayout_clockHandsShadow;
    public static int SequentialType3ClockLayout_clockHourHandsType3 = 1;
    public static int SequentialType3ClockLayout_clockMinHandsType3 = 2;
    public static int SequentialType3ClockLayout_clockSecHandsType3 = 3;
    /**
     * commonWeatherColor (2130968932) appears in three weather groups at three positions: 0 here,
     * 1 in SequentialType1WeatherLayout and 2 in SequentialType2WeatherWidget.
     */
    public static int SequentialType3WeatherWidget_commonWeatherColor;
    public static int SequentialType3WeatherWidget_weatherIconShadowColor = 1;
    public static int SequentialType3WeatherWidget_weatherTextShadowColor = 2;
    public static int SequentialType4ClockLayout_firstColonLineColor;
    public static int SequentialType4ClockLayout_firstNumberLineColor = 1;
    public static int SequentialType4ClockLayout_forthNumberLineColor = 2;
    public static int SequentialType4ClockLayout_secondColonLineColor = 3;
    public static int SequentialType4ClockLayout_secondNumberLineColor = 4;
    public static int SequentialType4ClockLayout_thirdColonLineColor = 5;
    public static int SequentialType4ClockLayout_thirdNumberLineColor = 6;
    public static int SequentialType4DateLayout_dateTextColor;
    public static int SequentialType4ScheduleWidget_commonTextColor;
    public static int SequentialType4ScheduleWidget_moreCountBackgroundDrawable = 1;
    public static int SequentialType4ScheduleWidget_moreCountTextColor = 2;
    public static int SequentiallyPageType1Layout_sequentiallyPageBackgroundColor;
    public static int SequentiallyPageType2Layout_sequentiallyPageType2BackgroundColor;
    public static int SequentiallyPageType3Layout_commonBackgroundDepth;
    public static int SequentiallyPageType3Layout_commonBackgroundFaceShadow = 1;
    public static int SequentiallyPageType3Layout_sequentiallyPageType3BackgroundColor = 2;
    public static int SequentiallyPageType4Layout_sequentiallyPageType4BackgroundColor;
    public static int SequentiallyType4WeatherWidget_weatherCpColor;
    public static int SequentiallyType4WeatherWidget_weatherTextColor = 1;
    public static int SlideShowSettingLayout_slideShowSettingBackgroundDrawable;
    public static int SlideShowSettingLayout_slideShowSettingMainTextColor = 1;
    public static int SlideShowSettingLayout_slideShowSettingSummaryTextColor = 2;
    /**
     * Index order in the BrateLor groups follows the identifier values, not the names. In
     * BrateLorView, the common-prefixed names take 0 to 2 and the brateLor-prefixed names take 3
     * to 5.
     */
    public static int BrateLorNotification_commonBrateLorTextColor;
    public static int BrateLorView_commonBrateLorBtnTextColor;
    public static int BrateLorView_commonBrateLorDividerColor = 1;
    public static int BrateLorView_commonBrateLorTextColor = 2;
    public static int BrateLorView_brateLorLocationIconColor = 3;
    public static int BrateLorView_brateLorPageBgColor = 4;
    public static int BrateLorView_brateLorSceneBgColor = 5;
    public static int BrateLorWeatherLayout_commonBrateLorTextColor;
    public static int BrateLorWeatherLayout_brateLorWeatherLocationIconColor = 1;
    public static int StrokedNumberTextView_NumberTextStrokeWidth;
    public static int StrokedTextView_textStrokeColor;
    public static int StrokedTextView_textStrokeEnabled = 1;
    public static int StrokedTextView_textStrokeWidth = 2;
    public static int TopActionBarIcon_imageResource;
    public static int Weather_graphviewstyle;
    public static int WeatherCpWidget_commonLastUpdatedColor;
    public static int WeatherStrokeViewType4_firstLineColor;
    public static int WeatherStrokeViewType4_forthLineColor = 1;
    public static int WeatherStrokeViewType4_secondLineColor = 2;
    public static int WeatherStrokeViewType4_thirdLineColor = 3;
    /**
     * Each array lists its identifiers in ascending numeric order, and the index fields above
     * number those elements from 0. A new attribute whose identifier falls between existing ones
     * therefore goes mid-array, and every later index in that group must be raised by one.
     */
    public static int[] AbsAllOnOnePageLayout = {2130968627};
    public static int[] ActivityBackground = {2130968618};
    public static int[] AllOnOneMonthlyMonthLayout = {2130968924, 2130968925, 2130968929, 2130968930, 2130968933,
            2130968934};
    public static int[] AllOnOneMonthlyScheduleLayout = {2130969524, 2130969525};
    public static int[] AllOnOneMonthlyWeatherLayout = {2130968915, 2130968916, 2130968917, 2130969087};
    public static int[] CalendarStrokedTextView = {2130968576};
    public static int[] DailyInfoPageLayout = {2130969599};
    /**
     * The four lines hold 6 + 9 + 9 + 7 = 31 identifiers, which is exactly the range covered by
     * DailyInfoTheme indices 0 to 30.
     */
    public static int[] DailyInfoTheme = {2130968588, 2130968628, 2130968747, 2130968748, 2130968749, 2130968829,
            2130968830, 2130968831, 2130968832, 2130969022, 2130969023, 2130969024, 2130969027, 2130969506, 2130969507,
            2130969523, 2130969681, 2130969682, 2130969683, 2130969720, 2130969721, 2130969722, 2130969723, 2130969800,
            2130969805, 2130970077, 2130970080, 2130970081, 2130970082, 2130970083, 2130970084};
    public static int[] DateStrokeViewType4 = {2130969165, 2130969216, 2130969696, 2130969973};
    public static int[] DescriptionPreference = {2130969259};
    public static int[] DigitalClockLayout = {2130969964, 2130969966, 2130969967, 2130969968};
    public static int[] MemoCanvasView = {2130969280};
    public static int[] MemoLayout = {2130968923};
    public static int[] MemoSettingLayout = {2130969502, 2130969503, 2130969504, 2130969505};
    public static int[] MemoToolsLayout = {2130968660, 2130968725};
    public static int[] ScheduleStrokeViewType4 = {2130969165, 2130969216, 2130969696, 2130969973};
    public static int[] SequentialType1CalendarLayout = {2130968750, 2130968751, 2130968752, 2130968924, 2130968929,
            2130968933};
    /**
     * clockTextColor (2130968828) is index 1 in this group and index 4 in
     * SequentialType2ClockLayout, the last element of both arrays.
     */
    public static int[] SequentialType1ClockLayout = {2130968817, 2130968828};
    public static int[] SequentialType1WeatherLayout = {2130968921, 2130968932};
    public static int[] SequentialType2CalendarWidget = {2130968746, 2130969710, 2130969711, 2130969713};
    public static int[] SequentialType2ClockLayout = {2130968815, 2130968816, 2130968821, 2130968824, 2130968828};
    public static int[] SequentialType2ScheduleWidget = {2130969714, 2130969715};
    public static int[] SequentialType2WeatherWidget = {2130968920, 2130968922, 2130968932, 2130969086};
    public static int[] SequentialType3CalendarWidget = {2130969710, 2130969711, 2130969712, 2130969713};
    public static int[] SequentialType3ClockLayout = {2130968820, 2130968822, 2130968825, 2130968827};
    public static int[] SequentialType3WeatherWidget = {2130968932, 2130970076, 2130970079};
    public static int[] SequentialType4ClockLayout = {2130969164, 2130969166, 2130969217, 2130969695, 2130969697,
            2130969972, 2130969974};
    public static int[] SequentialType4DateLayout = {2130969025};
    public static int[] SequentialType4ScheduleWidget = {2130968931, 2130969526, 2130969527};
    public static int[] SequentiallyPageType1Layout = {2130969716};
    public static int[] SequentiallyPageType2Layout = {2130969717};
    public static int[] SequentiallyPageType3Layout = {2130968918, 2130968919, 2130969718};
    public static int[] SequentiallyPageType4Layout = {2130969719};
    public static int[] SequentiallyType4WeatherWidget = {2130970075, 2130970078};
    public static int[] SlideShowSettingLayout = {2130969797, 2130969798, 2130969799};
    /**
     * 2130968928 is commonBrateLorTextColor at index 0 here, index 2 in BrateLorView and
     * index 0 in BrateLorWeatherLayout.
     */
    public static int[] BrateLorNotification = {2130968928};
    public static int[] BrateLorView = {2130968926, 2130968927, 2130968928, 2130969802, 2130969803, 2130969804};
    public static int[] BrateLorWeatherLayout = {2130968928, 2130969806};
    public static int[] StrokedNumberTextView = {2130968578};
    /**
     * These three identifiers are the tail of DigitalClockLayout. The StrokedTextView indices 0 to
     * 2 are one lower than the DigitalClockLayout indices with the same names.
     */
    public static int[] StrokedTextView = {2130969966, 2130969967, 2130969968};
    public static int[] TopActionBarIcon = {2130969263};
    public static int[] Weather = {2130969223};
    /**
     * Its only identifier, 2130968921, is also element 0 of SequentialType1WeatherLayout. Both
     * groups name it commonLastUpdatedColor at index 0, so the two indices happen to coincide.
     */
    public static int[] WeatherCpWidget = {2130968921};
    public static int[] WeatherStrokeViewType4 = {2130969165, 2130969216, 2130969696, 2130969973};
}
