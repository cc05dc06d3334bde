package calendar

/**
 * Told when a calendar day view is tapped (MonthDayView and WeekViewDay, through the merged click
 * listener a_2 kinds 4 and 6); hasEvents says whether that day shows any event.
 */
fun interface OnDayClickListener {
    fun onDayClick(hasEvents: Boolean)
}
