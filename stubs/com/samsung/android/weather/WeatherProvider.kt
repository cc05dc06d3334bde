/*
 * Stand-in for the weather app's content provider (authority "com.samsung.android.weather") and
 * its data-sync broadcasts. It keeps the tables SETTING, WEATHER, LIFE_INDEX and DAILY in an
 * in-memory database that the start or a test fills through the content resolver, answers queries
 * on them, and after every change sends the sync broadcasts the weather app sends when its data is
 * new ("com.samsung.android.weather.action.WEATHER_DATA_SYNC", and the older weather daemon's
 * "com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC"). Like the weather app,
 * it takes a selection of the form COLUMN=value (an unquoted key such as cityId:current) as a
 * match on that column.
 */
package com.samsung.android.weather

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri

class WeatherProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE SETTING (_id INTEGER PRIMARY KEY AUTOINCREMENT, COL_SETTING_TEMP_SCALE INTEGER NOT NULL DEFAULT 0, COL_SETTING_INITIAL_CP_TYPE TEXT)")
        db.execSQL(
            "CREATE TABLE WEATHER (_id INTEGER PRIMARY KEY AUTOINCREMENT, COL_WEATHER_KEY TEXT NOT NULL, COL_WEATHER_NAME TEXT, " +
                "COL_WEATHER_NAME_ENG TEXT, COL_WEATHER_LOCAL_NAME TEXT, COL_WEATHER_STATE TEXT, COL_WEATHER_SOURCE TEXT, " +
                "COL_WEATHER_TIME INTEGER NOT NULL DEFAULT 0, COL_WEATHER_UPDATE_TIME INTEGER NOT NULL DEFAULT 0, " +
                "COL_WEATHER_SUNRISE_TIME INTEGER NOT NULL DEFAULT 0, COL_WEATHER_SUNSET_TIME INTEGER NOT NULL DEFAULT 0, " +
                "COL_WEATHER_DAY_NIGHT_MODE INTEGER NOT NULL DEFAULT 0, COL_WEATHER_CURRENT_TEMP REAL NOT NULL DEFAULT 0, " +
                "COL_WEATHER_ICON_NUM INTEGER NOT NULL DEFAULT -1, COL_WEATHER_ICON_NAME TEXT, COL_WEATHER_TEXT TEXT, COL_WEATHER_URL TEXT)"
        )
        db.execSQL(
            "CREATE TABLE LIFE_INDEX (_id INTEGER PRIMARY KEY AUTOINCREMENT, COL_WEATHER_KEY TEXT NOT NULL, COL_LIFE_INDEX_TYPE INTEGER, " +
                "COL_LIFE_INDEX_VALUE REAL, COL_LIFE_INDEX_LEVEL INTEGER, COL_LIFE_INDEX_PRIORITY INTEGER, COL_LIFE_INDEX_CATEGORY INTEGER)"
        )
        db.execSQL(
            "CREATE TABLE DAILY (_id INTEGER PRIMARY KEY AUTOINCREMENT, COL_WEATHER_KEY TEXT NOT NULL, COL_DAILY_WEATHER_TEXT TEXT, " +
                "COL_DAILY_ICON_NUM INTEGER NOT NULL DEFAULT -1, COL_DAILY_TIME INTEGER NOT NULL DEFAULT 0)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor {
        val key = selection?.let { KEY_MATCH.matchEntire(it) }
        // Rows come in the order they were put in (forecast days first to last), unless asked.
        return if (key != null) {
            db.query(table(uri), projection, "${key.groupValues[1]} = ?", arrayOf(key.groupValues[2]), null, null, sortOrder ?: "_id")
        } else {
            db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder ?: "_id")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = db.insertOrThrow(table(uri), null, values)
        synced()
        return Uri.withAppendedPath(uri, id.toString())
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int =
        db.update(table(uri), values, selection, selectionArgs).also { if (it > 0) synced() }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int =
        db.delete(table(uri), selection, selectionArgs).also { if (it > 0) synced() }

    override fun getType(uri: Uri): String? = null

    private fun table(uri: Uri): String =
        uri.pathSegments.firstOrNull()?.takeIf { it in TABLES } ?: throw IllegalArgumentException("Unknown URL $uri")

    private fun synced() {
        val context = context!!
        context.sendBroadcast(Intent(ACTION_SYNC))
        context.sendBroadcast(Intent(ACTION_SYNC_DAEMON))
    }

    companion object {
        const val AUTHORITY = "com.samsung.android.weather"
        const val PACKAGE = "com.samsung.android.weather"
        const val ACTION_SYNC = "com.samsung.android.weather.action.WEATHER_DATA_SYNC"
        const val ACTION_SYNC_DAEMON = "com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC"
        private val TABLES = setOf("SETTING", "WEATHER", "LIFE_INDEX", "DAILY")
        private val KEY_MATCH = Regex("""\s*(\w+)\s*=\s*([^\s?'"]+)\s*""")
    }
}
