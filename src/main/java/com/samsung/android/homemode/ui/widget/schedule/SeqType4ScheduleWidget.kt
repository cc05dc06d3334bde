/*
 * Shows up to two current calendar events as rows, each with a tinted circle, a title and time
 * text. A strip of up to three colour dots and a "+N" label counts further events. updateSchedule
 * drives each refresh: it loads the events, sets the widget and second-row visibility, fills the
 * rows and the shared currentEvents list that the row click handler checks, reports the count,
 * then lays out the rows and rebuilds the dot strip. applyTheme sets isLightTheme, which decides
 * the circle and dot alpha used by later refreshes, along with the text and ripple colours. The
 * description built while filling rows is exposed through getEventDescription.
 */
package com.samsung.android.homemode.ui.widget.schedule

import android.content.Context
import android.content.res.Resources
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.children
import com.samsung.android.homemode.entity.calendar.CalendarManager
import com.samsung.android.homemode.infra.preference.PrefRepository
import eventwidget.BaseEventWidget
import eventwidget.ColorCircleView
import eventwidget.EventUtils
import analytics.Analytics
import java.util.Locale
import java.util.StringJoiner
import res.AttrRes
import res.ColorRes
import res.DimenRes
import res.DrawableRes
import res.IdRes
import res.LayoutRes
import res.StringRes
import res.StyleRes
import res.StyleableRes
import log.Logger
import model.BaseModel
import util.DateFormatter
import util.ViewHitTester

class SeqType4ScheduleWidget(context: Context, attrs: AttributeSet?) : BaseEventWidget(
    context, attrs, "SeqType4ScheduleWidget"
) {
    companion object {
        private const val TAG = "SeqType4ScheduleWidget"
        /**
         * Number of rows available; the view arrays hold this many slots.
         */
        private const val MAX_ITEM_COUNT = 2
        /**
         * Most dots in the strip; events beyond this number are counted in the label instead.
         */
        private const val MAX_CIRCLE_COUNT = 3
    }

    private lateinit var rootLayout: ConstraintLayout
    private lateinit var moreCountLayout: LinearLayout
    private lateinit var moreCountImageLayout: LinearLayout
    private lateinit var moreCountText: TextView
    private lateinit var itemLayout: LinearLayout
    /**
     * Dot diameter and side margin in pixels, truncated from the dimension values.
     */
    private val circleSize: Int
    private val circleMargin: Int
    /**
     * Slot 0 holds the first row and slot 1 the second; the circle, title and time arrays use the
     * same indices.
     */
    private val itemViews: Array<View?> = arrayOfNulls(2)
    private val circleImages: Array<ImageView?> = arrayOfNulls(2)
    private val titleViews: Array<TextView?> = arrayOfNulls(2)
    private val timeViews: Array<TextView?> = arrayOfNulls(2)
    private var isLightTheme: Boolean = false
    /**
     * Joined titles and times of the rows last filled while the widget was visible.
     */
    private var eventDescriptionText: String? = null

    private val itemClickListener = View.OnClickListener {
        // Clicks do nothing while no events are held or while the widget is not fully opaque.
        if (currentEvents.isNotEmpty() && this.alpha == 1f) {
            openCalendar(context)
            Analytics.sendEvent("102", "1013")
        } else {
            Logger.e(TAG, "mCurrentShowingEventList is empty")
        }
    }

    init {
        inflate(context, LayoutRes.seq_type4_schedule_widget, this)
        findViewById<View>(IdRes.schedule_item1).apply {
            itemViews[0] = this
            setOnClickListener(itemClickListener)
        }
        findViewById<View>(IdRes.schedule_item2).apply {
            itemViews[1] = this
            setOnClickListener(itemClickListener)
        }

        // Child views are looked up inside each row, so both rows use the same child ids.
        for (i in 0 until MAX_ITEM_COUNT) {
            circleImages[i] = itemViews[i]?.findViewById(IdRes.event_circle)
            titleViews[i] = itemViews[i]?.findViewById(IdRes.event_title)
            timeViews[i] = itemViews[i]?.findViewById(IdRes.event_time)
        }

        rootLayout = findViewById(IdRes.schedule_layout)
        itemLayout = findViewById(IdRes.schedule_item_layout)
        moreCountLayout = findViewById(IdRes.more_count_layout)
        moreCountImageLayout = findViewById(IdRes.more_count_image)
        moreCountText = findViewById(IdRes.more_count_text)
        circleSize = resources.getDimension(DimenRes.calendar_type4_more_count_circle_size).toInt()
        circleMargin = resources.getDimension(DimenRes.calendar_type4_more_count_circle_margin).toInt()
    }

    private fun setEventItem(schedules: List<BaseModel>) {
        Logger.e(TAG, "setEventItem()")
        for (i in 0 until MAX_ITEM_COUNT) {
            // Both rows are cleared first, so a row that is not filled this time keeps no text or
            // tint from an earlier list.
            titleViews[i]?.text = ""
            timeViews[i]?.text = ""
            circleImages[i]?.drawable?.clearColorFilter()
        }

        val size = schedules.size
        val joiner = StringJoiner(", ")
        for (i in 0 until size) {
            val scheduleTime = getEventText(schedules[i])
            titleViews[i]?.text = schedules[i].title
            val circle: Drawable? = circleImages[i]?.drawable
            if (circle != null) {
                // Light themes draw the circle fully opaque, dark ones at 204 of 255, about 80
                // percent.
                circle.alpha = if (isLightTheme) 255 else 204
                // SRC_IN keeps the circle's shape and replaces its colour with the event colour.
                circle.colorFilter = BlendModeColorFilter(schedules[i].color, BlendMode.SRC_IN)
            }
            circleImages[i]?.setImageDrawable(circle)
            timeViews[i]?.text = scheduleTime

            val title = titleViews[i]?.text
            // Each row adds its title and its time, so two rows give "title1, time1, title2,
            // time2".
            joiner.add("$title, $scheduleTime")
        }
        eventDescriptionText = joiner.toString()
    }

    override fun onOrientationChanged(orientation: Int) {
        adjustLayout()
    }

    fun adjustLayout() {
        val count = EventUtils.getDisplayCount(context)
        // With nothing to display, the layout from the previous call stays as it was.
        if (count == 0) {
            return
        }

        itemViews.forEachIndexed { index, _ ->
            itemViews[index]?.apply {
                val params = (this.layoutParams as LinearLayout.LayoutParams).apply {
                    this.width = resources.getDimensionPixelSize(DimenRes.calendar_type4_schedule_widget_width)
                    // Only the second row gets the gap above it.
                    if (index == 1) {
                        topMargin = resources.getDimensionPixelSize(DimenRes.calendar_type4_schedule_widget_margin_between_event)
                    }
                }
                this.layoutParams = params
            }
        }

        // A single row gets extra top padding; more rows have their padding reset to zero.
        if (count == 1) {
            itemLayout.setPadding(
                0,
                resources.getDimensionPixelSize(DimenRes.calendar_type4_one_schedule_layout_margin_bottom),
                0,
                0
            )
        } else { // reset padding
            itemLayout.setPadding(0, 0, 0, 0)
        }

        // The set is copied from the current layout, so only the item layout's constraints change
        // when it is applied.
        val constraint = ConstraintSet()
        constraint.clone(rootLayout)
        // Tying both top and bottom to the parent centres the single row vertically; otherwise the
        // rows hang below the dot strip at the top margin, with the bottom left free.
        if (count == 1) {
            constraint.clear(itemLayout.id, ConstraintSet.TOP)
            constraint.connect(itemLayout.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            constraint.connect(itemLayout.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        } else {
            val marginTop: Int = resources.getDimensionPixelSize(DimenRes.calendar_type4_schedule_layout_margin_top)
            constraint.connect(itemLayout.id, ConstraintSet.TOP, moreCountLayout.id, ConstraintSet.BOTTOM, marginTop)
            constraint.clear(itemLayout.id, ConstraintSet.BOTTOM)
        }
        constraint.applyTo(rootLayout)
    }

    override fun applyTheme(theme: Resources.Theme) {
        val value = TypedValue()
        // When the theme has no such attribute, nothing here changes, including isLightTheme.
        if (theme.resolveAttribute(AttrRes.scheduleType4Theme, value, true)) {
            // Only that one light style counts as light; any other resolved style is treated as
            // dark.
            isLightTheme = (value.resourceId == StyleRes.Theme_Light_SeqType4_Schedule)
            val array = context.obtainStyledAttributes(value.resourceId, StyleableRes.SeqType4ScheduleWidget)
            // The light colours are the fallbacks when the style lacks the attribute.
            val textColor = array.getColor(
                StyleableRes.SeqType4ScheduleWidget_commonTextColor, context.getColor(ColorRes.seq_type4_schedule_widget_text_color_light)
            )
            val moreTextColor = array.getColor(
                StyleableRes.SeqType4ScheduleWidget_moreCountTextColor, context.getColor(ColorRes.calendar_type4_more_count_text_color_light)
            )
            val backgroundDrawable =
                array.getDrawable(StyleableRes.SeqType4ScheduleWidget_moreCountBackgroundDrawable)
            val rippleId = if (isLightTheme) DrawableRes.ripple_effect_light_opacity_16 else DrawableRes.ripple_effect_dark_opacity_20

            moreCountText.setTextColor(moreTextColor)
            moreCountText.background = backgroundDrawable

            // Dots already in the strip are updated here; dots created later by updateMoreCount
            // read the same flag.
            moreCountImageLayout.children.forEach { child ->
                child.alpha = (if (isLightTheme) 1f else 0.8f)
            }

            for (i in 0 until MAX_ITEM_COUNT) {
                titleViews[i]?.setTextColor(textColor)
                timeViews[i]?.setTextColor(textColor)
                itemViews[i]?.setBackgroundResource(rippleId)

                val circle = circleImages[i]?.drawable
                if (circle != null) {
                    circle.alpha = if (isLightTheme) 255 else 204
                    circleImages[i]?.setImageDrawable(circle)
                }
            }
            // The typed array is recycled only after every value has been read from it.
            array.recycle()
        }
    }

    fun getEventText(item: BaseModel): String {
        val currentDay = CalendarManager.getInstance().getCurrentDay()
        var time = ""
        // Items of type 1 get no time text, so their row shows an empty time.
        if (item.type != 1) {
            // If today matches neither the start nor the end day, as on the middle day of a
            // three-day event, the all-day text is shown.
            if (item.isAllDay || (currentDay != item.startDay && currentDay != item.endDay)) {
                time = context.getString(StringRes.all_day)
            } else if (currentDay != item.startDay) { // show endTime
                time = "-" + DateFormatter.formatTime(context, item.endTime)
            } else if (currentDay != item.endDay) { // show startTime
                time = DateFormatter.formatTime(context, item.startTime) + "-"
            } else {
                val start = DateFormatter.formatTime(context, item.startTime)
                val end = DateFormatter.formatTime(context, item.endTime)
                time = "$start-$end"
            }
        }

        return time
    }

    fun updateMoreCount() {
        val eventList = EventUtils.getAllValidEventList(context)
        // The strip is emptied and the label hidden on every call, so nothing from a longer list
        // remains.
        moreCountImageLayout.removeAllViews()
        moreCountText.visibility = View.GONE

        // With fewer than two events, no dots are shown.
        if (eventList.size < 2) {
            return
        }

        // Example: five events give three dots and a "+2" label; two events give two dots and no
        // label.
        val count = eventList.size.coerceAtMost(MAX_CIRCLE_COUNT)
        // All dots share one params object with the same size and margins.
        val circleLayoutParams = LinearLayout.LayoutParams(circleSize, circleSize).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            leftMargin = circleMargin
            rightMargin = circleMargin
        }

        (0 until count).forEach { i ->
            val itemView = ColorCircleView(context)
            itemView.setColor(eventList[i].color)
            itemView.setSize(circleSize)
            itemView.alpha = if (isLightTheme) 1f else 0.8f
            moreCountImageLayout.addView(itemView, i, circleLayoutParams)
        }

        if (eventList.size > MAX_CIRCLE_COUNT) {
            val textBounds = Rect()
            moreCountText.apply {
                visibility = View.VISIBLE
                // The count is formatted with the default locale, so its digits follow the device
                // language.
                val moreCount = String.format(Locale.getDefault(), "%d", eventList.size - MAX_CIRCLE_COUNT)
                text = "+$moreCount"
                // The label width is set from the measured text bounds plus a side margin, so the
                // background fits the number.
                measure(0, 0)
                paint.getTextBounds(text.toString(), 0, text.length, textBounds)
                setWidth(
                    textBounds.width() + this.resources.getDimension(DimenRes.calendar_type4_more_count_text_side_margin).toInt()
                )
            }
        }
    }

    override fun isTouchInside(x: Float, y: Float): Boolean {
        // Only the two rows count as touch targets; the dot strip and label do not.
        if (itemViews[0]?.let { ViewHitTester.isInside(it, x, y) } == true) {
            return true
        }
        return itemViews[1]?.let { ViewHitTester.isInside(it, x, y) } == true
    }

    fun getEventDescription(): String? {
        // Returns null when the schedule setting is off or the widget is not visible, so text kept
        // from an earlier refresh is not returned while hidden.
        return if (PrefRepository.Setting.isDailyInformationShowSchedule() && this.visibility == View.VISIBLE) {
            eventDescriptionText
        } else {
            null
        }
    }

    override fun updateSchedule() {
        // Events are requested with MAX_ITEM_COUNT as the limit, one per row.
        val scheduleList = EventUtils.getValidEventList(context, MAX_ITEM_COUNT)
        val count = scheduleList.size
        Logger.e(TAG, "updateSchedule() - schedule event count : $count")

        when(count) {
            // With no events the whole widget is hidden; the rows and currentEvents then keep
            // their earlier content.
            0 -> this.visibility = View.GONE
            1 -> {
                this.visibility = View.VISIBLE
                findViewById<View>(IdRes.schedule_item2).visibility = View.GONE
            }
            else -> {
                this.visibility = View.VISIBLE
                findViewById<View>(IdRes.schedule_item2).visibility = View.VISIBLE
            }
        }

        // Rows and currentEvents are only refreshed while the widget is visible, so the click
        // check matches what is shown.
        if (this.visibility == View.VISIBLE) {
            setEventItem(scheduleList)
            currentEvents.clear()
            currentEvents.addAll(scheduleList)
        }
        // The listener receives the count on every call, zero included.
        scheduleChangedListener?.onScheduleChanged(count)

        // Layout and dot strip are updated even when the widget is hidden; each reads its own
        // event count from EventUtils rather than this list.
        adjustLayout()
        updateMoreCount()
    }
}
