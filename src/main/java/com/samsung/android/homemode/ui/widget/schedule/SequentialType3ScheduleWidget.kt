/*
 * Shows up to two of today's calendar items as rows, each with a tinted dot, a title and a time
 * label. The init block inflates the layout and caches each row's child views in index-matched
 * arrays that every later method reads. refreshEvents fetches today's items, keeps the first two
 * that pass the filter and sets visibility. Only while the widget is visible does it hand them to
 * setEventItem, which fills the rows and builds the summary that getEventDescription returns.
 * applyTheme sets row ripples, and onFling hit-tests the rows.
 */
package com.samsung.android.homemode.ui.widget.schedule

import android.content.Context
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.calendar.CalendarRepository
import app.settings.ClickDispatcher
import com.bumptech.glide.c
import com.samsung.android.homemode.ui.utils.UiUtils
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.Strings
import app.resources.ViewIds
import app.schedule.widget.BaseScheduleView
import app.settings2.DailyBoardSettings
import java.util.Calendar
import java.util.StringJoiner

class SequentialType3ScheduleWidget(context: Context, attrs: AttributeSet) : BaseScheduleView(context, attrs, "SequentialType3ScheduleWidget") {

    /**
     * Slot 0 holds the schedule_item1 row and slot 1 the schedule_item2 row. The three arrays
     * below use the same indexing, so index i always means views inside row i.
     */
    val scheduleItems = arrayOfNulls<View>(2)
    val eventCircles = arrayOfNulls<ImageView>(2)
    val eventTimes = arrayOfNulls<TextView>(2)
    val eventTitles = arrayOfNulls<TextView>(2)

    /**
     * Stays null until setEventItem first runs. Refreshes that hide the widget leave it unchanged.
     */
    private var eventDescription: String? = null

    init {
        // One listener instance handles clicks on both schedule items
        val clickDispatcher = ClickDispatcher(9, this)

        HomeModeLog.logInfo("SequentialType3ScheduleWidget", "init()")

        inflate(context, Layout.seq_type3_schedule_widget, this)

        scheduleItems[DEFAULT_INDEX] = requireViewById<View>(ViewIds.schedule_item1).apply {
            setOnClickListener(clickDispatcher)
        }

        scheduleItems[1] = requireViewById<View>(ViewIds.schedule_item2).apply {
            setOnClickListener(clickDispatcher)
        }

        for (i in 0 until 2) {
            // Children are looked up inside each row rather than on the whole widget, so the
            // shared ids resolve to a different view per row. A missing child leaves its slot
            // null, and later calls skip it.
            eventCircles[i] = scheduleItems[i]?.findViewById(ViewIds.event_circle)
            eventTitles[i] = scheduleItems[i]?.findViewById(ViewIds.event_title)
            eventTimes[i] = scheduleItems[i]?.findViewById(ViewIds.event_time)
        }
    }

    /**
     * Precondition: validEventList holds at most two items, because each index goes straight into
     * the size-two arrays. refreshEvents ensures this with take(2).
     */
    private fun setEventItem(validEventList: List<ListItem>) {
        HomeModeLog.logInfo("SequentialType3ScheduleWidget", "setEventItem()")
        // Reset event item UI
        for (index in 0 until 2) {
            // Both rows are cleared first, so when fewer items arrive a row left over from an
            // earlier refresh shows no stale title, time or tint.
            eventTitles[index]?.text = ""
            eventTimes[index]?.text = ""
            eventCircles[index]?.drawable?.clearColorFilter()
        }
        val sj = StringJoiner(", ")

        for (index in validEventList.indices) {
            // Determine the time display logic for each event
            val text: String
            val event = validEventList[index]
            // Julian day number of today in the device's time zone
            val now = Calendar.getInstance()
            now.set(Calendar.MILLISECOND, 0)
            var timeInMillis = now.timeInMillis
            val offset = now.timeZone.getOffset(timeInMillis)
            // Subtracting one day less a millisecond makes the division below floor instead of
            // truncating toward zero. For -1 ms the value becomes -86400000, which gives day -1
            // rather than 0.
            if (timeInMillis < 0L) {
                timeInMillis -= 86399999L
            }
            // 86400000 ms make one day. For example, a sum of 86400000 * 19000 gives 19000 +
            // 2440588 = 2459588, the value compared with startDay and endDay.
            val currentJulianDay = ((timeInMillis + offset) / 86400000L).toInt() + 2440588

            // startDay and endDay are compared with today's day number. A day matching neither shows
            // all-day, the last day shows only the end, and the first day shows only the start.
            text = when {
                // The branches are checked in order, so itemType 1 gets an empty label even when
                // allDay is set.
                event.itemType == 1 -> ""
                event.allDay -> context.getString(Strings.all_day)
                currentJulianDay != event.startDay && currentJulianDay != event.endDay -> context.getString(Strings.all_day)
                // startMinute and endMinute are minutes of the day. For example, 570 is formatted as hour 9,
                // minute 30.
                currentJulianDay != event.startDay -> "-${UiUtils.formatTime(context, event.endMinute / 60, event.endMinute % 60)}"
                // Reached only when today is the start day but not the end day. With startMinute
                // 1380 this gives hour 23, minute 0 followed by a dash.
                currentJulianDay != event.endDay -> "${UiUtils.formatTime(context, event.startMinute / 60, event.startMinute % 60)}-"
                else -> {
                    val start = UiUtils.formatTime(context, event.startMinute / 60, event.startMinute % 60)
                    val end = UiUtils.formatTime(context, event.endMinute / 60, event.endMinute % 60)
                    "$start-$end"
                }
            }

            eventTitles[index]?.text = validEventList[index].title
            (eventCircles[index]?.drawable)?.colorFilter =
                BlendModeColorFilter(validEventList[index].color, BlendMode.SRC_IN)
            eventCircles[index]?.setImageDrawable(eventCircles[index]?.drawable)
            eventTimes[index]?.text = text
            // Each item adds its title and its time label as two separate parts, so the summary
            // alternates title and time, all separated by commas.
            sj.add("${eventTitles[index]?.text}, $text")
        }

        // Set content description
        eventDescription = sj.toString()
    }

    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // With resolveRefs set to true, resourceId holds the style the attribute points at. When
        // the theme lacks the attribute, nothing changes.
        val resolved = theme.resolveAttribute(AttrIds.sequentiallyType3Theme, typedValue, true)

        if (resolved) {
            HomeModeLog.logInfo("SequentialType3ScheduleWidget", "onAppThemeUpdated()")

            // Determine if the current theme is Light or Dark
            val isLightTheme = typedValue.resourceId == StyleIds.Theme_Light_SequentiallyType3

            // Set ripple effect based on theme
            val rippleEffectId = if (isLightTheme) {
                DrawableIds.ripple_effect_light_opacity_16
            } else {
                DrawableIds.ripple_effect_dark_opacity_20
            }

            for (index in 0 until 2) {
                // A row gets a ripple only when init found both its title and its time view. Any
                // style other than Theme_Light_SequentiallyType3 gets the dark ripple.
                if (eventTitles[index] != null && eventTimes[index] != null) {
                    // Set ripple effect for schedule items
                    scheduleItems[index]?.setBackgroundResource(rippleEffectId)
                }
            }
        }
    }

    override fun onFling(x: Float, y: Float): Boolean {
        // Returns true as soon as (x, y) lies inside either non-null row, and false when it misses
        // both.
        for (index in 0 until 2) {
            val scheduleItem = scheduleItems[index]
            if ((scheduleItem != null) && UiUtils.isPointInsideView(
                    scheduleItem, x, y
                )
            ) {
                return true
            }
        }
        return false
    }

    override fun refreshEvents() {
        val calendarList = CalendarRepository.getCalendarInfoOfToday(context)

        // Keeps the first two passing items in repository order, which caps setEventItem's input
        // at the array size.
        val validEventList = calendarList
            .filter { c.isEventNotEnded(it) }
            .take(2)
        val eventCount = validEventList.size

        HomeModeLog.logInfo("SequentialType3ScheduleWidget", "updateSchedule() - schedule event count : $eventCount")

        // Set visibility of layer and schedule items based on event count
        when (eventCount) {
            // With no items the whole widget is hidden and setEventItem is skipped, so
            // currentShowingEventList and eventDescription keep their previous contents.
            0 -> visibility = View.GONE
            1 -> {
                visibility = View.VISIBLE
                requireViewById<View>(ViewIds.schedule_item2).visibility = View.GONE
            }
            else -> {
                visibility = View.VISIBLE
                requireViewById<View>(ViewIds.schedule_item2).visibility = View.VISIBLE
            }
        }

        HomeModeLog.logInfo("SequentialType3ScheduleWidget", "ItemVisibility : $visibility")
        if (visibility == View.VISIBLE) {
            setEventItem(validEventList)
            currentShowingEventList.apply {
                clear()
                addAll(validEventList)
            }
        }

        // The listener gets the kept count, from 0 to 2, even when the widget was hidden. A null
        // listener is skipped.
        changedListener?.onScheduleChanged(eventCount)
    }

    override fun onLayerChanged(index: Int) {
        // The index argument is not used. Every layer change restores full opacity.
        this.alpha = 1.0f
    }

    /**
     * Returns the summary of the shown events as description of layer, or null when the schedule is hidden.
     */
    fun getEventDescription(): String? = if (DailyBoardSettings.isDailyInformationShowSchedule() && visibility == View.VISIBLE) {
        eventDescription
    } else {
        null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
