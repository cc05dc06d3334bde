/*
 * Connects a weather view to the shared WeatherRepository by reading weather data, opening links
 * or launch tasks once the keyguard is dismissed, and restarting the jump manager's reset timer.
 * Broadcast receivers and the default network callback live on WeatherRepository and are shared by
 * every presenter in pendingRequests. The first presenter to register creates them, and unregister
 * tears them down once the list becomes empty. The isRegistered flag stops a repeated registerView
 * from adding a duplicate list entry.
 */
package weather2

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri

import app.log.HomeModeLog
import app.weather.WeatherData
import app.settings.RunnableTask
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.utils.runWithKeyguardDismissed
import weather.WeatherNetworkCallback
import weather.WeatherReceiver
import weather.WeatherRepository

class WeatherPresenter(val context: Context) {

    val appContext: Context = context.applicationContext
    var view: WeatherCallback? = null
    /**
     * Assigned from outside this class; unregister resets it and then drops it.
     */
    var jumpManager: WeatherJumpManager? = null
    var isRegistered = false

    /**
     * Whenever dataState is anything other than 10, reloads from the database and updates the
     * status before returning the repository's shared weatherInfo.
     */
    fun getWeatherData(): WeatherData {
        if (WeatherRepository.weatherInfo.dataState != 10) {
            WeatherRepository.loadWeatherFromDb(context)
            WeatherRepository.updateWeatherStatus(context, 16)
        }
        return WeatherRepository.weatherInfo
    }

    fun registerView(view: WeatherCallback) {
        // A repeated call keeps the first view and adds no second list entry.
        if (isRegistered) return
        this.view = view

        val requests = WeatherRepository.pendingRequests
        // Only the first presenter sets up listeners, and each one is null-checked so an existing
        // listener is never registered twice.
        if (requests.isEmpty()) {
            val appCtx = context.applicationContext

            HomeModeLog.logInfo("WeatherRepository", "registerReceivers()")
            if (WeatherRepository.syncReceiver == null) {
                val receiver = WeatherReceiver(1)
                WeatherRepository.syncReceiver = receiver
                // This branch also restricts senders to those holding the given permission, while
                // the other branch registers without that restriction.
                if (FeatureFlags.isSamsungSdkAtLeast) {
                    appCtx.registerReceiver(
                        receiver,
                        IntentFilter("com.samsung.android.weather.action.WEATHER_DATA_SYNC"),
                        "com.samsung.android.weather.DATA_SERVICE",
                        null,
                        Context.RECEIVER_EXPORTED
                    )
                } else {
                    appCtx.registerReceiver(
                        receiver,
                        IntentFilter("com.sec.android.widgetapp.ap.accuweatherdaemon.action.WEATHER_DATE_SYNC"),
                        Context.RECEIVER_EXPORTED
                    )
                }
            }
            if (WeatherRepository.locationReceiver == null) {
                val receiver = WeatherReceiver(0)
                WeatherRepository.locationReceiver = receiver
                appCtx.registerReceiver(
                    receiver,
                    IntentFilter(LocationManager.MODE_CHANGED_ACTION),
                    Context.RECEIVER_EXPORTED
                )
            }
            if (WeatherRepository.networkCallback == null) {
                val callback = WeatherNetworkCallback(appCtx)
                WeatherRepository.networkCallback = callback
                // If the service is unavailable, the cast yields null and registration is skipped,
                // yet the callback stays stored and is later skipped on teardown too.
                val cm = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                cm?.registerDefaultNetworkCallback(callback)
            }
        }
        // Added only after the isEmpty check, so that check counts the presenters that came before
        // this one.
        requests.add(this)
        isRegistered = true
    }

    fun openCpWebPage(cpUrl: String?) {
        if (cpUrl.isNullOrEmpty()) {
            HomeModeLog.logInfo("WeatherPresenter", "openCpWebPage() : cpUrl is not valid to open CP page")
            return
        }

        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(cpUrl)
            // NEW_TASK is required when an activity is started from a non-Activity context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        val runnable = RunnableTask(20, this, intent)

        runWithKeyguardDismissed(context, runnable)
    }

    /**
     * Returns early on state 13, or on state 14 while location is off; otherwise it runs
     * WeatherLaunchTask with that state after the keyguard is dismissed.
     */
    fun refreshWeatherIcon() {
        val state = WeatherRepository.weatherInfo.dataState
        if (state == 13 || (state == 14 && !DeviceUtils.isLocationEnabled(appContext))) {
            return
        }

        val runnable = WeatherLaunchTask(state, this)

        runWithKeyguardDismissed(context, runnable)
    }

    /**
     * When this is the last presenter, each shared listener is unregistered and nulled, and
     * pending disposables are cleared; if it was never added, remove changes nothing.
     */
    fun unregister() {
        val requests = WeatherRepository.pendingRequests
        requests.remove(this)

        if (requests.isEmpty()) {
            val appCtx = context.applicationContext
            HomeModeLog.logInfo("WeatherRepository", "unregisterReceivers()")
            WeatherRepository.syncReceiver?.let {
                appCtx.unregisterReceiver(it)
                WeatherRepository.syncReceiver = null
            }
            WeatherRepository.locationReceiver?.let {
                appCtx.unregisterReceiver(it)
                WeatherRepository.locationReceiver = null
            }
            WeatherRepository.networkCallback?.let {
                val cm = appCtx.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                cm?.unregisterNetworkCallback(it)
                WeatherRepository.networkCallback = null
            }
            WeatherRepository.disposables.clear()
        }

        jumpManager?.reset()
        jumpManager = null

        view = null
        isRegistered = false
    }

    /**
     * Does nothing when no jump manager is set.
     */
    fun scheduleJumpRefresh(resetPosition: Boolean) {
        jumpManager?.apply {
            if (resetPosition) setOrientationDefaultPaddingSet()
            // Cancelling before posting leaves at most one pending reset from this path, which
            // fires 60 s after the latest call.
            handler.removeCallbacks(resetRunnable)
            jumpCount = 0
            handler.postDelayed(resetRunnable, 60000L)
        }
    }
}
