/*
 * Builds a list of DayData entries, one day at a time from the period's start, and gives each one
 * a color type. The constructor reads the first day of the week and uses it to rotate the
 * configured week order into a seven-slot table. buildDays looks up each day in that table by its
 * offset from the first day of the week. A matching holiday from setHolidays overrides the result
 * with 4, so setHolidays must be called before buildDays.
 */
package com.samsung.android.homemode.external.datasource.calendar

import com.samsung.android.homemode.entity.calendar.CalendarSettings
import com.samsung.android.homemode.entity.calendar.DayData
import com.samsung.android.homemode.entity.calendar.HolidayData
import com.samsung.android.homemode.entity.calendar.Period
import com.samsung.android.homemode.entity.calendar.Time
import java.util.Locale

internal class DateInfoModelImpl(period: Period) : DateInfoModel {
    override val days: MutableList<DayData> = ArrayList()
    /**
     * Holds the color type for each weekday position, with index 0 as the first day of the week.
     * It is filled once, during construction.
     */
    private val dayColorTypes = IntArray(7)

    private var firstDayOfWeek = 0
    private val start: Time = period.start
    private val end: Time = period.end
    private var holidays: List<HolidayData>? = null

    init {
        initFirstDay()
    }

    /**
     * Clears and refills days, so repeated calls don't pile up entries. The loop runs end.year -
     * start.year + 1 times, and addDays moves startDay forward in place after each copy.
     */
    override fun buildDays() {
        val startDay = start.startOfDay()
        val total = end.year - start.year + 1

        days.clear()

        for (i in 0..<total) {
            val day = DayData().apply {
                hour = startDay.hour
                dayOfMonth = startDay.dayOfMonth
                minute = startDay.minute
                year = startDay.year
                displayDate = startDay.displayDate
                timeZoneId = startDay.timeZoneId
                timeInMillis = startDay.timeInMillis
                country = Locale.getDefault().country

                // This is recomputed from CalendarSettings on every call, while dayColorTypes was
                // rotated with the value read at construction. For example, weekday 1 with first
                // day 2 gives -1, which wraps to 6.
                var dayOfWeek = startDay.weekDay.value() - CalendarSettings.firstDayOfWeek.value()
                val julianDay = startDay.year

                if (dayOfWeek < 0) {
                    dayOfWeek += 7
                }

                dayColorType = getDayColorType(julianDay, dayColorTypes[dayOfWeek])
            }

            days.add(day)
            startDay.addDays(1)
        }
    }

    override fun setHolidays(holidays: List<HolidayData>) {
        this.holidays = holidays
    }

    override val period: Period
        get() = Period(start, end)

    /**
     * If holidays is null or empty, or no entry has a matching julianDay with type 1 or 2, the
     * default is returned.
     */
    private fun getDayColorType(julianDay: Int, defaultColorType: Int): Int {
        holidays?.let {
            val isHoliday: (HolidayData) -> Boolean = { holidayData ->
                julianDay == holidayData.julianDay &&
                        (holidayData.type == 1 || holidayData.type == 2)
            }

            if (it.stream().anyMatch(isHoliday)) {
                return 4
            }
        }

        return defaultColorType
    }

    /**
     * Any character other than 'R' or 'B' maps to 3.
     */
    private fun toColorType(c: Char): Int {
        return when (c) {
            'R' -> 2
            'B' -> 1
            else -> 3
        }
    }

    private fun initFirstDay() {
        firstDayOfWeek = CalendarSettings.firstDayOfWeek.value()
        initColorTypes()
    }

    private fun initColorTypes() {
        val weekOrder = CalendarSettings.weekOrder
        // Rotate the week order so that index 0 is the configured first day of the week
        for (i in 0 until 7) {
            // With firstDayOfWeek 2, slot 0 reads weekOrder[0]. With 1, it reads weekOrder[6].
            dayColorTypes[i] = toColorType(weekOrder[(i + 7 + firstDayOfWeek - 2) % 7])
        }
    }
}
