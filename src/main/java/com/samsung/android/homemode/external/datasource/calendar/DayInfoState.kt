package com.samsung.android.homemode.external.datasource.calendar

import app.core.MultiRoleTask
import app.entity.calendar.CalendarTime
import app.entity.calendar.LayoutRecord
import entity.HolidayInfo

/**
 * Working state of CalendarDataSource.getDayInfo for one range: its start and end, the holidays
 * found in it, the day records built for it, and the colour flag of each weekday (index 0 is the
 * locale's first day of the week; 1 Saturday colour, 2 Sunday colour, 3 weekday colour).
 */
class DayInfoState(calendarTimes: MultiRoleTask) {
    val start: CalendarTime = calendarTimes.primary as CalendarTime
    val end: CalendarTime = calendarTimes.secondary as CalendarTime
    var holidays: List<HolidayInfo> = emptyList()
    val days: ArrayList<LayoutRecord> = ArrayList()
    val colorTable = IntArray(7)

    init {
        // The weekday colour string lists Monday to Sunday ('R' red, 'B' blue, others plain). It
        // is turned so that index 0 is the first day of the week: with Sunday (1) first, index 0
        // reads the string's last character.
        val weekOrder = WeekdayColorFeature.getWeekdayColorString()
        val firstDayOfWeek = CalendarDataSource.getFirstDayOfWeek().value()
        for (i in 0 until 7) {
            colorTable[i] = when (weekOrder[(i + 7 + firstDayOfWeek - 2) % 7]) {
                'R' -> 2
                'B' -> 1
                else -> 3
            }
        }
    }
}
