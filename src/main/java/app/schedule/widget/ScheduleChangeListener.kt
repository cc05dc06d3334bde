package app.schedule.widget

/**
 * Told by a schedule view how many events it now shows.
 */
interface ScheduleChangeListener {
    fun onScheduleChanged(eventCount: Int)
}
