/*
 * Shows a calendar widget with today in one large day view and the next three days in a row below
 * it, split by a divider; each day view opens the schedule app when tapped. It overrides
 * CalendarBaseView hooks: updateDates and updateEvents load four-entry windows into dayData and
 * eventData, onCalendarReady builds the four WeekViewDay views, onUpdateComplete attaches them to
 * their containers, and refreshLayout rebinds views that already exist. Index 0 of both data
 * windows is today, and indices 1 to 3 feed threeDayViews slots 0 to 2. Container margins, date
 * margins and the divider's visibility all hinge on whether today has events, so they are
 * recomputed each time views are bound or attached.
 */
package com.samsung.android.homemode.ui.widget.calendar

import calendar.OnDayClickListener
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import app.calendar.CalendarRepository
import calendar.widget.CalendarBaseView
import calendar.widget.WeekViewDay
import app.log.HomeModeLog
import app.resources.ColorIds
import app.resources.AttrIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.Strings
import app.resources.ViewIds
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe

private const val TAG = "SequentialType2CalendarWidget"

class SequentialType2CalendarWidget(context: Context, attrs: AttributeSet?) :
    CalendarBaseView(context, attrs, 0, TAG) {

    /**
     * Stays null until onCalendarReady runs; refreshLayout reaches it through a safe call, so a
     * refresh before that skips today.
     */
    private var todayView: WeekViewDay? = null
    /**
     * Slot i shows data index i + 1, so slot 0 is tomorrow and slot 2 is three days from now.
     */
    private val threeDayViews = arrayOfNulls<WeekViewDay>(3)

    /**
     * One listener is shared by all four day views; read permission is checked when the click
     * happens, not when the view is built.
     */
    private val clickListener = OnDayClickListener { hasEvents ->
        launchScheduleApp(CalendarRepository.canReadCalendar(context), hasEvents)
    }

    /**
     * This init must stay above the requireViewById properties below. Kotlin runs initializers in
     * declaration order, and those non-null lookups would fail before the layout is inflated.
     */
    init {
        HomeModeLog.logInfo(TAG, "init()")
        inflate(context, Layout.seq_type2_calendar_widget, this)
    }

    /**
     * These lookups rely on the layout inflated by the init block above and would fail if moved
     * above it.
     */
    private val todayLayout: LinearLayout = requireViewById(ViewIds.today_layout)
    private val for3DaysLayout: LinearLayout = requireViewById(ViewIds.for_3_days_layout)
    private val divider: View = requireViewById(ViewIds.divider)

    /**
     * Set from resources in init and replaced by the theme; refreshLayout and onUpdateComplete
     * paint the divider with it.
     */
    @ColorInt
    private var dividerColor: Int

    /**
     * Resource defaults for the three day colors; setColorValueViaTheme uses them as fallbacks
     * when the theme style leaves an attribute out.
     */
    init {
        weekdayColor =
            resources.getColor(ColorIds.seq_type2_calendar_widget_weekday_number_text_color, null)

        saturdayColor =
            resources.getColor(ColorIds.seq_type2_calendar_widget_saturday_number_text_color, null)

        sundayColor =
            resources.getColor(ColorIds.seq_type2_calendar_widget_sunday_number_text_color, null)

        dividerColor =
            resources.getColor(ColorIds.sequentially_view2_weather_divider_color_light, null)
    }

    override fun updateDates() {
        // Four days: today plus the three that follow, matching the four day views.
        dayData = CalendarRepository.getDayInfoFromNow(context, 4)
    }

    override fun updateEvents() {
        // Same four-day window as updateDates, so eventData[i] lines up with dayData[i].
        eventData = CalendarRepository.getCalendarInfoFromNow(context, 4)
    }

    override fun setColorValueViaTheme(theme: Resources.Theme) {
        HomeModeLog.logInfo(TAG, "setColorValueViaTheme")

        val typedValue = TypedValue()

        // If the theme doesn't define this attribute, no colors change and lightMode keeps its
        // previous value.
        if (theme.resolveAttribute(AttrIds.calendarType2Theme, typedValue, true)) {
            // use releases the TypedArray once the colors are read, even if a read throws.
            context.obtainStyledAttributes(
                typedValue.resourceId,
                StyleableIds.SequentialType2CalendarWidget
            ).use { typedArray ->
                weekdayColor =
                    typedArray.getColor(
                        StyleableIds.SequentialType2CalendarWidget_seqCalendarWidgetWeekday,
                        weekdayColor
                    )

                saturdayColor =
                    typedArray.getColor(
                        StyleableIds.SequentialType2CalendarWidget_seqCalendarWidgetSaturday,
                        saturdayColor
                    )

                sundayColor =
                    typedArray.getColor(
                        StyleableIds.SequentialType2CalendarWidget_seqCalendarWidgetSunday,
                        sundayColor
                    )

                // Unlike the day colors, a missing divider attribute gives -1 rather than keeping
                // the value from init.
                dividerColor =
                    typedArray.getColor(
                        StyleableIds.SequentialType2CalendarWidget_calendarDividerColor,
                        -1
                    )
            }

            // lightMode is true only for the light style; bindDayView reads it to pick the ripple
            // drawable.
            lightMode =
                typedValue.resourceId == StyleIds.Theme_Light_SequentialType2CalendarWidget
        }
    }

    /**
     * Rebinds the views already attached without re-adding them, then reapplies container margins
     * because today's event state may have changed.
     */
    override fun refreshLayout() {
        HomeModeLog.logDebug(TAG, "updateTodayInfo()")

        val todayName = dayData[TODAY_IDX].name
        todayView?.let {
            // A null name leaves the previous heading in place rather than clearing it.
            if (todayName != null) {
                it.setTopText(todayName)
            }
            bindDayView(dayView = it, dataIndex = TODAY_IDX)
        }

        updateTodayLayoutParams()
        val hasEvents = hasEvents(TODAY_IDX)
        divider.visibility = if (hasEvents) VISIBLE else INVISIBLE
        divider.setBackgroundColor(dividerColor)

        HomeModeLog.logDebug(TAG, "update3DaysInfo()")
        // Each following day hides its top text, so only its date and events show.
        repeat(3) {
            threeDayViews[it]?.apply {
                bindDayView(this, it + 1)
                this.topTextView.visibility = View.GONE
            }
        }

        update3DaysLayoutParams()
    }

    /**
     * Both containers are emptied before adding, so repeated calls don't stack duplicate children,
     * and a view still attached from the last pass is detached before it is added again.
     */
    override fun onUpdateComplete() {
        HomeModeLog.logDebug(TAG, "addTodayView()")
        val todayViewParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        todayViewParams.gravity = Gravity.CENTER
        todayLayout.removeAllViews()
        todayLayout.addView(todayView, todayViewParams)
        updateTodayLayoutParams()

        HomeModeLog.logDebug(TAG, "add3DaysView()")
        for3DaysLayout.removeAllViews()
        // Slots 0 and 1 get weight 1 and share the leftover width, while slot 2 keeps only its
        // content width, which pushes it to the row's end.
        repeat(3) {
            val weekViewParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { params ->
                if (it != 2) {
                    params.weight = 1f
                }
            }

            for3DaysLayout.addView(threeDayViews[it], weekViewParams)
        }
        update3DaysLayoutParams()

        // Same divider rule as refreshLayout: visible only when today has events, otherwise
        // invisible but still taking its space.
        val hasEvents = hasEvents(TODAY_IDX)
        divider.visibility = if (hasEvents) VISIBLE else INVISIBLE
        divider.setBackgroundColor(dividerColor)
    }

    /**
     * A fling counts as handled when the point lies in either the today container or the three-day
     * row.
     */
    override fun onFling(x: Float, y: Float): Boolean {
        return UiUtils.isPointInsideView(todayLayout, x, y)
                || UiUtils.isPointInsideView(for3DaysLayout, x, y)
    }

    override fun onCalendarReady() {
        HomeModeLog.logInfo(TAG, "inflateChildViews()")
        inflateTodayView()
        inflate3DaysView()
    }

    /**
     * True only once onUpdateComplete has put all three following-day views into the row.
     */
    override fun canInflateOnBackground(): Boolean {
        return for3DaysLayout.childCount == 3
    }

    /**
     * Unlike refreshLayout, this passes the day name to setTopText with no null check.
     */
    private fun inflateTodayView() {
        HomeModeLog.logInfo(TAG, "inflateTodayView()")
        todayView = WeekViewDay(context).apply {
            setCalendarOnClickListener(clickListener)
            setTopText(dayData[TODAY_IDX].name)
            setTopTextSize(resources.getDimension(DimensionIds.calendar_type2_day_of_week_text_size))
            setTopTextAppearance(StyleIds.sec_600)
            setDateTextSize(resources.getDimension(DimensionIds.calendar_type2_today_text_size))
            bindDayView(dayView = this, dataIndex = TODAY_IDX)
        }
    }

    /**
     * Builds the three following-day views, with smaller date text and no top text styling; slot
     * it binds data index it + 1.
     */
    private fun inflate3DaysView() {
        HomeModeLog.logInfo(TAG, "inflate3DaysView()")

        repeat(3) {
            val dataIndex = it + 1
            threeDayViews[it] = WeekViewDay(context).apply {
                setCalendarOnClickListener(clickListener)
                setDateTextSize(
                    resources.getDimension(DimensionIds.calendar_type2_weekly_for_3_days_date_text))
                bindDayView(dayView = this, dataIndex = dataIndex)
            }
        }
    }

    /**
     * Today's container gets its bottom margin only when today has events; otherwise the margin is
     * 0.
     */
    private fun updateTodayLayoutParams() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = if (hasEvents(TODAY_IDX)) {
                resources.getDimensionPixelSize(DimensionIds.calendar_type2_today_bottom_margin)
            } else {
                0
            }
        }
        todayLayout.setLayoutParams(params)
    }

    /**
     * The start margin is fixed; the bottom margin switches between two dimensions depending on
     * whether today has events.
     */
    private fun update3DaysLayoutParams() {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart =
                resources.getDimensionPixelSize(DimensionIds.calendar_type2_weekly_for_3_days_start_margin)
            gravity = Gravity.BOTTOM
            bottomMargin = if (hasEvents(TODAY_IDX)) {
                resources.getDimensionPixelSize(DimensionIds.calendar_type2_weekly_for_3_days_bottom_margin)
            } else {
                resources.getDimensionPixelSize(DimensionIds.calendar_type2_weekly_for_3_days_bottom_margin_with_no_event)
            }
        }
        for3DaysLayout.setLayoutParams(params)
    }

    /**
     * Fills one day view with its date, color, timestamp, date margin, events, accessibility text
     * and ripple. Today's date margin depends only on today's events, while each following day's
     * margin depends on whether any day in the window has events, so the three keep equal spacing.
     * Example: today empty and tomorrow with one event gives today a margin of 0 and all three
     * following views the date-and-event margin.
     */
    private fun bindDayView(dayView: WeekViewDay, dataIndex: Int) {
        val isTodayView = dataIndex == TODAY_IDX
        val dateBottomMargin = if (isTodayView) {
            if (hasEvents(TODAY_IDX)) {
                dayView.resources.getDimensionPixelSize(DimensionIds.calendar_type2_today_event_bottom_margin)
            } else {
                0
            }
        } else {
            if (eventData.any { it.isNotEmpty() }) {
                dayView.resources.getDimensionPixelSize(DimensionIds.calendar_type2_weekly_for_3_days_date_and_event_margin)
            } else {
                0
            }
        }

        dayView.setDateText(dayData[dataIndex].right)
        dayView.setColor(getDayColor(dataIndex, false))
        dayView.setCurrentTime(dayData[dataIndex].timestamp)
        dayView.setDateBottomMargin(dateBottomMargin)
        val context = dayView.context

        // An empty eventData means no event lists were loaded at all, so the description leaves
        // out the no-events wording.
        if (eventData.isEmpty()) {
            // 이벤트 정보가 없는 경우
            dayView.setEvents(events = null, today = isTodayView)
            setContentDescriptionSafe(dayView, getDayDescription(dataIndex))
        } else if (hasEvents(dataIndex)) {
            // 이벤트 정보가 있는 경우
            val eventCountText = getEventCountText(dataIndex)
            dayView.setEvents(events = eventData[dataIndex], today = isTodayView)
            setContentDescriptionSafe(dayView, 
                getDayDescription(dataIndex) + ", $eventCountText, " + context.getString(
                    Strings.double_tap_to_view_details
                )
            )
        } else {
            dayView.setEvents(events = null, today = isTodayView)
            setContentDescriptionSafe(dayView, 
                getDayDescription(dataIndex) + ", " + context.getString(
                    Strings.no_events
                )
            )
        }
        // lightMode comes from setColorValueViaTheme; before any theme is applied, it is whatever
        // the base class starts it at.
        dayView.setBackgroundResource(
            if (lightMode) {
                DrawableIds.ripple_effect_light_opacity_20
            } else {
                DrawableIds.ripple_effect_dark_opacity_20
            }
        )
    }

    companion object {
        /**
         * Position of today in dayData and eventData.
         */
        const val TODAY_IDX = 0
    }
}
