/*
 * Keeps one WeatherData snapshot read from the weather content provider and starts weather sync
 * tasks. loadWeatherFromDb fills a fresh object from up to four queries: settings, current
 * weather, life index and daily. Only after all of them does it assign that object to weatherInfo.
 * Each query fails on its own, logging the error and leaving that part at its defaults.
 * updateWeatherStatus writes a status onto the current snapshot, and requestWeatherSync runs a
 * task on the io scheduler.
 */
package weather

import android.content.Context
import calendar.widget.EventUpdateRunnable
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.utils.DataRefreshTask
import db.WeatherDbContract
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.schedulers.Schedulers
import app.log.HomeModeLog
import app.weather.WeatherData
import app.resources.Strings

/**
 * Keeps the current weather data read from the weather content provider and runs weather sync requests.
 */
object WeatherRepository {
    /**
     * Disposing this container cancels every sync started by requestWeatherSync.
     */
    val disposables = CompositeDisposable()
    val pendingRequests = ArrayList<Any>()
    val contract = WeatherDbContract()

    /**
     * Replaced as a whole by loadWeatherFromDb, which also drops any dataState that
     * updateWeatherStatus set on the old object.
     */
    var weatherInfo = WeatherData()
    var syncReceiver: WeatherReceiver? = null
    var locationReceiver: WeatherReceiver? = null
    var networkCallback: WeatherNetworkCallback? = null

    fun loadWeatherFromDb(context: Context) {
        HomeModeLog.logInfo("WeatherRepository", "setWeatherDataFromDB()")
        val weather = WeatherData()
        val projection = arrayOf("COL_SETTING_TEMP_SCALE", "COL_SETTING_INITIAL_CP_TYPE")
        try {
            // A null cursor skips the block; use closes the cursor even when a read throws.
            context.contentResolver.query(contract.settingUri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    // A missing column makes getColumnIndexOrThrow throw, and the catch below
                    // handles it. Fields read before that keep their values; for example,
                    // tempScale survives a missing cp type column.
                    weather.tempScale = cursor.getInt(cursor.getColumnIndexOrThrow("COL_SETTING_TEMP_SCALE"))
                    weather.cpType = cursor.getString(cursor.getColumnIndexOrThrow("COL_SETTING_INITIAL_CP_TYPE"))
                }
            }
        } catch (e: Exception) {
            HomeModeLog.logError("WeatherDataSource", e.toString())
        }
        HomeModeLog.logInfo("WeatherDataSource", "setWeatherSettingInfo tempScale = ${weather.tempScale}, cpType = ${weather.cpType}")

        val keyArgs = arrayOf("cityId:current")
        try {
            context.contentResolver.query(contract.weatherUri, null, "COL_WEATHER_KEY = ?", keyArgs, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    contract.fillWeather(cursor, weather)
                }
            }
        } catch (e: Exception) {
            HomeModeLog.logError("WeatherDataSource", e.toString())
        }

        // The life index query runs when either flag is true, but rows of type 16 and 17 are read
        // only for a KOR cpType. Type 26 is read for any source that gets here.
        val isKoreanSource = "KOR" == weather.cpType
        val isDomestic = weather.isDomesticSource
        if (isKoreanSource || isDomestic) {
            try {
                context.contentResolver.query(contract.lifeIndexUri, null, "COL_WEATHER_KEY=cityId:current", null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // Fine dust from type 16 waits in these locals, because whether it beats
                        // ultra fine dust is known only after every row is read.
                        var dustLevel = 0
                        var dustValue = 0f
                        var totalDustPriority = 0
                        var ultraDustCategory = 0
                        var ultraDustPriority = 0
                        do {
                            val type = cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_TYPE"))
                            when (type) {
                                16 -> {
                                    if (isKoreanSource) {
                                        dustValue = cursor.getFloat(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_VALUE"))
                                        dustLevel = cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_LEVEL"))
                                        totalDustPriority = cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_PRIORITY"))
                                        ultraDustCategory = cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_CATEGORY"))
                                    }
                                }
                                17 -> {
                                    if (isKoreanSource && cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_CATEGORY")) == 8) {
                                        weather.dustValue = cursor.getFloat(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_VALUE"))
                                        weather.dustLevel = cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_LEVEL"))
                                        weather.dustTypeText = context.getString(Strings.ultra_fine_dust)
                                        ultraDustPriority = cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_PRIORITY"))
                                    }
                                }
                                // Written straight into weather, so whichever of type 17 or 26
                                // comes later in the cursor wins.
                                26 -> {
                                    weather.dustValue = cursor.getFloat(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_VALUE"))
                                    weather.dustLevel = cursor.getInt(cursor.getColumnIndexOrThrow("COL_LIFE_INDEX_LEVEL"))
                                    weather.dustTypeText = context.getString(Strings.aqi_chn)
                                }
                            }
                        } while (cursor.moveToNext())
                        // Prefer fine dust over ultra fine dust when its priority value is lower
                        if (ultraDustCategory == 8 && totalDustPriority < ultraDustPriority) {
                            // ultraDustCategory comes from the type 16 row. Example: a type 16 row
                            // in category 8 with priority 1 and a type 17 row with priority 3 give
                            // 1 < 3, so fine dust replaces ultra fine dust. With no type 17 row,
                            // ultraDustPriority stays 0, so a priority of 0 or more never
                            // switches.
                            weather.dustValue = dustValue
                            weather.dustLevel = dustLevel
                            weather.dustTypeText = context.getString(Strings.fine_dust)
                        }
                        HomeModeLog.logInfo(
                            "WeatherDataSource",
                            "DustValue = ${weather.dustValue}, DustLevel = ${weather.dustLevel}, DustTypeText = ${weather.dustTypeText}"
                        )
                    }
                }
            } catch (e: Exception) {
                HomeModeLog.logError("WeatherDataSource", e.toString())
            }
        }

        HomeModeLog.logInfo("WeatherDataSource", "setDailyWeatherInfo ${weather.localName}")
        try {
            context.contentResolver.query(contract.dailyUri, null, "COL_WEATHER_KEY=cityId:current", null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    contract.fillDaily(cursor, weather)
                }
            }
        } catch (e: Exception) {
            HomeModeLog.logError("WeatherDataSource", e.toString())
        }
        weatherInfo = weather
    }

    /**
     * The first matching case wins, so a loaded icon beats any error. Example: icon -1, DB ready,
     * network up, location off and errorCode 205 give 13, because the network test comes before
     * the location test.
     */
    fun updateWeatherStatus(context: Context, errorCode: Int) {
        val status = when {
            weatherInfo.convertedIconNum >= 0 -> 10
            !contract.isDbReady(context) -> 11
            DeviceUtils.isNetworkConnected(context).not() || errorCode == 205 -> 13
            DeviceUtils.isLocationEnabled(context).not() || errorCode == 202 -> 14
            else -> 11
        }
        // Written onto the current object, so it has to be computed again after each
        // loadWeatherFromDb.
        weatherInfo.dataState = status
    }

    /**
     * errorCode goes unchanged into the task. The task runs on the io scheduler, and its
     * observer is also passed to disposables.
     */
    fun requestWeatherSync(context: Context, errorCode: Int) {
        // errorCode goes in unchanged: the receivers pass the intent's Error_Code and the network
        // callback passes 16.
        val syncTask = EventUpdateRunnable(errorCode, 1, context)
        val source = Completable.fromAction(syncTask).subscribeOn(Schedulers.io())
        val completable = source.observeOn(AndroidSchedulers.mainThread())
        // DataRefreshTask(2) is passed to the observer as its completion action.
        val observer = CallbackCompletableObserver(DataRefreshTask(2))
        completable.subscribe(observer)
        disposables.add(observer)
    }
}
