package db

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.weather.DailyInfo
import app.weather.WeatherData

/**
 * Tables and columns of the weather app's content provider, and the reads that turn its rows into
 * WeatherData.
 */
class WeatherDbContract {
    val settingUri: Uri = Uri.parse("content://$AUTHORITY/SETTING")
    val weatherUri: Uri = Uri.parse("content://$AUTHORITY/WEATHER")
    val lifeIndexUri: Uri = Uri.parse("content://$AUTHORITY/LIFE_INDEX")
    val dailyUri: Uri = Uri.parse("content://$AUTHORITY/DAILY")

    /**
     * The database counts as ready once the weather app's provider is installed.
     */
    fun isDbReady(context: Context): Boolean {
        return context.packageManager.resolveContentProvider(AUTHORITY, 0) != null
    }

    /**
     * Copies the current row of the weather table into weather.
     */
    fun fillWeather(cursor: Cursor, weather: WeatherData) {
        weather.name = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_NAME"))
        weather.nameEng = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_NAME_ENG"))
        weather.localName = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_LOCAL_NAME"))
        weather.state = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_STATE"))
        weather.source = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_SOURCE")) ?: weather.source
        weather.time = cursor.getLong(cursor.getColumnIndexOrThrow("COL_WEATHER_TIME"))
        weather.updatedTime = cursor.getLong(cursor.getColumnIndexOrThrow("COL_WEATHER_UPDATE_TIME"))
        weather.nightStart = cursor.getLong(cursor.getColumnIndexOrThrow("COL_WEATHER_SUNSET_TIME"))
        weather.nightEnd = cursor.getLong(cursor.getColumnIndexOrThrow("COL_WEATHER_SUNRISE_TIME"))
        weather.dayNightMode = cursor.getInt(cursor.getColumnIndexOrThrow("COL_WEATHER_DAY_NIGHT_MODE"))
        weather.currentTemp = cursor.getFloat(cursor.getColumnIndexOrThrow("COL_WEATHER_CURRENT_TEMP"))
        weather.convertedIconNum = cursor.getInt(cursor.getColumnIndexOrThrow("COL_WEATHER_ICON_NUM"))
        weather.iconName = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_ICON_NAME"))
        weather.weatherText = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_TEXT"))
        weather.description = cursor.getString(cursor.getColumnIndexOrThrow("COL_WEATHER_URL"))
    }

    /**
     * Adds the forecast days from the cursor's current row on. The forecast views show three days,
     * so at most three rows are read.
     */
    fun fillDaily(cursor: Cursor, weather: WeatherData) {
        weather.forecasts.clear()
        do {
            weather.forecasts.add(
                DailyInfo(
                    cursor.getString(cursor.getColumnIndexOrThrow("COL_DAILY_WEATHER_TEXT")) ?: "",
                    cursor.getInt(cursor.getColumnIndexOrThrow("COL_DAILY_ICON_NUM")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("COL_DAILY_TIME"))
                )
            )
        } while (weather.forecasts.size < 3 && cursor.moveToNext())
    }

    companion object {
        const val AUTHORITY = "com.samsung.android.weather"
    }
}
