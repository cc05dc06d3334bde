package entity

/**
 * One row of the calendar app's holiday table: the Julian day, the calendar it belongs to and its
 * holiday type.
 */
class HolidayInfo(val day: Int, val calendarType: String, val holidayType: Int)
