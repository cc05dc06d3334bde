/*
 * Follows the main switch broadcast. Status 1, which is also the default when the extra is
 * missing, shows the entry point and re-enables the icon and dream when their preconditions hold.
 * Any other value hides the entry point, disables the icon and dream, turns off screen saver use
 * and finishes in-process screens. Both paths then refresh tile listening and log the new state.
 */
package com.samsung.android.homemode.external.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.AppUtils
import com.bumptech.glide.d
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.system.HomeModePackages
import homemode.util.HomeModeUtils

class MainSwitchReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        HomeModeLog.logInfo("MainSwitchReceiver", "onReceive")

        if (intent == null || intent.action == null) {
            HomeModeLog.logInfo("MainSwitchReceiver", "onReceive null intent")
            return
        }
        if ("com.samsung.android.homemode.MASTER_SWITCH_ON" == intent.action) {
            val switchStatus = intent.getIntExtra("switch_status", 1)
            if (switchStatus == 1) {
                HomeModeLog.logInfo("MainSwitchReceiver", "Show notification from Global settings")
                EntryPointMgr.showEntryPoint(context)
                if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) {
                    HomeModePackages.setHomeModeIconEnabled(context, true)
                }
                if (DailyBoardSettings.isOobeStateDone()) {
                    HomeModePackages.setHomeModeDreamEnabled(context, true)
                }
            } else {
                HomeModeLog.logInfo("MainSwitchReceiver", "Hide notification from Global settings")
                EntryPointMgr.hideEntryPoint(context)
                // The icon is only changed when add-to-apps-screen is on, so that setting governs
                // the icon in both directions.
                if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) {
                    HomeModePackages.setHomeModeIconEnabled(context, false)
                }
                if (DailyBoardSettings.isUseAsScreenSaver()) {
                    // The stored setting is cleared before d.unsetHomeModeAsScreenSaver runs.
                    DailyBoardSettings.setUseAsScreenSaver(false)
                    d.unsetHomeModeAsScreenSaver(context)
                }
                // The dream is disabled whatever the OOBE state, while enabling it above requires
                // OOBE to be done.
                HomeModePackages.setHomeModeDreamEnabled(context, false)
                LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"))
            }
            val context = context.applicationContext
            HomeModeUtils.requestTileListening(context)

            // Logs "1" for on and "0" for any other status value.
            AppUtils.insertSALogWithDetail("103", "1021",
                (if (switchStatus == 1) "1" else "0"))
        }
    }
}
