/*
 * Turns task rows from a cursor into all-day TimestampItem entries and builds the selection string
 * for tasks due within a time window. toTaskItem reads columns by position, so the cursor must be
 * queried with projection. secondaryColorSupported decides both whether the color columns are read
 * and how the item color is resolved. toTaskItem moves the caller's CalendarTime to each task's
 * due date to get its Julian day.
 */
package com.samsung.android.homemode.external.datasource.calendar

import android.content.Context
import android.database.Cursor
import androidx.core.content.ContextCompat
import app.system.FloatingFeatures
import app.resources.ColorIds
import app.resources.Strings
import app.entity.calendar.AccountColorIds
import app.entity.calendar.CalendarTime
import app.entity.calendar.TimestampItem
import app.core.MultiRoleTask

object TaskQuery {
    /**
     * Read once, when the object is first used, and fixed for the process from then on.
     */
    @JvmField
    val secondaryColorSupported = FloatingFeatures.isCalendarEventColorChangeSupported()

    /**
     * toTaskItem reads by index: 0 id, 1 subject, 2 due date, 3 utc due date, 4 accountKey, 5 and
     * 6 start dates, 7 task color and 8 account color.
     */
    @JvmField
    val projection =
        mutableListOf(
            "_id",
            "subject",
            "due_date",
            "utc_due_date",
            "accountKey",
            "start_date",
            "utc_start_date",
            "secTaskColor",
            "secAccountColor",
        ).apply {
            if (secondaryColorSupported) {
                add("secTaskColor")
                add("secAccountColor")
            }
        }.toTypedArray()

    /**
     * Maps the current row into a TimestampItem: startValue holds accountKey, endValue and color
     * hold the resolved color, and startDay/endDay hold the Julian day of the due date.
     */
    @JvmStatic
    fun toTaskItem(
        cursor: Cursor,
        context: Context,
        calendarTime: CalendarTime,
    ): TimestampItem {
        var subject: String?
        var timestampItem = TimestampItem()
        cursor.getLong(0)
        subject = cursor.getString(1)
        // A null or blank subject shows the localized my_task string instead.
        if (subject.isNullOrBlank()) {
            subject = context.getString(Strings.my_task)
        }
        timestampItem.title = subject
        if (!cursor.isNull(2)) {
            cursor.getLong(2)
        }
        val utcDueDate = if (cursor.isNull(3)) null else cursor.getLong(3)
        timestampItem.timestamp = utcDueDate
        // startValue carries the accountKey, which is reused below to pick a palette color.
        timestampItem.startValue = cursor.getInt(4)
        cursor.getLong(5)
        cursor.getLong(6)
        if (secondaryColorSupported) {
            val accountKey = timestampItem.startValue
            var secTaskColor = cursor.getInt(7)
            var secAccountColor = cursor.getInt(8)
            // Zero means no stored account color. The palette index is accountKey mod 8, and keys
            // of 0 or below use index 0. For example, key 11 gives index 3.
            if (secAccountColor == 0) {
                secAccountColor = if (accountKey <= 0) {
                    context.getColor(AccountColorIds.accountColors[0])
                } else {
                    context.getColor(AccountColorIds.accountColors[accountKey % 8])
                }
            }
            // A task with no color of its own takes the account color; event_center is used only
            // if that is still zero.
            if (secTaskColor == 0) {
                secTaskColor = if (secAccountColor == 0) {
                    ContextCompat.getColor(context, ColorIds.event_center)
                } else {
                    secAccountColor
                }
            }
            timestampItem.endValue = secTaskColor
            val columnIndex = cursor.getColumnIndex("secTaskColorIndex")
            if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
                cursor.getInt(columnIndex)
            }
        } else {
            val accountKey = timestampItem.startValue
            // Without the color columns, the color comes only from the account palette, using the
            // same mod-8 rule.
            timestampItem.endValue = if (accountKey <= 0) {
                context.getColor(AccountColorIds.accountColors[0])
            } else {
                context.getColor(AccountColorIds.accountColors[accountKey % 8])
            }
        }
        timestampItem.color = timestampItem.endValue
        // This mutates the caller's calendarTime, which endDay is read from just below.
        utcDueDate?.let {
            calendarTime.calendar.setTimeInMillis(it)
        }
        // A null utcDueDate leaves calendarTime where the caller last set it, so the day comes
        // from that earlier time.
        timestampItem.endDay = calendarTime.julianDayNumber
        // The task becomes a single all-day entry on its due day, with both minutes at zero.
        timestampItem.startDay = timestampItem.endDay
        timestampItem.startMinute = 0
        timestampItem.endMinute = 0
        timestampItem.allDay = true
        return timestampItem
    }

    @JvmStatic
    fun buildDueTodaySelection(pair: MultiRoleTask): String {
        // The window is widened by one day on each side. If primary and secondary both hold T, it
        // matches due dates in [T − 86400000, T + 86400000). Both roles must hold CalendarTime, or
        // the cast throws ClassCastException.
        val oneDay = 86400000L
        val times = pair.primary as CalendarTime
        val times2 = pair.secondary as CalendarTime
        return "selected = 1 AND groupSelected = 1 AND deleted = 0 AND complete = 0 AND utc_due_date IS NOT NULL AND utc_due_date >= " + (times.calendar.timeInMillis - oneDay) + " AND utc_due_date < " + (times2.calendar.timeInMillis + oneDay)
    }
}
