/*
 * Holds the views of one monthly schedule row, looked up once at creation, and sends the row's
 * clicks to the shared CallbackAdapter with type 0.
 */
package app.schedule.widget

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.settings.CallbackAdapter

class EventViewHolder(view: View, clickListener: CallbackAdapter) :
    RecyclerView.ViewHolder(view) {

    /**
     * requireViewById throws if the inflated layout lacks any of these ids, so the layout must
     * contain all four.
     */
    val item = itemView.requireViewById<LinearLayout>(ViewIds.event_item)
    val circle = itemView.requireViewById<ImageView>(ViewIds.event_circle)
    val title = itemView.requireViewById<TextView>(ViewIds.event_title)
    val timeLocation = itemView.requireViewById<TextView>(ViewIds.event_time_location)

    init {
        item.setOnClickListener(EventClickListener(clickListener, 0))
    }
}
