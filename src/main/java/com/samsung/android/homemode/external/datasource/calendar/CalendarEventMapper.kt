/*
 * Turns one calendar instance row into a ListItemData. It reads columns by fixed position in
 * eventProjection, fills in a default title and color where the row lacks them, swaps the color
 * through CalendarColorMap and sets a status from the calendar id. CalendarDataSource supplies the
 * projection, the defaults and the three ids.
 */
package com.samsung.android.homemode.external.datasource.calendar

import android.database.Cursor
import android.text.TextUtils
import app.entity.calendar.ListItem
import app.entity.calendar.ListItemData

object CalendarEventMapper {
    /** Columns read from calendar instances; the indices are used by [fromCursor]. */
    val eventProjection = arrayOf(
        "_id", "event_id", "title", "displayColor", "allDay", "begin", "end", "startDay",
        "endDay", "account_type", "startMinute", "endMinute", "calendar_id", "eventLocation"
    )

    /** Columns of a calendar account row. */
    val accountProjection = arrayOf("_id", "account_name", "account_type", "name")

    /**
     * The cursor must come from a query using eventProjection, because every read is positional:
     * reordering that array shifts each field read here.
     */
    fun fromCursor(cursor: Cursor,
                   defaultTitle: String,
                   defaultColor: Int,
                   primary: String,
                   secondary: String,
                   tertiary: String
    ) : ListItemData {
        return ListItemData().apply {
            items = ArrayList<ListItem>()
            summary = ""
            status = 0
            cursor.getLong(0).also { id ->
                cursor.getLong(1).also { value ->
                    title = cursor.getString(2)
                    // isEmpty treats null as empty, so a missing title also gets defaultTitle.
                    if (TextUtils.isEmpty(title)) {
                        title = defaultTitle
                    }
                    allDay = cursor.getInt(4) != 0
                    beginMillis = cursor.getLong(5)
                    endMillis = cursor.getLong(6)
                    startDay = cursor.getInt(7)
                    endDay = cursor.getInt(8)
                    cursor.getString(9).also {
                        startMinute = cursor.getInt(10)
                        endMinute = cursor.getInt(11)
                        val calendarId = cursor.getString(12)
                        // The first match wins; an id matching none of the three leaves status at
                        // 0.
                        if (calendarId == primary) {
                            status = 1
                        } else if (calendarId == secondary) {
                            status = 2
                        } else if (calendarId == tertiary) {
                            status = 3
                        }
                        color = defaultColor
                        // A null displayColor uses defaultColor. Otherwise a color listed in
                        // CalendarColorMap is replaced, and any other color is kept as is.
                        color = if (!cursor.isNull(3)) {
                            CalendarColorMap.colorMap[cursor.getInt(3)] ?: cursor.getInt(3)
                        } else
                            defaultColor
                        // Column 13 is eventLocation, so summary carries the event's location.
                        summary = cursor.getString(13)
                    }
                }
            }
        }
    }
}
