package app.dispatch

import android.content.Context
import android.provider.CalendarContract
import app.log.HomeModeLog
import com.samsung.android.homemode.external.datasource.calendar.CalendarEventMapper

/**
 * Holder shared by several small layouts whose view bindings were merged into one class: the root
 * view and the views looked up in it. kind tells which layout it was built for (18 the popup list
 * item: check icon + text, 20 the swipe guide: left + right indicator).
 */
class MultiTypeHolder(val root: Any?, val tertiary: Any?, val kind: Int, val primary: Any?) {
    var secondary: Any? = null
    var quaternary: Any? = null

    /**
     * setting_daily_info: back button, type list, done button and top guideline.
     */
    constructor(root: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?, primary: Any?) :
        this(root, tertiary, 0, primary) {
        this.secondary = secondary
        this.quaternary = quaternary
    }

    /**
     * Kind 8, the calendars CalendarDataSource marks events of: the _id (as a string, the form of
     * an instance's calendar_id) of the holiday calendar in secondary, of the birthday calendar in
     * tertiary and of the anniversary calendar in primary. A calendar that is missing, or a failed
     * query, leaves "".
     */
    constructor(context: Context, kind: Int) : this(
        null,
        findCalendarId(context, "birthday"),
        kind,
        findCalendarId(context, "anniversary")
    ) {
        this.secondary = findCalendarId(context, "holiday")
    }

    companion object {
        /**
         * The _id of the first calendar whose account_type is accountType, read with
         * CalendarEventMapper.accountProjection.
         */
        private fun findCalendarId(context: Context, accountType: String): String {
            try {
                context.contentResolver.query(
                    CalendarContract.Calendars.CONTENT_URI,
                    CalendarEventMapper.accountProjection,
                    "account_type = ?",
                    arrayOf(accountType),
                    "_id"
                )?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        return cursor.getLong(0).toString()
                    }
                }
            } catch (e: RuntimeException) {
                HomeModeLog.logError("CalendarDataModelImpl", e.message)
            }
            return ""
        }
    }
}
