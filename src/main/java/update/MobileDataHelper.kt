package update

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.core.MultiRoleTask
import app.settings2.PrefRepository
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.sec.android.app.samsungapps.UpdateCheckServer
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the app update check and reports its result to the registered listeners.
 */
class MobileDataHelper private constructor() {

    /**
     * Asks the app store whether it sells a newer version: 2 a newer version exists, 3 there is no
     * network to ask over, 6 only mobile data is available and the user has not yet allowed the
     * check to use it (the MobileDataPermission dialog); the store's other answers (0 not sold,
     * 1 latest) read as up to date. The result goes to MultiRoleTask's update-check observer,
     * which stores it with the time and the latest version the store reported, where the update
     * card and the badge read them, and hands it to the registered listeners.
     */
    fun checkForUpdates(context: Context) {
        val appContext = context.applicationContext
        Single.fromCallable {
            val installed = appContext.packageManager.getPackageInfo(appContext.packageName, 0).longVersionCode
            val connectivity = appContext.getSystemService(ConnectivityManager::class.java)
            val network = connectivity?.getNetworkCapabilities(connectivity.activeNetwork)
            when {
                !DeviceUtils.isNetworkConnected(appContext) -> 3
                network != null && network.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    && !network.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    && !PrefRepository.sharedPref.getBoolean("DailyBoardSettingPrefs", "key_app_update_permission_state_check", false) -> 6
                else -> UpdateCheckServer.check(appContext.packageName, installed).resultCode
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(MultiRoleTask(0, appContext))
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
        /** Told each check's result by MultiRoleTask's update-check observer. */
        val listeners = ArrayList<UpdateCheckListener>()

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
