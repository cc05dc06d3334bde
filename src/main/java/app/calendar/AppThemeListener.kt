package app.calendar

/**
 * Observer of CalendarRepository. Both calls come after the repository marked its caches stale,
 * so a listener that reads back gets fresh data.
 */
interface AppThemeListener {
    /**
     * The day information (dates, holidays) changed, e.g. after a date or time zone change.
     */
    fun onDayInfoChanged()

    /**
     * The calendar events changed, or the show-schedule setting did.
     */
    fun onCalendarInfoChanged()
}
