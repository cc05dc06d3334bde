/*
 * Stand-in for the device's calendar provider (authority "com.android.calendar", the calendar
 * app's storage): it keeps calendars, events, tasks and holidays in an in-memory database that the
 * start or a test fills through the content resolver, expands the events into the day-based
 * instances that CalendarContract.Instances.CONTENT_BY_DAY_URI answers (as the platform provider
 * does, all-day events in UTC, other events in the device's time zone), and tells the observers
 * of CalendarContract.Events.CONTENT_URI about every change.
 * Paths: calendars, events, instances/whenbyday/<startDay>/<endDay>, syncTasks, holidays (insert)
 * and holidays/<startDay>/<endDay> (query, rows whose Julian day lies in the range).
 */
package com.android.providers.calendar

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract
import java.util.Calendar
import java.util.TimeZone

class CalendarProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE Calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT, name TEXT, calendar_displayName TEXT, calendar_color INTEGER, visible INTEGER NOT NULL DEFAULT 1)")
        db.execSQL("CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id INTEGER NOT NULL, title TEXT, eventLocation TEXT, dtstart INTEGER NOT NULL, dtend INTEGER NOT NULL, allDay INTEGER NOT NULL DEFAULT 0, eventColor INTEGER, eventTimezone TEXT, deleted INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE Instances (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_id INTEGER, begin INTEGER, end INTEGER, startDay INTEGER, endDay INTEGER, startMinute INTEGER, endMinute INTEGER)")
        db.execSQL(
            "CREATE VIEW view_instances AS SELECT Instances._id AS _id, event_id, begin, end, startDay, endDay, " +
                "startMinute, endMinute, title, eventLocation, allDay, deleted, calendar_id, account_type, account_name, " +
                "visible, COALESCE(eventColor, calendar_color) AS displayColor " +
                "FROM Instances JOIN Events ON Events._id = event_id JOIN Calendars ON Calendars._id = calendar_id"
        )
        db.execSQL("CREATE TABLE Tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, subject TEXT, due_date INTEGER, utc_due_date INTEGER, accountKey INTEGER NOT NULL DEFAULT 0, start_date INTEGER, utc_start_date INTEGER, secTaskColor INTEGER NOT NULL DEFAULT 0, secAccountColor INTEGER NOT NULL DEFAULT 0, secTaskColorIndex INTEGER, importance INTEGER NOT NULL DEFAULT 0, selected INTEGER NOT NULL DEFAULT 1, groupSelected INTEGER NOT NULL DEFAULT 1, deleted INTEGER NOT NULL DEFAULT 0, complete INTEGER NOT NULL DEFAULT 0)")
        db.execSQL("CREATE TABLE Holidays (_id INTEGER PRIMARY KEY AUTOINCREMENT, day INTEGER NOT NULL, calendarType TEXT, holidayType INTEGER NOT NULL DEFAULT 0)")
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val segments = uri.pathSegments
        return when (matcher.match(uri)) {
            INSTANCES_BY_DAY -> {
                rebuildInstances()
                // Instances that touch the day range, as the platform's by-day table answers.
                val where = listOfNotNull(selection?.let { "($it)" }, "startDay <= ? AND endDay >= ?").joinToString(" AND ")
                val args = (selectionArgs ?: emptyArray()) + arrayOf(segments[3], segments[2])
                db.query("view_instances", projection, where, args, null, null, sortOrder)
            }
            HOLIDAYS_BY_DAY -> {
                val where = listOfNotNull(selection?.let { "($it)" }, "day >= ? AND day <= ?").joinToString(" AND ")
                db.query("Holidays", projection, where, (selectionArgs ?: emptyArray()) + arrayOf(segments[1], segments[2]), null, null, sortOrder)
            }
            else -> db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder)
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insertOrThrow(table(uri), null, values)
        changed()
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        db.update(table(uri), values, selection, selectionArgs).also { if (it > 0) changed() }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        db.delete(table(uri), selection, selectionArgs).also { if (it > 0) changed() }

    override fun getType(uri: Uri): String? = null

    private fun table(uri: Uri): String = when (matcher.match(uri)) {
        CALENDARS -> "Calendars"
        EVENTS -> "Events"
        TASKS -> "Tasks"
        HOLIDAYS -> "Holidays"
        else -> throw IllegalArgumentException("Unknown URL $uri")
    }

    private fun changed() {
        context!!.contentResolver.notifyChange(CalendarContract.Events.CONTENT_URI, null)
    }

    /**
     * One instance per event (events do not repeat here). Days are Julian days in the device's
     * zone, or in UTC for all-day events; an end at midnight counts as minute 1440 of the day
     * before, so an event never spills into a day it does not cover.
     */
    private fun rebuildInstances() {
        db.delete("Instances", null, null)
        db.query("Events", arrayOf("_id", "dtstart", "dtend", "allDay"), null, null, null, null, null).use { c ->
            while (c.moveToNext()) {
                val zone = if (c.getInt(3) != 0) TimeZone.getTimeZone("UTC") else TimeZone.getDefault()
                val begin = c.getLong(1)
                val end = c.getLong(2)
                val startDay = julianDay(begin, zone)
                var endDay = julianDay(end, zone)
                var endMinute = minuteOfDay(end, zone)
                if (endMinute == 0 && endDay > startDay) {
                    endMinute = 24 * 60
                    endDay -= 1
                }
                db.insert("Instances", null, ContentValues().apply {
                    put("event_id", c.getLong(0))
                    put("begin", begin)
                    put("end", end)
                    put("startDay", startDay)
                    put("endDay", endDay)
                    put("startMinute", minuteOfDay(begin, zone))
                    put("endMinute", endMinute)
                })
            }
        }
    }

    private fun julianDay(millis: Long, zone: TimeZone): Int =
        Math.floorDiv(millis + zone.getOffset(millis), 86_400_000L).toInt() + 2_440_588

    private fun minuteOfDay(millis: Long, zone: TimeZone): Int =
        Calendar.getInstance(zone).apply { timeInMillis = millis }.let { it[Calendar.HOUR_OF_DAY] * 60 + it[Calendar.MINUTE] }

    companion object {
        const val AUTHORITY = "com.android.calendar"
        private const val CALENDARS = 1
        private const val EVENTS = 2
        private const val INSTANCES_BY_DAY = 3
        private const val TASKS = 4
        private const val HOLIDAYS = 5
        private const val HOLIDAYS_BY_DAY = 6
        private val matcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "calendars", CALENDARS)
            addURI(AUTHORITY, "events", EVENTS)
            addURI(AUTHORITY, "instances/whenbyday/#/#", INSTANCES_BY_DAY)
            addURI(AUTHORITY, "syncTasks", TASKS)
            addURI(AUTHORITY, "holidays", HOLIDAYS)
            addURI(AUTHORITY, "holidays/#/#", HOLIDAYS_BY_DAY)
        }
    }
}
