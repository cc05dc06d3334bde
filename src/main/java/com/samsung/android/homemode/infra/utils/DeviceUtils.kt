/*
 * Reads device conditions: charging and dock state, location, keyguard, network, setup completion,
 * user type and a sales-code check. Charging and dock state come from sticky broadcasts. These are
 * read by registering a null receiver, which returns the last broadcast without subscribing, so
 * nothing has to be unregistered. Only the sales-code check keeps state, caching its answer after
 * the first call.
 */
package com.samsung.android.homemode.infra.utils

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.SemSystemProperties
import android.os.UserManager
import android.provider.Settings
import app.log.HomeModeLog
import app.settings2.PrefRepository

object DeviceUtils {
    @JvmStatic
    fun isPluggedIn(context: Context): Boolean {
        // A null result means no battery broadcast is available, and the method returns false.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            Context.RECEIVER_EXPORTED)

        if (intent != null) {
            // A missing status reads as -1, which matches none of the cases below.
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            HomeModeLog.logDebug("Utils", "isCharging status:$status")
            // Charging counts as plugged in whatever the plug type.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                return true
            }
            val batteryIntent = context.registerReceiver(null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED)
            if (batteryIntent != null) {
                val plugged = batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
                HomeModeLog.logDebug("Utils", "isPlugged : $plugged")
                // Only AC, USB or wireless plugs count; any other value, including the -1 default,
                // ends in false.
                if (plugged == BatteryManager.BATTERY_PLUGGED_AC
                    || plugged == BatteryManager.BATTERY_PLUGGED_USB
                    || plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS
                ) {
                    // A plugged-in battery that is not charging still counts when its status is
                    // FULL. It also counts when the status is NOT_CHARGING and the global
                    // protect_battery setting is 1 or more. For example, plugged USB with status
                    // FULL returns true, while status DISCHARGING returns false.
                    when (status) {
                        BatteryManager.BATTERY_STATUS_FULL -> {
                            return true
                        }
                        BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {
                            val protectBattery = PrefRepository.systemPref
                                .getSettingInt(0, "GLOBAL", "protect_battery") >= 1
                            HomeModeLog.logDebug("PrefRepository",
                                "isProtectBatteryEnabled : $protectBattery")
                            if (protectBattery) {
                                return true
                            }
                        }
                    }
                }
            } else {
                HomeModeLog.logInfo("Utils", "isPlugged : false")
            }
        }
        return false
    }

    /**
     * Null until the first isChinaSalesCode call, then it holds that call's result for the life of
     * the process.
     */
    private var chinaSalesCache: Boolean? = null

    @JvmStatic
    fun isChinaSalesCode(): Boolean {
        return chinaSalesCache ?: run {
            val salesCodes = listOf("CHC", "CHN", "CHM", "CHU", "CTC")
            // The sources are tried in order, and the first non-empty value wins. If all are
            // empty, NONE is used, which matches no listed code and gives false.
            val currentSalesCode = SemSystemProperties.getSalesCode().ifEmpty {
                SemSystemProperties.get("persist.omc.sales_code").ifEmpty {
                    SemSystemProperties.get("ro.csc.sales_code").ifEmpty {
                        "NONE"
                    }
                }
            }

            (currentSalesCode in salesCodes).also {
                chinaSalesCache = it
            }
        }
    }

    @JvmStatic
    fun isDocked(context: Context): Boolean {
        // With no dock broadcast yet, intent is null and the result is false.
        val intent = context.registerReceiver(null, IntentFilter(Intent.ACTION_DOCK_EVENT),
            Context.RECEIVER_EXPORTED)
        if (intent != null) {
            val check = intent.getIntExtra(Intent.EXTRA_DOCK_STATE, Intent.EXTRA_DOCK_STATE_UNDOCKED)
            HomeModeLog.logDebug("Utils", "isDocking, dock state : $check")
            // Any state other than undocked, such as desk or car, counts as docked.
            if (check != Intent.EXTRA_DOCK_STATE_UNDOCKED) {
                return true
            }
        }
        return false
    }

    @JvmStatic
    fun isLocationEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE)
        if (lm != null) {
            val locationManager = lm as LocationManager
            val networkCheck = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val gpsCheck = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            HomeModeLog.logInfo("Utils",
                "getLocationCheck :: network $networkCheck gps $gpsCheck")
            // Either the network or the GPS provider being on counts as location enabled.
            return networkCheck || gpsCheck
        }
        return false
    }

    fun isKeyguardLocked(context: Context): Boolean {
        val km = context.getSystemService(Context.KEYGUARD_SERVICE)
        // A missing keyguard service gives false.
        return km?.let { (it as KeyguardManager).isKeyguardLocked } ?: false
    }

    /**
     * Checks only that the active network uses a Wi-Fi, cellular, Ethernet or Bluetooth transport,
     * not whether it reaches the internet.
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connectivityManager =
            context.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkCapabilities =
            connectivityManager?.getNetworkCapabilities(connectivityManager.activeNetwork)
        // A missing service, no active network or no capabilities all give false.
        return networkCapabilities?.run {
            hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } ?: run {
            HomeModeLog.logDebug("Utils", "isNetWorkConnected() is return false")
            false
        }
    }

    /**
     * The About screen's permission list names the media-images and notifications permission
     * groups, which the platform has from Android 13 (API 33) on.
     */
    fun isPermissionInfoSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    /**
     * Checks whether a device supports POGO or TA.
     *
     * @return true if neither is supported, false otherwise
     */
    fun isPogoAndTaAbsent(): Boolean = !FeatureFlags.isPogo && !FeatureFlags.isTa

    /**
     * A missing USER_SETUP_COMPLETE value defaults to 0, which gives false.
     */
    @JvmStatic
    fun isSetupComplete(context: Context): Boolean =
        Settings.Secure.getInt(
            context.contentResolver, Settings.Secure.USER_SETUP_COMPLETE, 0) == 1

    fun isSystemUser(context: Context): Boolean {
        // A missing user service gives false.
        val um = context.applicationContext.getSystemService(Context.USER_SERVICE)
        return um?.let { (it as UserManager).isSystemUser } ?: false
    }
}
