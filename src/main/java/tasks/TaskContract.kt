package tasks

import android.net.Uri

/**
 * The calendar app's task table, read by CalendarDataSource (columns in TaskQuery.projection).
 */
object TaskContract {
    const val AUTHORITY = "com.android.calendar"

    @JvmField
    val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/syncTasks")
}
