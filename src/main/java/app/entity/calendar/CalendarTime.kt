/*
 * Wraps a java.util.Calendar that must be assigned before any other member is used. It derives a
 * weekday enum value, a "year/month/day hour:minute:second" string and a Julian day number counted
 * in the calendar's own time zone. clone() and copy() both give the result its own cloned
 * Calendar, so changing one object's calendar never moves the other. Equality and hashing defer
 * entirely to the wrapped Calendar.
 */
package app.entity.calendar

import java.util.Calendar

class CalendarTime : Cloneable {
    /**
     * Reading any derived property before this is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var calendar: Calendar

    val weekDay: WeekDay
        get() {
        // Any DAY_OF_WEEK value outside SUNDAY..SATURDAY falls back to SUNDAY.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> {
                WeekDay.SUNDAY
            }

            Calendar.MONDAY -> {
                WeekDay.MONDAY
            }

            Calendar.TUESDAY -> {
                WeekDay.TUESDAY
            }

            Calendar.WEDNESDAY -> {
                WeekDay.WEDNESDAY
            }

            Calendar.THURSDAY -> {
                WeekDay.THURSDAY
            }

            Calendar.FRIDAY -> {
                WeekDay.FRIDAY
            }

            Calendar.SATURDAY -> {
                WeekDay.SATURDAY
            }

            else -> {
                WeekDay.SUNDAY
            }
        }
    }

    fun getDateTimeString(): String {
        // MONTH is zero-based, hence the +1. Fields are not zero-padded, so seven minutes past
        // nine prints as 9:7.
        return "${calendar.get(Calendar.YEAR)}/${calendar.get(Calendar.MONTH) + 1}" +
                "/${calendar.get(Calendar.DAY_OF_MONTH)} ${calendar.get(Calendar.HOUR_OF_DAY)}" +
                ":${calendar.get(Calendar.MINUTE)}:${calendar.get(Calendar.SECOND)}"
    }

    // 2440588 is the Julian day number of 1970-01-01; negative times are floored to whole days
    val julianDayNumber: Int
        get() {
        val tt = calendar.timeInMillis
        // Shifting a negative time down by a day less one millisecond turns truncating division
        // into flooring. With zero offset, tt = -1 gives -86400000 / 86400000 = -1, so the result
        // is day 2440587 rather than 2440588.
        val time = if (tt < 0) (tt - 86400000 + 1) else tt
        // The offset comes from the unshifted instant and includes daylight saving, so day
        // boundaries fall at local midnight.
        val offset: Int = calendar.timeZone.getOffset(tt)
        return 2440588 + ((time + offset) / 86400000).toInt()
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        // super.clone() copies fields shallowly, so without the next line both objects would share
        // one Calendar.
        val item = super.clone() as CalendarTime
        item.calendar = this.calendar.clone() as Calendar
        return item
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other === null || javaClass !== other.javaClass) return false
        val compareItem = other as CalendarTime
        return this.calendar == compareItem.calendar
    }

    override fun hashCode(): Int {
        return calendar.hashCode()
    }

    fun copy(): CalendarTime {
        val copy = CalendarTime()
        copy.calendar = this.calendar.clone() as Calendar
        return copy
    }

    /**
     * A day of the week; value() is its java.util.Calendar DAY_OF_WEEK number.
     */
    enum class WeekDay(private val dayOfWeek: Int) {
        SUNDAY(Calendar.SUNDAY),
        MONDAY(Calendar.MONDAY),
        TUESDAY(Calendar.TUESDAY),
        WEDNESDAY(Calendar.WEDNESDAY),
        THURSDAY(Calendar.THURSDAY),
        FRIDAY(Calendar.FRIDAY),
        SATURDAY(Calendar.SATURDAY);

        fun value(): Int = dayOfWeek
    }
}
