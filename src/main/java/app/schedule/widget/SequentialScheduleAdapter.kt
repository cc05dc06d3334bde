/*
 * Binds calendar items to rows with a title and a time text. It works like the monthly adapter,
 * but it inflates seq_type2_schedule_widget_item, creates SequentialEventViewHolder and draws no
 * colored dot. Colors and background come from fields a caller sets before binding, and each bound
 * holder is recorded in boundViewHolders.
 */
package app.schedule.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.entity.calendar.ListItem
import app.log.HomeModeLog
import app.resources.Layout
import app.settings.CallbackAdapter
import com.bumptech.glide.c
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe

class SequentialScheduleAdapter(val context: Context, val events: ArrayList<ListItem>, private val clickListener: CallbackAdapter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var titleColor = 0
    var timeColor = 0
    var itemBackgroundRes = 0

    val boundViewHolders = ArrayList<SequentialEventViewHolder>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        HomeModeLog.logDebug("SequentialType2ScheduleAdapter", "onCreateViewHolder")
        val view = LayoutInflater.from(context).inflate(Layout.seq_type2_schedule_widget_item, parent, false)
        return SequentialEventViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates SequentialEventViewHolder,
        // whatever viewType is.
        val eventHolder = holder as SequentialEventViewHolder
        // An out-of-range position leaves the holder's previous content in place.
        if (position < events.size) {
            val model = events[position]
            val title = model.title
            eventHolder.title.text = title
            eventHolder.title.setTextColor(titleColor)
            val timeText = c.formatEventTimeRange(context, model)
            eventHolder.timeLocation.text = timeText
            eventHolder.timeLocation.setTextColor(timeColor)
            eventHolder.item.setBackgroundResource(itemBackgroundRes)
            // Every row gets the same description from c.describeTodayEvents(context) rather than
            // one built from its own item.
            setContentDescriptionSafe(eventHolder.item, c.describeTodayEvents(context))
            boundViewHolders.add(eventHolder)
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }
}
