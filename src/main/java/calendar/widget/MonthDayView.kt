/*
 * One day cell of the month grid. It inflates its layout, then shows the date number, up to three
 * coloured event dots, a "+N" count for further events and an optional today background.
 * lightTheme is read only when setEvent and setTodayBackground run, so setTheme must be called
 * before them for its effect to show.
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
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.ViewIds
import app.schedule.widget.EventDotView
import com.google.android.material.appbar.model.view.a_2
import java.util.Locale

class MonthDayView(context: Context) : FrameLayout(context, null, 0) {
    private val moreCountText: TextView
    private val dateText: TextView
    private val eventLayout: LinearLayout

    /**
     * Read once at construction and reused for every dot's size and left margin.
     */
    private val eventCircleSize: Int
    private val eventCircleMargin: Int
    var lightTheme: Boolean
    var hasEvents = false

    init {
        eventCircleSize = resources.getDimensionPixelSize(DimensionIds.calendar_month_view_event_circle_size)
        eventCircleMargin = resources.getDimensionPixelSize(DimensionIds.calendar_month_view_event_circle_margin)
        lightTheme = false

        View.inflate(context, Layout.calendar_month_view_date_layout, this)

        eventLayout = this.requireViewById(ViewIds.event_layout)
        dateText = this.requireViewById(ViewIds.date_text)
        moreCountText = this.requireViewById(ViewIds.more_count_text)
    }

    /**
     * Formats with the default locale, so the digits follow that locale.
     */
    fun setText(dateText: Int) {
        this.dateText.text = String.format(Locale.getDefault(), "%d", dateText)
    }

    fun setTheme(lightTheme: Boolean) {
        this.lightTheme = lightTheme
    }

    fun setColor(color: Int) {
        dateText.setTextColor(color)
    }

    fun setCurrentTime(visibility: Long) {
    }

    fun setCalendarOnClickListener(listener: OnDayClickListener) {
        setOnClickListener(
            a_2(
                4,
                listener,
                this
            )
        )
    }

    fun setEvent(events: List<ListItem>?) {
        // Clears dots and hides the count first, so a reused cell never keeps the previous day's
        // events.
        eventLayout.removeAllViews()
        moreCountText.visibility = GONE

        if (events == null || events.isEmpty()) {
            hasEvents = false
            return
        }

        // For example, 5 events give 3 dots and a "+2" label.
        val eventSize = events.size.coerceAtMost(3)
        val params = LinearLayout.LayoutParams(eventCircleSize, eventCircleSize)
        params.gravity = Gravity.CENTER
        // Every dot, including the first, gets the left margin.
        params.leftMargin = eventCircleMargin

        for (i in 0 until eventSize) {
            val view = EventDotView(context)
            view.setColor(events[i].color)
            view.setSize(eventCircleSize)

            // Full opacity on light theme, 0.7 on dark.
            view.setAlpha(if (lightTheme) 1.0f else 0.7f)
            eventLayout.addView(view, i, params)
        }

        if (events.size > 3) {
            val textBounds = Rect()
            val moreCountText = String.format(Locale.getDefault(), "%d", events.size - 3)
            this.moreCountText.visibility = VISIBLE
            this.moreCountText.text = "+$moreCountText"
            // Measuring with unspecified specs before reading the text bounds. The width then
            // becomes the text's bound width plus one side margin; for example, bounds 20 px and
            // margin 4 px give 24 px.
            this.moreCountText.measure(0, 0)
            this.moreCountText.alpha = if (lightTheme) 1.0f else 0.5f
            this@MonthDayView.moreCountText.paint.getTextBounds(
                this@MonthDayView.moreCountText.text.toString(), 0,
                this@MonthDayView.moreCountText.text.length, textBounds
            )
            this@MonthDayView.moreCountText.width = textBounds.width() + this@MonthDayView.moreCountText.resources.getDimensionPixelSize(DimensionIds.calendar_month_view_event_more_count_text_side_margin)
        }
        // Set whenever at least one event was given.
        hasEvents = true
    }

    /**
     * Today uses the light or dark drawable according to lightTheme; other days have the
     * background removed.
     */
    fun setTodayBackground(today: Boolean) {
        if (today) {
            dateText.setBackgroundResource(
                if (lightTheme) DrawableIds.calendar_month_view_today_background_light else DrawableIds.calendar_month_view_today_background_dark
            )
        } else {
            dateText.background = null
        }
    }
}
