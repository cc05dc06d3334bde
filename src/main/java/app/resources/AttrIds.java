/*
 * Maps attribute names to integer identifiers through public static int fields on an abstract
 * class, so each lookup is a plain field read with no instance. Fields are declared in ascending
 * numeric order rather than strictly by name, and the numbering has gaps, so a missing number
 * between neighbours does not mean a lost entry. The fields are not final, so they are not
 * compile-time constants: they cannot be case labels in a switch, and any assignment to one
 * changes it for every later reader.
 */
package app.resources;

public abstract class AttrIds {

    /**
     * Names beginning with a capital letter come first because the order follows the values; the
     * next field skips 2130968577 and goes straight to 2130968578.
     */
    public static int CalendarTextStrokeWidth = 2130968576;

    public static int NumberTextStrokeWidth = 2130968578;

    public static int actionBarTheme = 2130968588;

    public static int activityBackgroundColor = 2130968618;

    public static int allOnOnePageBackgroundColor = 2130968627;

    public static int allOnOnePageTheme = 2130968628;

    public static int backgroundColor = 2130968659;

    public static int backgroundDrawable = 2130968660;

    public static int buttonBackgroundDrawable = 2130968725;

    public static int calendarDividerColor = 2130968746;

    public static int calendarTheme = 2130968747;

    public static int calendarType2Theme = 2130968748;

    public static int calendarType3Theme = 2130968749;

    /**
     * The three dim-colour entries continue the calendar run without a break, from
     * calendarDividerColor at 2130968746 to 2130968752.
     */
    public static int calendarViewSaturdayDimColor = 2130968750;

    public static int calendarViewSundayDimColor = 2130968751;

    public static int calendarViewWeekdayDimColor = 2130968752;

    /**
     * The clock block is not contiguous: 2130968823 is skipped before clockMinHands and 2130968826
     * before clockSecHandsType3, so neighbouring clock ids cannot be reached by adding one.
     */
    public static int clockBody01 = 2130968815;

    public static int clockBody02 = 2130968816;

    public static int clockDimOverlayColor = 2130968817;

    public static int clockHandsShadow = 2130968820;

    public static int clockHourHands = 2130968821;

    /**
     * Each Type3 hand variant has its own id, one above the plain hand entry where both exist,
     * e.g. 2130968821 and 2130968822 for the hour hands.
     */
    public static int clockHourHandsType3 = 2130968822;

    public static int clockMinHands = 2130968824;

    public static int clockMinHandsType3 = 2130968825;

    public static int clockSecHandsType3 = 2130968827;

    public static int clockTextColor = 2130968828;

    public static int clockType1Theme = 2130968829;

    public static int clockType2Theme = 2130968830;

    public static int clockType3Theme = 2130968831;

    public static int clockType4Theme = 2130968832;

    /**
     * From here to commonWeekdayDimColor every id is one above the previous, a run of twenty
     * values from 2130968915 to 2130968934.
     */
    public static int commonAllOnOneWeatherWidgetDateColor = 2130968915;

    public static int commonAllOnOneWeatherWidgetLastUpdatedColor = 2130968916;

    public static int commonAllOnOneWeatherWidgetTemperatureColor = 2130968917;

    public static int commonBackgroundDepth = 2130968918;

    public static int commonBackgroundFaceShadow = 2130968919;

    public static int commonDividerColor = 2130968920;

    public static int commonLastUpdatedColor = 2130968921;

    public static int commonLoadingColor = 2130968922;

    public static int commonMemoBGColor = 2130968923;

    public static int commonSaturdayColor = 2130968924;

    public static int commonSaturdayDimColor = 2130968925;

    /**
     * These three sit between the Saturday and Sunday entries because their values, 2130968926 to
     * 2130968928, fall there; sorting the fields alphabetically would break the ascending value
     * order.
     */
    public static int commonBrateLorBtnTextColor = 2130968926;

    public static int commonBrateLorDividerColor = 2130968927;

    public static int commonBrateLorTextColor = 2130968928;

    public static int commonSundayColor = 2130968929;

    public static int commonSundayDimColor = 2130968930;

    public static int commonTextColor = 2130968931;

    public static int commonWeatherColor = 2130968932;

    public static int commonWeekdayColor = 2130968933;

    public static int commonWeekdayDimColor = 2130968934;

    public static int dailyInfoPageLayoutTheme = 2130969022;

    public static int dailyInfoSettingTheme = 2130969023;

    public static int dateStrokeType4Theme = 2130969024;

    public static int dateTextColor = 2130969025;

    /**
     * Skips 2130969026 after dateTextColor, the only gap in the run that starts at
     * dailyInfoPageLayoutTheme.
     */
    public static int dateType4Theme = 2130969027;

    public static int dustInfoColor = 2130969086;

    public static int dustInfoDividerColor = 2130969087;

    public static int firstColonLineColor = 2130969164;

    public static int firstLineColor = 2130969165;

    public static int firstNumberLineColor = 2130969166;

    public static int forthLineColor = 2130969216;

    public static int forthNumberLineColor = 2130969217;

    public static int graphviewstyle = 2130969223;

    public static int illustrationSrc = 2130969259;

    public static int imageResource = 2130969263;

    public static int isDarkMode = 2130969280;

    public static int memoSettingBGColor = 2130969502;

    public static int memoSettingBGDrawable = 2130969503;

    public static int memoSettingMenuBGColor = 2130969504;

    public static int memoSettingMenuTextColor = 2130969505;

    public static int memoTheme = 2130969506;

    public static int memoToolsTheme = 2130969507;

    /**
     * monthlyScheduleTheme through moreCountTextColor hold consecutive ids, 2130969523 to
     * 2130969527.
     */
    public static int monthlyScheduleTheme = 2130969523;

    public static int monthlyScheduleTimeLocationColor = 2130969524;

    public static int monthlyScheduleTitleColor = 2130969525;

    public static int moreCountBackgroundDrawable = 2130969526;

    public static int moreCountTextColor = 2130969527;

    public static int pageBackgroundColor = 2130969599;

    public static int scheduleStrokeType4Theme = 2130969681;

    public static int scheduleType2Theme = 2130969682;

    public static int scheduleType4Theme = 2130969683;

    public static int secondColonLineColor = 2130969695;

    public static int secondLineColor = 2130969696;

    public static int secondNumberLineColor = 2130969697;

    /**
     * The seq and sequentially entries form one unbroken run of fourteen ids, 2130969710 through
     * 2130969723, ending at sequentiallyType4Theme.
     */
    public static int seqCalendarWidgetSaturday = 2130969710;

    public static int seqCalendarWidgetSunday = 2130969711;

    public static int seqCalendarWidgetTextShadow = 2130969712;

    public static int seqCalendarWidgetWeekday = 2130969713;

    public static int seqType2ScheduleTimeLocationColor = 2130969714;

    public static int seqType2ScheduleTitleColor = 2130969715;

    public static int sequentiallyPageBackgroundColor = 2130969716;

    public static int sequentiallyPageType2BackgroundColor = 2130969717;

    public static int sequentiallyPageType3BackgroundColor = 2130969718;

    public static int sequentiallyPageType4BackgroundColor = 2130969719;

    public static int sequentiallyType1Theme = 2130969720;

    public static int sequentiallyType2Theme = 2130969721;

    public static int sequentiallyType3Theme = 2130969722;

    public static int sequentiallyType4Theme = 2130969723;

    public static int slideShowSettingBackgroundDrawable = 2130969797;

    public static int slideShowSettingMainTextColor = 2130969798;

    public static int slideShowSettingSummaryTextColor = 2130969799;

    public static int slideShowSettingTheme = 2130969800;

    /**
     * Placed after slideShowSettingTheme by value: 2130969801 is skipped, then the brateLor
     * entries run from 2130969802 to 2130969806.
     */
    public static int brateLorLocationIconColor = 2130969802;

    public static int brateLorPageBgColor = 2130969803;

    public static int brateLorSceneBgColor = 2130969804;

    public static int brateLorViewTheme = 2130969805;

    public static int brateLorWeatherLocationIconColor = 2130969806;

    public static int textSize = 2130969964;

    /**
     * textSize and the stroke entries are not consecutive: 2130969965 is skipped, so
     * textStrokeColor is two above textSize.
     */
    public static int textStrokeColor = 2130969966;

    public static int textStrokeEnabled = 2130969967;

    public static int textStrokeWidth = 2130969968;

    public static int thirdColonLineColor = 2130969972;

    public static int thirdLineColor = 2130969973;

    public static int thirdNumberLineColor = 2130969974;

    /**
     * From here the last ten fields, through weeklyScheduleTheme, hold consecutive ids 2130970075
     * to 2130970084.
     */
    public static int weatherCpColor = 2130970075;

    public static int weatherIconShadowColor = 2130970076;

    public static int weatherStrokeType4Theme = 2130970077;

    public static int weatherTextColor = 2130970078;

    public static int weatherTextShadowColor = 2130970079;

    public static int weatherTheme = 2130970080;

    public static int weatherType2Theme = 2130970081;

    public static int weatherType3Theme = 2130970082;

    public static int weatherType4Theme = 2130970083;

    public static int weeklyScheduleTheme = 2130970084;
}
