/*
 * Forwards a click on an event row to the CallbackAdapter's logAndRefresh, both for type 0 and for
 * any other type.
 */
package app.schedule.widget

import android.view.View
import app.settings.CallbackAdapter

class EventClickListener(clickListener: CallbackAdapter, type: Int) : View.OnClickListener {

    private val type: Int
    private val clickListener: CallbackAdapter

    init {
        this.clickListener = clickListener
        this.type = type
    }

    override fun onClick(v: View?) {

        when (type) {
            0 -> clickListener.logAndRefresh()
            else -> clickListener.logAndRefresh()
        }
    }
}
