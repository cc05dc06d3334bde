/*
 * Background action that CalendarBaseView.updateView runs. Type 0 performs full initialisation on
 * the io thread, type 1 calls onUpdateComplete, and any other type calls refreshLayout.
 */
package calendar.widget

import app.log.HomeModeLog
import io.reactivex.functions.Action

class CalendarTaskRunnable(val view: CalendarBaseView, val type: Int) : Action {
    override fun run() {
        when (type) {
            0 -> {
                initCalendarData()
            }
            1 -> {
                view.onUpdateComplete()
            }
            else -> {
                view.refreshLayout()
            }
        }
    }

    /**
     * Dates come before events and colours, and onCalendarReady runs last, once all three are
     * filled in.
     */
    private fun initCalendarData() {
        HomeModeLog.logInfo(view.logTag, "initCalendarData()")
        view.updateDates()
        view.updateEvents()
        view.setColorValueViaTheme(view.context.theme)
        view.onCalendarReady()
    }
}
