package update

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.log.HomeModeLog
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.sec.android.app.samsungapps.UpdateCheckServer

/**
 * Runs the app update check and reports its result to the registered listeners.
 */
class MobileDataHelper private constructor() {

    /**
     * Asks the app store whether it sells a newer version and reports the result: 2 a newer
     * version exists, 3 there is no network to ask over, 6 only mobile data is available and the
     * user has not yet allowed the check to use it (the MobileDataPermission dialog); the store's
     * other answers (0 not sold, 1 latest) read as up to date. The result, the time and the latest
     * version the store reported are stored, where the update card and the badge read them.
     */
    fun checkForUpdates(context: Context) {
        val appContext = context.applicationContext
        val installed = appContext.packageManager.getPackageInfo(appContext.packageName, 0).longVersionCode
        val connectivity = appContext.getSystemService(ConnectivityManager::class.java)
        val network = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
        var latest: Long? = null
        val result = when {
            !DeviceUtils.isNetworkConnected(appContext) -> 3
            network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && !network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && !PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "key_app_update_permission_state_check", false) -> 6
            else -> UpdateCheckServer.check(appContext.packageName, installed).also { latest = it.versionCode }.resultCode
        }
        HomeModeLog.logInfo(
            "CheckForUpdates",
            "onPostExecute previous Result : " + PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
                .getInt("backup_update_check_result", -1) + " current Result : " + result
        )
        PrefRepository.sharedPref.putInt(result, "DailyBoardPrefs", "backup_update_check_result")
        PrefRepository.sharedPref.putLong(System.currentTimeMillis(), "DailyBoardPrefs", "key_recent_app_update_check_time")
        latest?.let {
            PrefRepository.sharedPref.putString("DailyBoardPrefs", "version_code", it.toString())
            // A version newer than the one whose update card was dismissed brings the card back.
            if (io.reactivex.internal.functions.c.p(appContext)) {
                PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "skip_update_card_view", false)
            }
            if (result == 2) {
                com.bumptech.glide.c.setBadgeShown(true)
            }
        }
        synchronized(listeners) { ArrayList(listeners) }.forEach { it.onUpdateCheckCompleted(result) }
    }

    /**
     * Called once the user allows mobile data for the update check (result 6's dialog): the
     * check is run again.
     */
    fun requestPermission(context: Context) {
        checkForUpdates(context)
    }

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Checks for updates whenever a network becomes available. Registered once, on the
     * application context.
     */
    fun registerNetworkCallback(context: Context) {
        if (networkCallback != null) return
        val appContext = context.applicationContext
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                checkForUpdates(appContext)
            }
        }.also { appContext.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(it) }
    }

    companion object {
        private var instance: MobileDataHelper? = null
        private val listeners = ArrayList<UpdateCheckListener>()

        @JvmStatic
        @Synchronized
        fun getInstance(): MobileDataHelper = instance ?: MobileDataHelper().also { instance = it }

        @JvmStatic
        fun addListener(listener: UpdateCheckListener) {
            synchronized(listeners) {
                if (!listeners.contains(listener)) listeners.add(listener)
            }
        }

        @JvmStatic
        fun removeListener(listener: UpdateCheckListener) {
            synchronized(listeners) { listeners.remove(listener) }
        }
    }
}
