/*
 * Asks WeatherRepository for a weather sync, passing 16, both when a network becomes available and
 * when one is lost. The context is kept only to hand it to requestWeatherSync.
 */
package weather

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.log.HomeModeLog

class WeatherNetworkCallback(val context: Context) : ConnectivityManager.NetworkCallback() {
    val repository = WeatherRepository

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        HomeModeLog.logInfo("WeatherRepository", "mNetworkCallback :: onAvailable()")
        repository.requestWeatherSync(context, 16)
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        HomeModeLog.logInfo("WeatherRepository", "mNetworkCallback :: onLost()")
        repository.requestWeatherSync(context, 16)
    }
}
