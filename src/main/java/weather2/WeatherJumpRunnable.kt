package weather2

/**
 * Moves the manager's target view to a new place by a big jump and runs again 60 s later, the
 * same delay WeatherPresenter.scheduleJumpRefresh uses for the first run.
 */
class WeatherJumpRunnable(val manager: WeatherJumpManager) : Runnable {
    override fun run() {
        val view = manager.targetView ?: return
        val paddingSet = manager.getBigJumpPaddingSet()
        view.setPaddingRelative(paddingSet.start, view.paddingTop, view.paddingEnd, paddingSet.bottom)
        manager.jumpCount++
        manager.handler.postDelayed(this, 60000L)
    }
}
