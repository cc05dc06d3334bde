/*
 * Shows up to two of today's calendar items as rows with a tinted dot, a title and a time. It also
 * shows an indicator of coloured dots and a "+N" label that counts today's remaining items. init
 * inflates the layout and caches the row views and indicator containers. refreshEvents fills the
 * rows through setEventItem, repositions them through updateLayout, then rebuilds the indicator
 * from a separate query. applyTheme reads colours and a background from the theme's style and
 * records isLightTheme, which setEventItem and the indicator reuse for dot opacity.
 */
package com.samsung.android.homemode.ui.widget.schedule

import android.content.Context
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.calendar.CalendarRepository
import app.settings.ClickDispatcher
import com.bumptech.glide.c
import com.samsung.android.homemode.ui.utils.UiUtils
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.Strings
import app.resources.ViewIds
import app.schedule.widget.BaseScheduleView
import app.schedule.widget.EventDotView
import app.settings2.DailyBoardSettings
import java.util.Calendar
import java.util.Locale
import java.util.StringJoiner

class SequentialType4ScheduleWidget(context: Context, attrs: AttributeSet) :
    BaseScheduleView(context, attrs, "SequentialType4ScheduleWidget") {

    val scheduleItems = arrayOfNulls<View>(2)
    val eventCircles = arrayOfNulls<ImageView>(2)
    val eventTimes = arrayOfNulls<TextView>(2)
    val eventTitles = arrayOfNulls<TextView>(2)

    /**
     * Both values are read once at construction, in pixels. They give the width, height and side
     * margins of each indicator dot.
     */
    private val moreCountCircleSize =
        resources.getDimensionPixelSize(DimensionIds.calendar_type4_more_count_circle_size)
    private val moreCountCircleMargin =
        resources.getDimensionPixelSize(DimensionIds.calendar_type4_more_count_circle_margin)

    /**
     * updateLayout rewrites the constraints of scheduleLayout. scheduleItemLayout holds the two
     * rows. moreCountLayout is the anchor the rows sit below when there is more than one item.
     * moreCountImage and moreCountText form the indicator.
     */
    private val scheduleLayout: ConstraintLayout
    private val scheduleItemLayout: LinearLayout
    private val moreCountLayout: LinearLayout
    private val moreCountImage: LinearLayout
    private val moreCountText: TextView

    @JvmField
    var eventDescription: String? = null

    /**
     * Written by applyTheme and read when dots are tinted or created. It stays false, giving the
     * dimmer alpha, until a theme resolves.
     */
    private var isLightTheme = false

    init {
        val clickDispatcher = ClickDispatcher(10, this)

        inflate(context, Layout.seq_type4_schedule_widget, this)

        scheduleItems[DEFAULT_INDEX] = requireViewById<View>(ViewIds.schedule_item1).apply {
            setOnClickListener(clickDispatcher)
        }

        scheduleItems[1] = requireViewById<View>(ViewIds.schedule_item2).apply {
            setOnClickListener(clickDispatcher)
        }

        for (i in 0 until 2) {
            eventCircles[i] = scheduleItems[i]?.findViewById(ViewIds.event_circle)
            eventTitles[i] = scheduleItems[i]?.findViewById(ViewIds.event_title)
            eventTimes[i] = scheduleItems[i]?.findViewById(ViewIds.event_time)
        }

        // These views only exist once the layout has been inflated
        scheduleLayout = requireViewById(ViewIds.schedule_layout)
        scheduleItemLayout = requireViewById(ViewIds.schedule_item_layout)
        moreCountLayout = requireViewById(ViewIds.more_count_layout)
        moreCountImage = requireViewById(ViewIds.more_count_image)
        moreCountText = requireViewById(ViewIds.more_count_text)
    }

    /**
     * Precondition: at most two items, because each index goes straight into the size-two arrays.
     */
    private fun setEventItem(validEventList: List<ListItem>) {
        HomeModeLog.logInfo("SequentialType4ScheduleWidget", "setEventItem()")

        // Reset event item UI
        for (index in 0 until 2) {
            eventTitles[index]?.text = ""
            eventTimes[index]?.text = ""
            eventCircles[index]?.drawable?.clearColorFilter()
        }

        val eventCount = validEventList.size

        val sj = StringJoiner(", ")

        for (index in 0 until eventCount) {
            // Determine the time display logic for each event
            val text: String
            val event = validEventList[index]
            // Julian day number of today in the device's time zone
            val now = Calendar.getInstance()
            now.set(Calendar.MILLISECOND, 0)
            var timeInMillis = now.timeInMillis
            val offset = now.timeZone.getOffset(timeInMillis)
            // For negative millisecond values this turns truncating division into floor division.
            // For example, -1 ms becomes -86400000, which gives day -1 instead of 0.
            if (timeInMillis < 0L) {
                timeInMillis -= 86399999L
            }
            // Example: a sum of 86400000 * 20000 gives 20000 + 2440588 = 2460588.
            val currentJulianDay = ((timeInMillis + offset) / 86400000L).toInt() + 2440588

            // A day matching neither startDay nor endDay is all-day, the last day shows "-end", and
            // the first day shows "start-".
            text = when {
                // The branches are checked in order, so itemType 1 gets an empty label even when
                // allDay is set.
                event.itemType == 1 -> ""
                event.allDay -> context.getString(Strings.all_day)
                currentJulianDay != event.startDay && currentJulianDay != event.endDay -> context.getString(
                    Strings.all_day
                )
                // startMinute and endMinute are minutes of the day, so 570 becomes hour 9, minute 30.
                currentJulianDay != event.startDay -> "-${
                    UiUtils.formatTime(
                        context,
                        event.endMinute / 60,
                        event.endMinute % 60
                    )
                }"
                // Reached only when today is the start day but not the end day. With startMinute
                // 1350 this reads hour 22, minute 30 followed by a dash.
                currentJulianDay != event.endDay -> "${
                    UiUtils.formatTime(
                        context,
                        event.startMinute / 60,
                        event.startMinute % 60
                    )
                }-"
                else -> {
                    val start = UiUtils.formatTime(context, event.startMinute / 60, event.startMinute % 60)
                    val end = UiUtils.formatTime(context, event.endMinute / 60, event.endMinute % 60)
                    "$start-$end"
                }
            }

            eventTitles[index]?.text = validEventList[index].title
            (eventCircles[index]?.drawable)?.apply {
                // 255 is full opacity. 204 is 80 percent of 255, which matches the 0.8f alpha used
                // for indicator views in the dark theme.
                alpha = if (isLightTheme) 255 else 204
                colorFilter = BlendModeColorFilter(
                    validEventList[index].color, BlendMode.SRC_IN
                )
            }
            eventCircles[index]?.setImageDrawable(eventCircles[index]?.drawable)
            eventTimes[index]?.text = text
            sj.add("${eventTitles[index]?.text}, $text")
        }

        // Set content description
        eventDescription = sj.toString()
    }

    override fun applyTheme(theme: Resources.Theme) {
        val typedValue = TypedValue()
        // Nothing changes when the theme lacks this attribute, and isLightTheme keeps its earlier
        // value.
        val resolved = theme.resolveAttribute(AttrIds.scheduleType4Theme, typedValue, true)
        var rippleEffectId: Int

        if (resolved) {
            isLightTheme = (typedValue.resourceId == StyleIds.Theme_Light_SeqType4_Schedule)

            // Values are read from the style the attribute points at. Each colour falls back to
            // its light colour when the style does not define it. The background is null in that
            // case.
            val typedArray = context.obtainStyledAttributes(
                typedValue.resourceId, StyleableIds.SequentialType4ScheduleWidget
            )

            val commonTextColor = typedArray.getColor(
                StyleableIds.SequentialType4ScheduleWidget_commonTextColor,
                context.getColor(ColorIds.seq_type4_schedule_widget_text_color_light)
            )

            val moreCountTextColor = typedArray.getColor(
                StyleableIds.SequentialType4ScheduleWidget_moreCountTextColor,
                context.getColor(ColorIds.calendar_type4_more_count_text_color_light)
            )

            val moreCountBackground = typedArray.getDrawable(
                StyleableIds.SequentialType4ScheduleWidget_moreCountBackgroundDrawable
            )

            rippleEffectId = if (isLightTheme) {
                DrawableIds.ripple_effect_light_opacity_16
            } else {
                DrawableIds.ripple_effect_dark_opacity_20
            }


            moreCountText.setTextColor(moreCountTextColor)
            moreCountText.background = moreCountBackground

            // Dots already in the indicator are re-dimmed here, because new dots read isLightTheme
            // only when refreshEvents creates them.
            for (childIndex in 0 until moreCountImage.childCount) {
                moreCountImage.getChildAt(childIndex).alpha = if (isLightTheme) 1f else 0.8f
            }

            for (index in 0 until 2) {
                eventTitles[index]?.setTextColor(commonTextColor)
                eventTimes[index]?.setTextColor(commonTextColor)
                scheduleItems[index]?.setBackgroundResource(rippleEffectId)

                // Only the alpha of each row's dot changes here, so the tint set by setEventItem
                // is kept.
                val drawable = eventCircles[index]?.drawable
                drawable?.apply {
                    alpha = if (isLightTheme) 255 else 204
                    eventCircles[index]?.setImageDrawable(drawable)
                }
            }

            // Recycled only after every value, including the drawable, has been read.
            typedArray.recycle()
        }
    }

    override fun onFling(x: Float, y: Float): Boolean {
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

        // Only the first two passing items are kept for the rows. updateLayout and the indicator
        // run their own queries and see every item.
        val validEventList = calendarList
            .filter { c.isEventNotEnded(it) }
            .take(2)
        val eventCount = validEventList.size

        HomeModeLog.logInfo("SequentialType4ScheduleWidget", "updateSchedule() - schedule event count : $eventCount")

        // Set visibility of layer and schedule items based on event count
        when (eventCount) {
            // Hiding the widget skips setEventItem, so currentShowingEventList and
            // eventDescription keep their earlier contents. The listener, updateLayout and the
            // indicator still run.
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

        if (visibility == View.VISIBLE) {
            setEventItem(validEventList)
            currentShowingEventList.apply {
                clear()
                addAll(validEventList)
            }
        }

        changedListener?.onScheduleChanged(eventCount)

        // Runs after visibility is set. It returns early by itself when no item passes the filter.
        updateLayout()

        // Counts today's items that have itemType 1 or an endMillis later than now, with
        // milliseconds cleared. This is a separate query, not validEventList.
        val willShowCircleMoreCount = CalendarRepository.getCalendarInfoOfToday(context).filter {
            if (it.itemType == 1 || Calendar.getInstance()
                    .apply { set(Calendar.MILLISECOND, 0) }.timeInMillis < it.endMillis
            ) {
                true
            } else {
                false
            }
        }

        // The old dots and the label are cleared first, so each refresh rebuilds the indicator
        // from scratch. With fewer than two counted items it stays empty.
        moreCountImage.removeAllViews()
        moreCountText.visibility = View.GONE

        val moreCountCount = willShowCircleMoreCount.count()
        // Example: 5 counted items give 3 dots and the label +2. 3 items give 3 dots and no label.
        // 1 item gives nothing.
        if (moreCountCount >= 2) {
            val circleCount = minOf(willShowCircleMoreCount.count(), 3)

            // This single LayoutParams instance, a square of moreCountCircleSize with equal side
            // margins, is passed to every dot added below.
            val layoutParams =
                LinearLayout.LayoutParams(moreCountCircleSize, moreCountCircleSize).apply {
                    gravity = Gravity.CENTER
                    leftMargin = moreCountCircleMargin
                    rightMargin = moreCountCircleMargin
                }

            for (i in 0 until circleCount) {
                val calendar = willShowCircleMoreCount[i]

                val eventCircleView = EventDotView(context).apply {
                    setColor(calendar.color)
                    setSize(moreCountCircleSize)
                    alpha = if (isLightTheme) 1f else 0.8f
                }

                // The dots take the colours of the first three counted items, in list order, at
                // positions 0 to 2.
                moreCountImage.addView(eventCircleView, i, layoutParams)
            }

            if (moreCountCount > 3) {
                val textBound = Rect()

                moreCountText.visibility = View.VISIBLE
                // Formatted with the default locale, so the digits follow the device's number
                // format.
                moreCountText.text =
                    "+${String.format(Locale.getDefault(), "%d", moreCountCount - 3)}"

                // measure(0, 0) passes unspecified specs so the view measures its content. The
                // width is then set explicitly from the text bounds plus the side margin
                // dimension.
                moreCountText.measure(0, 0)
                moreCountText.paint.getTextBounds(
                    moreCountText.text.toString(),
                    0,
                    moreCountText.text.length,
                    textBound
                )
                moreCountText.width = textBound.width() + moreCountText.resources.getDimension(
                    DimensionIds.calendar_type4_more_count_text_side_margin
                ).toInt()
            }
        }
    }

    /**
     * Sizes and places the rows from the count of all of today's items that pass the filter, with
     * no cap of two. Three passing items therefore take the multi-item branch even though only two
     * rows are filled. Called from refreshEvents and on every layer change.
     */
    fun updateLayout() {
        val calendarList = CalendarRepository.getCalendarInfoOfToday(context)

        val validEventList = calendarList
            .filter { c.isEventNotEnded(it) }
        val eventCount = validEventList.size

        if (eventCount == 0) {
            return
        }

        for (index in 0 until 2) {
            scheduleItems[index]?.let {
                // The cast requires each row's parent to be a LinearLayout. Any other parent would
                // throw ClassCastException.
                val layoutParams = it.layoutParams as LinearLayout.LayoutParams
                layoutParams.width =
                    resources.getDimensionPixelSize(DimensionIds.calendar_type4_schedule_widget_width)

                // Only the second row gets the gap above it.
                if (index == 1) {
                    layoutParams.topMargin =
                        resources.getDimensionPixelSize(DimensionIds.calendar_type4_schedule_widget_margin_between_event)
                }

                it.layoutParams = layoutParams
            }
        }

        // A single item gets top padding. Otherwise the padding is reset, so an earlier
        // single-item pass leaves nothing behind.
        if (eventCount == 1) {
            scheduleItemLayout.setPadding(
                0,
                resources.getDimensionPixelSize(DimensionIds.calendar_type4_one_schedule_layout_margin_bottom),
                0,
                0
            )
        } else {
            scheduleItemLayout.setPadding(0, 0, 0, 0)
        }

        val constraintSet = ConstraintSet()

        // Cloning copies the current constraints, so only the edges changed below differ when
        // applyTo runs.
        constraintSet.clone(scheduleLayout)

        // With one item, the row container is pinned to both parent edges, which centres it
        // vertically. With more items, its top is tied below moreCountLayout with the top margin
        // and its bottom is freed.
        if (eventCount == 1) {
            constraintSet.clear(scheduleItemLayout.id, ConstraintSet.TOP)
            constraintSet.connect(
                scheduleItemLayout.id,
                ConstraintSet.TOP,
                ConstraintSet.PARENT_ID,
                ConstraintSet.TOP
            )
            constraintSet.connect(
                scheduleItemLayout.id,
                ConstraintSet.BOTTOM,
                ConstraintSet.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        } else {
            val topMargin =
                resources.getDimensionPixelSize(DimensionIds.calendar_type4_schedule_layout_margin_top)

            constraintSet.connect(
                scheduleItemLayout.id,
                ConstraintSet.TOP,
                moreCountLayout.id,
                ConstraintSet.BOTTOM,
                topMargin
            )

            constraintSet.clear(
                scheduleItemLayout.id,
                ConstraintSet.BOTTOM
            )
        }

        constraintSet.applyTo(scheduleLayout)
    }

    override fun onLayerChanged(index: Int) {
        // The index argument is ignored. Each layer change re-runs updateLayout, which queries the
        // repository again.
        updateLayout()
    }

    /**
     * Returns the summary of the shown events as description of layer, or null when the schedule is hidden.
     */
    fun getEventDescription(): String? =
        if (DailyBoardSettings.isDailyInformationShowSchedule() && visibility == View.VISIBLE) {
            eventDescription
        } else {
            null
        }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
