/*
 * Binds a list of calendar items to rows showing a tinted dot, a title and a time text, using
 * colors and a background set on the adapter from outside. The adapter reads the caller's list
 * directly, so changes to it appear only after the caller notifies the adapter. Each bound holder
 * is recorded in boundViewHolders.
 */
package app.schedule.widget

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.resources.Layout
import app.settings.CallbackAdapter
import com.bumptech.glide.c
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe

class MonthlyScheduleAdapter(val context: Context, val events: ArrayList<ListItem>, private val clickListener: CallbackAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Left at 0, the text colors are transparent and setBackgroundResource(0) clears the
     * background, so a caller sets these before binding.
     */
    var titleColor = 0
    var timeColor = 0
    var itemBackgroundRes = 0

    val boundViewHolders = ArrayList<EventViewHolder>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        HomeModeLog.logDebug("AllOnOneMonthlyScheduleAdapter", "onCreateViewHolder")
        val view = LayoutInflater.from(context).inflate(Layout.schedule_widget_item, parent, false)
        return EventViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val eventHolder = holder as EventViewHolder
        HomeModeLog.logDebug("AllOnOneMonthlyScheduleAdapter", "onBindViewHolder")
        // A position past the end of the list leaves the holder showing whatever it showed before.
        if (position < events.size) {
            val title = events[position].title
            eventHolder.title.text = title
            eventHolder.title.setTextColor(titleColor)
            // The row's own drawable is tinted in place with SRC_IN, so the event color replaces
            // its color while its shape is kept. A null drawable skips the tint.
            val circle = eventHolder.circle.drawable

            circle?.colorFilter = BlendModeColorFilter(events[position].color, BlendMode.SRC_IN)
            eventHolder.circle.setImageDrawable(circle)
            val timeText = c.formatEventTimeRange(context, events[position])
            eventHolder.timeLocation.text = timeText
            eventHolder.timeLocation.setTextColor(timeColor)
            eventHolder.item.setBackgroundResource(itemBackgroundRes)
            setContentDescriptionSafe(eventHolder.item, c.describeTodayEvents(context))
            boundViewHolders.add(eventHolder)
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }
}
