package app.bratelor.device

/**
 * Tasks the device adapter posts on its handler. Kind 0 turns to the next page when animations
 * are off: the page is shown and, once bound, showItems schedules the next turn. Kind 1 lets a
 * page-turn fade go on that a touch paused.
 */
class LightSensorListener(private val adapter: BrateLorDeviceAdapter, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                adapter.pendingShowItems = true
                adapter.updateShowingList(true)
            }
            else -> adapter.animator.resume()
        }
    }
}
