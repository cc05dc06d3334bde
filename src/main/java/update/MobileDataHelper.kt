package update

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.log.HomeModeLog
import app.settings2.PrefRepository

/**
 * Runs the app update check and reports its result to the registered listeners.
 */
class MobileDataHelper private constructor() {

    /**
     * The vendor store's update-check service is outside this build, so every check is answered
     * as failed (3, "unable to check for updates"). The result is stored like a real one.
     */
    fun checkForUpdates(context: Context) {
        val result = 3
        HomeModeLog.logInfo("CheckForUpdates", "checkForUpdates : $result")
        PrefRepository.sharedPref.putInt(result, "DailyBoardPrefs", "backup_update_check_result")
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
