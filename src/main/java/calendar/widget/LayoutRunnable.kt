/*
 * Runnable posted against SequentialType1CalendarLayout. Type 0 starts the page hide animation and
 * stops the view; any other type calls applyContentState(false).
 */
package calendar.widget

class LayoutRunnable(val view: SequentialType1CalendarLayout, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                view.pageListener?.startHideAnimation()
                view.stop()
            }
            else -> {
                view.applyContentState(false)
            }
        }
    }
}
