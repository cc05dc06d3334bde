/*
 * Holds the container, title and time text of one sequential schedule row, and sends the row's
 * clicks to the CallbackAdapter with type 1.
 */
package app.schedule.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.settings.CallbackAdapter

class SequentialEventViewHolder(view: View, clickListener: CallbackAdapter) :
    RecyclerView.ViewHolder(view) {

    /**
     * No circle view is looked up, so this holder fits a layout that has none.
     */
    val item = itemView.requireViewById<LinearLayout>(ViewIds.event_item)
    val title = itemView.requireViewById<TextView>(ViewIds.event_title)
    val timeLocation = itemView.requireViewById<TextView>(ViewIds.event_time_location)

    init {
        item.setOnClickListener(EventClickListener(clickListener, 1))
    }
}
