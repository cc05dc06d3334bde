/*
 * Reacts to charger connect and disconnect on TA-capable devices for the foreground user. On
 * connect, once setup is complete, it registers a SystemEventReceiver for battery changes in a
 * shared companion slot and arms a 5 s timer that unregisters it. It also subscribes to four
 * preference keys, and a change to any of them hides and reshows the entry point. On disconnect
 * without a dock it tears this down, stops HomeModeSensorService and hides the entry point; unless
 * the session came from the apps icon, it also tells in-process listeners to finish. The companion
 * fields are shared by every receiver instance, and batteryReceiver is only read or changed under
 * lock.
 */
package com.samsung.android.homemode.external.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.UserHandle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.homemode.external.service.HomeModeSensorService
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import app.log.HomeModeLog
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.settings.SystemEventReceiver

class BatteryEventReceiver : BroadcastReceiver(), PrefChangeListener {

    companion object {
        /**
         * Set in onReceive. onPrefChanged and delayedRunnable read it, and a lateinit
         * read before the first onReceive throws.
         */
        lateinit var appContext : Context
        /**
         * Non-null only while the battery-change receiver is registered; the null check at
         * registration keeps it to one registration at a time.
         */
        private var batteryReceiver : BroadcastReceiver? = null
        private val lock = Any()

        private val handler = Handler(Looper.getMainLooper())
        /**
         * Runs on the main looper. Clearing the field after unregistering makes a second run a
         * no-op, so the timeout and unregisterBatteryReceiver can both fire without unregistering
         * twice.
         */
        private val delayedRunnable = Runnable {
            synchronized(lock) {
                batteryReceiver?.let {
                    appContext.unregisterReceiver(it)
                    batteryReceiver = null
                }
            }
        }

        /**
         * Stops listening for battery changes at once: the pending 5 s timeout is dropped and run
         * now.
         */
        @JvmStatic
        fun unregisterBatteryReceiver() {
            handler.removeCallbacks(delayedRunnable)
            delayedRunnable.run()
        }

        private val prefKeys = arrayOf("navigation_bar_gesture_while_hidden", "use_as_screen_saver", "add_daily_board_to_apps_screen", "auto_start_when_charging")
    }

    override fun onPrefChanged(prefKey: String) {
        HomeModeLog.logInfo("BatteryEventReceiver", "onPrefRepositoryChanged : $prefKey")
        if (prefKey in prefKeys) {
            // For any of the four keys the entry point is hidden and then shown again; other keys
            // do nothing.
            EntryPointMgr.hideEntryPoint(appContext).also { EntryPointMgr.showEntryPoint(appContext) }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (!FeatureFlags.isTa) {
            HomeModeLog.logError("BatteryEventReceiver", "Device is not supported TA.")
            return
        }
        if (ActivityManager.getCurrentUser() != UserHandle.myUserId()) {
            HomeModeLog.logInfo("BatteryEventReceiver", "onReceive - current user is background")
            return
        }
        if (intent == null || intent.action == null) {
            HomeModeLog.logError("BatteryEventReceiver", "onReceive null intent")
            return
        }
        // The checks above return before this line, so a broadcast for a background user or on a
        // non-TA device never sets appContext.
        synchronized(lock) { appContext = context.applicationContext }
        HomeModeLog.logInfo("BatteryEventReceiver", "onReceive ${intent.action}")
        when (intent.action) {
            Intent.ACTION_POWER_DISCONNECTED -> {
                // While docked, the loss of the charger is ignored and everything started on
                // connect stays up.
                if (DeviceUtils.isDocked(appContext)) {
                    HomeModeLog.logInfo("BatteryEventReceiver", "onChargerDetached but Pogo is connected")
                } else {
                    unregisterBatteryReceiver()
                    PrefRepository.removeListener(this)
                    appContext.stopService(Intent(appContext, HomeModeSensorService::class.java))
                    EntryPointMgr.hideEntryPoint(appContext)
                    // The finish broadcast is skipped for a session started from the apps icon,
                    // but the receiver, listener, service and entry point above are already torn
                    // down.
                    if (HmActivityMgr.fromAppsIcon) {
                        HomeModeLog.logInfo("BatteryEventReceiver", "onChargerDetached but isStartFromAppIcon")
                        return
                    }
                    LocalBroadcastManager.getInstance(appContext)
                        .sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH").apply {
                            putExtra("com.samsung.android.homemode.extra.QUIT_WHERE", "com.samsung.android.homemode.extra.QUIT_CHARGER")
                        })
                }
            }
            Intent.ACTION_POWER_CONNECTED -> {
                if (!DeviceUtils.isSetupComplete(appContext)) {
                    HomeModeLog.logInfo("BatteryEventReceiver", "onReceive() : setupWizard is not completed")
                    return
                }
                HomeModeLog.logInfo("BatteryEventReceiver", "registerBatteryReceiver")
                synchronized(lock) {
                    // Removing before posting restarts the 5 s window on every connect instead of
                    // queuing several timeouts; connects at 0 s and 3 s unregister at 8 s.
                    handler.removeCallbacks(delayedRunnable)
                    handler.postDelayed(delayedRunnable, 5000L)
                    if (batteryReceiver == null) {
                        batteryReceiver = SystemEventReceiver()
                        // ACTION_BATTERY_CHANGED is sticky, so the new receiver gets the current
                        // battery state as soon as it registers.
                        appContext.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED), Context.RECEIVER_EXPORTED)
                    }
                }
                PrefRepository.addListener(this, *prefKeys)
            }
        }
    }
}
