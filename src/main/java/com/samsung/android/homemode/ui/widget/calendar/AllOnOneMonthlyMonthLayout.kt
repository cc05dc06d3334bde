/*
 * Shows one month as a six-by-seven grid of day cells under a row of seven weekday titles, and
 * rebuilds both from calendar data. onCalendarReady creates the 7 title views and 42 day views
 * once. updateDates and updateEvents load 42 day records and their events. refreshLayout writes
 * text, colours, today marking, events and spoken descriptions into those views, and
 * onUpdateComplete runs it before re-adding every view to its container. setColorValueViaTheme
 * swaps the colour set and the light flag that refreshLayout reads, so a theme change shows up at
 * the next refresh.
 */
package com.samsung.android.homemode.ui.widget.calendar

import calendar.OnDayClickListener
import com.samsung.android.homemode.external.datasource.calendar.CalendarDataSource
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import analytics.BrightnessHandler

import app.calendar.CalendarRepository
import app.entity.calendar.LayoutRecord
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds

import calendar.widget.CalendarBaseView
import calendar.widget.MonthDayView

import com.samsung.android.homemode.external.datasource.calendar.WeekdayColorFeature
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe

import java.util.Calendar

class AllOnOneMonthlyMonthLayout : CalendarBaseView {
    /**
     * Exactly 7 titles once onCalendarReady has run; refreshLayout reads indexes 0 to 6.
     */
    val dayOfWeekViews: MutableList<TextView> = ArrayList<TextView>()
    /**
     * Exactly 42 day cells once onCalendarReady has run, one for each grid position.
     */
    val dayViews: MutableList<MonthDayView> = ArrayList<MonthDayView>()

    /**
     * Holds one colour for each weekday title position. It is filled in the constructor so
     * refreshLayout can index it before any theme is applied.
     */
    lateinit var dayOfWeekColors: IntArray

    val dayOfWeekLayout: LinearLayout
    val gridDateLayout: GridLayout

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, 0,
        "AllOnOneMonthlyMonthLayout"
    ) {
        HomeModeLog.logInfo(TAG, "init()")

        // The layout must be inflated before the requireViewById calls below, or they throw.
        inflate(context, Layout.layout_allonone_monthly_calendar, this)

        run {
            // Starts with the non-dark title colours; setColorValueViaTheme recomputes them once a
            // dark calendar theme resolves.
            dayOfWeekColors = BrightnessHandler.getWeekdayTitleColors(
                context,
                WeekdayColorFeature.getWeekdayColorString(),
                CalendarDataSource.getFirstDayOfWeek(),
                false
            )
        }

        dayOfWeekLayout = requireViewById<LinearLayout>(ViewIds.day_of_week_layout)
        gridDateLayout = requireViewById<GridLayout>(ViewIds.grid_date_layout)
        // Resource defaults for the six day colours; setColorValueViaTheme keeps each one when the
        // theme does not define it.
        weekdayColor =
            getResources().getColor(ColorIds.common_weekday_number_text_color, null)
        saturdayColor =
            getResources().getColor(ColorIds.common_saturday_number_text_color, null)
        sundayColor = getResources().getColor(
            ColorIds.common_sunday_number_text_color, null
        )
        weekdayDimColor = getResources().getColor(
            ColorIds.calendar_month_view_weekday_number_text_color_dim, null
        )
        saturdayDimColor = getResources().getColor(
            ColorIds.calendar_month_view_saturday_number_text_color_dim, null
        )
        sundayDimColor = getResources().getColor(
            ColorIds.calendar_month_view_sunday_number_text_color_dim, null
        )
    }

    override fun updateValuesViaEvent(resultID: Int) {
        // Only result 1 can skip the reload; every other result goes straight to the base class.
        if (1 == resultID) {
            var curDateInfo: LayoutRecord =
                dayData.get(18)
            // When its year and month match the current date, the base update is skipped.
            if (curDateInfo.left == Calendar.getInstance().apply {
                    set(Calendar.MILLISECOND, 0)
                }.get(Calendar.YEAR) &&
                curDateInfo.top == Calendar.getInstance().apply {
                    set(Calendar.MILLISECOND, 0)
                }.get(Calendar.MONTH)
            ) {
                HomeModeLog.logDebug(
                    TAG,
                    "updateValuesViaEvent() : isCurrentMonth is true. So no need to update."
                )
                return
            }
        }
        super.updateValuesViaEvent(resultID)
    }

    override fun onFling(x: Float, y: Float): Boolean {
        // True when the point lies inside the date grid.
        return UiUtils.isPointInsideView(gridDateLayout, x, y)
    }

    public override fun onUpdateComplete() {
        // Refreshes content before the views are re-added, so the rebuilt grid already holds
        // current text and colours.
        refreshLayout()

        // one of the days of the week (Sunday, Monday, ...)
        HomeModeLog.logDebug(TAG, "addDayOfWeek()")
        // Clearing first means repeated calls never attach a view twice.
        dayOfWeekLayout.removeAllViews()
        val params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        // An equal weight for each title gives the seven titles the same share of the row width.
        params.weight = 1f
        for (dayOfWeekView in dayOfWeekViews) {
            dayOfWeekLayout.addView(dayOfWeekView, params)
        }

        HomeModeLog.logDebug(TAG, "addMonthViewDays()")
        gridDateLayout.removeAllViews()
        for (row in 0..5) {
            for (column in 0..6) {
                // Row-major index: row 2, column 4 takes view 2*7+4 = 18. The list must hold 42
                // views, or this throws.
                val dayView = dayViews.get(row * 7 + column) as View
                val layoutParams: GridLayout.LayoutParams = GridLayout.LayoutParams().apply {
                    // Weight 1 on both specs makes every cell share the grid space equally.
                    columnSpec = GridLayout.spec(column, GridLayout.FILL, 1f)
                    rowSpec = GridLayout.spec(row, GridLayout.FILL, 1f)
                    // Line spacing goes under rows 0 to 4 only, so the last row ends flush with
                    // the grid.
                    bottomMargin =
                        if (row == 5) 0 else getResources().getDimensionPixelOffset(
                            DimensionIds.calendar_month_view_date_line_spacing
                        )
                }


                gridDateLayout.addView(dayView, layoutParams)
            }
        }
    }

    public override fun onCalendarReady() {
        HomeModeLog.logInfo(TAG, "inflateChildViews()")

        // init the one of the days of the week (Sunday, Monday, ...)
        synchronized(this) {
            HomeModeLog.logDebug(TAG, "inflateDayOfWeek()")
            // Views are created only when the count is wrong, so repeated calls keep the existing
            // views and their state.
            if (dayOfWeekViews.size != 7) {
                dayOfWeekViews.clear()
                dayOfWeekViews.addAll(
                    MutableList(7) {
                        TextView(getContext()).apply {
                            TextViewCompat.setTextAppearance(
                                this,
                                StyleIds.calendar_month_view_day_of_week_style
                            )
                        }
                    }
                )
            }
        }

        // init views of days for the month calendar
        synchronized(this) {
            HomeModeLog.logDebug(TAG, "inflateMonthViewDays()")
            if (dayViews.size != 42) {
                dayViews.clear()

                dayViews.addAll(
                    MutableList(42) {
                        MonthDayView(getContext()).apply {
                            // A tap opens the calendar app, with the event list when the day has
                            // events.
                            setCalendarOnClickListener(
                                OnDayClickListener { hasEvents ->
                                    this@AllOnOneMonthlyMonthLayout.launchScheduleApp(
                                        CalendarRepository.canReadCalendar(context), hasEvents
                                    )
                                }
                            )
                        }
                    }
                )
            }
        }
    }

    public override fun canInflateOnBackground(): Boolean {
        // True only once onUpdateComplete has placed all 42 day views in the grid.
        return gridDateLayout.getChildCount() == 42
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reapplies the context theme each time the view is attached to a window.
        applyTheme(getContext().getTheme())
    }

    override fun onLayerChanged(orientation: Int) {
        // Whatever the orientation, the layout is made fully opaque again.
        setAlpha(1.0f)
    }

    override fun setColorValueViaTheme(theme: Resources.Theme) {
        HomeModeLog.logInfo(TAG, "setColorValueViaTheme()")
        val value: TypedValue = TypedValue()
        // If the theme does not resolve the calendar theme attribute, every colour and the light
        // flag keep their current values.
        if (theme.resolveAttribute(AttrIds.calendarTheme, value, true)) {
            getContext().obtainStyledAttributes(
                value.resourceId, StyleableIds.AllOnOneMonthlyMonthLayout
            ).use { typedArray ->
                val context = getContext()

                run {
                    // The title colours use their dark variant only for the dark calendar theme.
                    val get =
                        value.resourceId == StyleIds.Theme_Dark_Calendar
                    dayOfWeekColors = BrightnessHandler.getWeekdayTitleColors(
                        context,
                        WeekdayColorFeature.getWeekdayColorString(),
                        CalendarDataSource.getFirstDayOfWeek(),
                        get
                    )
                }
                // Each colour falls back to its current value when the style leaves it undefined.
                weekdayColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyMonthLayout_commonWeekdayColor, weekdayColor
                )
                saturdayColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyMonthLayout_commonSaturdayColor, saturdayColor
                )
                sundayColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyMonthLayout_commonSundayColor, sundayColor
                )

                weekdayDimColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyMonthLayout_commonWeekdayDimColor, weekdayDimColor
                )
                saturdayDimColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyMonthLayout_commonSaturdayDimColor,
                    saturdayDimColor
                )
                sundayDimColor = typedArray.getColor(
                    StyleableIds.AllOnOneMonthlyMonthLayout_commonSundayDimColor, sundayDimColor
                )

                // Only the light calendar theme sets light mode; any other resolved theme clears
                // it.
                lightMode =
                    (value.resourceId == StyleIds.Theme_Light_Calendar)
            }
        }
    }

    override fun updateDates() {
        val context: Context = getContext()
        HomeModeLog.logInfo("CalendarRepository", "getDayInfoOfMonthForMonthView")
        // The month view shows the 42 days starting at index 8
        dayData = ArrayList(
            CalendarRepository.getDayInfoOfMonth(context)
                .subList(8, 50)
        )
    }

    override fun updateEvents() {
        val context: Context = getContext()
        HomeModeLog.logInfo("CalendarRepository", "getCalendarInfoOfMonthView")
        // Without calendar read access the list is empty, and refreshLayout then gives every day
        // no events and a plain description.
        eventData =
            if (CalendarRepository.canReadCalendar(context)) ArrayList(
                CalendarRepository.getCalendarInfoOfMonth(
                    context
                ).subList(8, 50)
            )
            else emptyList()
    }

    override fun refreshLayout() {
        // one of the days of the week (Sunday, Monday, ...)

        HomeModeLog.logDebug(TAG, "updateDayOfWeek()")
        val dayNames: Array<String?> = CalendarRepository.getDayNames(false)
        val fullDayNames: Array<String?> = CalendarRepository.getDayNames(true)
        // The titles, names and colours are all matched by position 0 to 6.
        for (i in 0..6) {
            val dayOfWeekView: TextView = dayOfWeekViews.get(i)
            dayOfWeekView.setText(dayNames.get(i))
            dayOfWeekView.setTextColor(dayOfWeekColors[i])
            dayOfWeekView.setGravity(Gravity.CENTER)
            val fullDayName: String? = fullDayNames.get(i)
            // A missing full name leaves the title's spoken description unchanged.
            if (fullDayName != null) {
                setContentDescriptionSafe(dayOfWeekView, fullDayName)
            }
        }

        HomeModeLog.logDebug(TAG, "updateMonthViewDays()")
        val now: Calendar = Calendar.getInstance().apply {
            set(Calendar.MILLISECOND, 0)
        }
        val timeInMillis: Long = now.timeInMillis
        // Julian day number of today in the local time zone
        val todayJulianDay: Int =
            (((if (timeInMillis < 0L) timeInMillis - 86399999L else timeInMillis) +
                    now.timeZone.getOffset(timeInMillis)) / 86400000L).toInt() + 2440588

        for (i in 0..41) {
            val dayView: MonthDayView = dayViews.get(i)
            val dayInfo: LayoutRecord = dayData.get(i)

            dayView.apply {
                // setTheme must come first, because the ripple drawable below is picked from the
                // day view's lightTheme.
                setTheme(lightMode)
                setBackgroundResource(
                    if (dayView.lightTheme) DrawableIds.ripple_effect_light_opacity_16 else DrawableIds.ripple_effect_dark_opacity_20
                )
                setText(dayInfo.right)
                setCurrentTime(dayInfo.timestamp)
                val now2: Calendar =
                    Calendar.getInstance().apply { this[Calendar.MILLISECOND] = 0 }
                // The second argument is true when the record's month differs from the current
                // calendar month, not the month being shown.
                setColor(getDayColor(i, now2[Calendar.MONTH] != dayInfo.top))
                val dayNumber: Int = dayInfo.bottom
                // A record's bottom field holds its Julian day, so only the cell for today gets
                // the today background.
                setTodayBackground(dayNumber == todayJulianDay)
                // An empty event list means no event data is available, so nothing about events is
                // spoken.
                if (eventData.isEmpty()) {
                    dayView.setEvent(null)
                    setContentDescriptionSafe(dayView, getDayDescription(i))
                } else if (hasEvents(i)) {
                    dayView.setEvent(eventData.get(i) as List<Nothing>?)
                    setContentDescriptionSafe(dayView, 
                        getDayDescription(i) +
                                ", " +
                                getEventCountText(i) +
                                ", " +
                                dayView
                                    .getContext()
                                    .getString(Strings.double_tap_to_view_details)
                    )
                } else {
                    // Otherwise the cell is cleared and described as having no events.
                    dayView.setEvent(null)
                    setContentDescriptionSafe(dayView, 
                        getDayDescription(i) +
                                ", " +
                                dayView
                                    .getContext()
                                    .getString(Strings.no_events)
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "AllOnOneMonthlyMonthLayout"
        const val DEFAULT_VALUE: Int = 0
    }
}
