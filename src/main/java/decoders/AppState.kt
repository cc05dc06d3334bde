package decoders

import app.calendar.CalendarRepository
import app.settings.SystemEventReceiver
import com.samsung.android.homemode.external.datasource.photo.sems.SharedDataSource
import com.samsung.android.homemode.infra.manager.ContextHolder
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager

class AppState(val kind: Int) : Runnable {
    /**
     * Kind 24 is CalendarDataSource's change handler, run when the calendar provider's events
     * change: the calendar info is marked stale before the observers are told, so one that reads
     * back gets fresh data.
     */
    override fun run() {
        when (kind) {
            24 -> {
                CalendarRepository.calendarInfoStale = true
                CalendarRepository.observers.forEach { it.onCalendarInfoChanged() }
            }
        }
    }

    /**
     * Kind 20 is ContextHolder's pool: the one ContextHolder of the process, made on first use
     * under the class lock (sInstance is volatile, so the unlocked read is safe).
     */
    fun current(): ContextHolder {
        ContextHolder.sInstance?.let { return it }
        synchronized(ContextHolder::class.java) {
            return ContextHolder.sInstance ?: ContextHolder().also { ContextHolder.sInstance = it }
        }
    }

    companion object {
        /**
         * Kind 23 marks SharedDataSource's shared-album notification receiver: the data source
         * that pushed shared items are reported to, and the receiver registered for them.
         */
        @JvmField
        var dataSource: SharedDataSource? = null

        @JvmField
        var receiver: SystemEventReceiver? = null

        /**
         * Letter spacing of a clock number: 10 to 19 (and the hour 1 on a 12-hour clock) get none,
         * every other value 0.03.
         */
        @JvmStatic
        fun getLetterSpacing(value: Int, isHour: Boolean): Float =
            if (value in 10..<20 || isHour && value == 1 && !DateTimeChangeManager.is24HourFormat) 0.0f else 0.03f
    }
}
