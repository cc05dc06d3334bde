package com.samsung.android.homemode.external.datasource.calendar

import android.net.Uri

/**
 * The calendar app's holiday table. CalendarDataSource appends the first and last Julian day of
 * the range it asks for; each row holds day, calendarType and holidayType.
 */
object HolidayContract {
    val uri: Uri = Uri.parse("content://com.android.calendar/holidays")
}
