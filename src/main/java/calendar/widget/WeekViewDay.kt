/*
 * One day cell of the week view. It inflates its layout and shows a top label, a stroked date
 * number and an event row of up to three dots plus a "+N" count. Dot size, gaps, row height and
 * count text come from the 3-days dimension set, or from the today set when today is true. Text
 * sizes passed in are in pixels, since unit 0 is TypedValue.COMPLEX_UNIT_PX.
 */
package calendar.widget

import calendar.OnDayClickListener
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import app.schedule.widget.EventDotView
import com.google.android.material.appbar.model.view.a_2
import com.samsung.android.homemode.ui.widget.calendar.CalendarStrokedTextView
import java.util.Locale

class WeekViewDay(context: Context) : FrameLayout(context, null, 0) {
    val topTextView: TextView
    private val dateText: CalendarStrokedTextView
    private val eventViewLayout: LinearLayout
    private val circleLayout: LinearLayout
    private val moreCountText: TextView
    var hasEvents = false;

    init {
        HomeModeLog.logInfo("WeekViewDay", "init() ")
        View.inflate(context, Layout.weekly_view_week_date_layout, this)
        topTextView = requireViewById(ViewIds.top_text)
        dateText = requireViewById(ViewIds.date_text)
        eventViewLayout = requireViewById(ViewIds.event_view_layout)
        circleLayout = requireViewById(ViewIds.circle_layout)
        moreCountText = requireViewById(ViewIds.more_count_text)
    }

    fun setDateText(day: Int) {
        dateText.text = String.format(Locale.getDefault(), "%d", day)
    }

    fun setDateTextSize(size: Float) {
        dateText.setTextSize(0, size)
    }

    fun setDateBottomMargin(bottomMargin: Int) {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. The params are replaced whole,
        // so only the bottom margin given here is kept.
        dateText.layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
            this.bottomMargin = bottomMargin
        }
    }

    fun setEvents(events: List<ListItem>?, today: Boolean) {
        // Resets dots, count and row visibility, so an empty or null list leaves the row hidden
        // and hasEvents false.
        circleLayout.removeAllViews()
        moreCountText.visibility = GONE
        eventViewLayout.visibility = GONE
        if (events.isNullOrEmpty()) {
            hasEvents = false
            return
        }

        val eventSize = events.size.coerceAtMost(3)
        // These five values are the 3-days defaults; today overrides every one of them. The count
        // text size uses getDimensionPixelOffset, which truncates instead of rounding.
        var itemTextSize = resources.getDimensionPixelSize(DimensionIds.week_view_day_for_3_days_event_height)
        var eventCircleSize = resources.getDimensionPixelSize(DimensionIds.week_view_day_for_3_days_event_circle)
        var itemMargin = resources.getDimensionPixelSize(DimensionIds.week_view_day_for_3_days_event_margin)
        var textSideMargin = resources.getDimensionPixelSize(DimensionIds.week_view_day_for_3_days_more_text_side_margin)
        var textSize = resources.getDimensionPixelOffset(DimensionIds.week_view_day_for_3_days_more_text_size).toFloat()

        if (today) {
            itemTextSize = resources.getDimensionPixelSize(DimensionIds.week_view_day_today_event_height)
            eventCircleSize = resources.getDimensionPixelSize(DimensionIds.week_view_day_today_event_circle)
            itemMargin = resources.getDimensionPixelSize(DimensionIds.week_view_day_today_event_margin)
            textSideMargin = resources.getDimensionPixelSize(DimensionIds.week_view_day_today_more_text_side_margin)
            textSize = resources.getDimensionPixelOffset(DimensionIds.week_view_day_today_more_text_size).toFloat()
        }

        eventViewLayout.visibility = VISIBLE
        // The event row spans the full width and is itemTextSize pixels tall.
        eventViewLayout.layoutParams = LinearLayout.LayoutParams(-1, itemTextSize)
        val params = LinearLayout.LayoutParams(eventCircleSize, eventCircleSize)
        params.gravity = Gravity.CENTER


        for (i in 0 until eventSize) {
            // Each dot gets its own copy of the params. Only dots after the first get the gap, so
            // three dots have two gaps.
            val dotParams = LinearLayout.LayoutParams(params)
            if (i > 0) dotParams.leftMargin = itemMargin

            val weekDayEvent = EventDotView(context).apply {
                setColor(events[i].color)
                setSize(eventCircleSize)
                // A fixed 0.7 alpha, whatever the theme.
                setAlpha(0.7f)
            }
            circleLayout.addView(weekDayEvent, i, dotParams)
        }
        if (events.size > 3) {
            val textBounds = Rect()
            // For example, 7 events give "+4".
            val dateText = "+" + String.format(Locale.getDefault(), "%d", events.size - 3)
            val params1 = LinearLayout.LayoutParams(-2, -2)
            params1.leftMargin = itemMargin
            moreCountText.layoutParams = params1
            moreCountText.visibility = VISIBLE
            moreCountText.text = dateText
            moreCountText.setTextSize(0, textSize)
            moreCountText.measure(0, 0)
            moreCountText.alpha = 0.5f
            moreCountText.paint.getTextBounds(
                moreCountText.text.toString(), 0, moreCountText.text.length, textBounds
            )
            // Side margin on both sides; for example, bounds 18 px and margin 3 px give a width of
            // 24 px.
            moreCountText.width = textBounds.width() + textSideMargin * 2
        }
        hasEvents = true
    }

    fun setTopText(sequence: CharSequence?) {
        // The label is made visible even when the sequence is null.
        topTextView.text = sequence
        topTextView.visibility = VISIBLE
    }

    fun setColor(color: Int) {
        // The top label and the date share one colour.
        topTextView.setTextColor(color)
        dateText.setTextColor(color)
    }

    fun setTopTextSize(size: Float) {
        topTextView.setTextSize(0, size)
    }

    fun setTopTextAppearance(resId: Int) {
        topTextView.setTextAppearance(resId)
    }

    fun setCurrentTime(visibility: Long) {}

    fun setCalendarOnClickListener(listener: OnDayClickListener) {
        this.setOnClickListener(a_2(6, listener, this))
    }

}
