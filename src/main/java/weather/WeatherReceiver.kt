package weather

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import app.log.HomeModeLog

/**
 * Broadcast receiver that requests a weather sync.
 *
 * Type 0 listens for location mode changes; any other type listens for the weather data sync actions
 * and passes on their error code.
 */
class WeatherReceiver(val type: Int) : BroadcastReceiver() {
    val repository = WeatherRepository

    /**
     * A null intent is ignored for both receiver types, and actions other than the ones checked
     * are only logged.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                if (intent != null) {
                    HomeModeLog.logInfo("WeatherRepository", "mLocationStatusReceiver :: onReceive() = ${intent.action}")
                    if (LocationManager.MODE_CHANGED_ACTION == intent.action) {
                        repository.requestWeatherSync(context, 16)
                    }
                }
            }
            else -> {
                if (intent != null) {
                    // -1 is used when the broadcast has no Error_Code extra, and it is passed on
                    // unchanged to the sync request.
                    val errorCode = intent.getIntExtra("Error_Code", -1)
                    HomeModeLog.logInfo("WeatherRepository", "onReceive() ${intent.action} $errorCode")
                    // Either of the two sync actions triggers the request; the error code comes
                    // from the broadcast itself.
                    if ("com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC" == intent.action ||
                        "com.samsung.android.weather.action.WEATHER_DATA_SYNC" == intent.action
                    ) {
                        repository.requestWeatherSync(context, errorCode)
                    }
                }
            }
        }
    }
}
