/*
 * Handles dock connection broadcasts on POGO-capable devices for the foreground user, keyed on the
 * pogo_plugged extra. A detach with no charger attached and no apps-icon launch hides the entry
 * point and tells in-process listeners to finish, with the dock given as the reason. An attach
 * does nothing unless the main switch is on, screen saver use is off and the device is charging.
 * In that case it starts the board through a package-restricted broadcast, or shows the entry
 * point when auto start is off.
 */
package com.samsung.android.homemode.external.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.UserHandle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings

class DockEventReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        HomeModeLog.logInfo("DockEventReceiver", "onReceive")

        if (intent == null || intent.action == null) {
            HomeModeLog.logError("DockEventReceiver", "onReceive null intent")
            return
        }
        if (!FeatureFlags.isPogo) {
            HomeModeLog.logError("DockEventReceiver", "Device is not supported POGO.")
            return
        }
        if (ActivityManager.getCurrentUser() != UserHandle.myUserId()) {
            HomeModeLog.logInfo("DockEventReceiver", "onReceive - current user is background")
            return
        }
        // -1 is the default for a missing extra, 0 means detached, and any other value is treated
        // as attached.
        val pogoPlugged =  intent.getIntExtra("pogo_plugged", -1)
        HomeModeLog.logInfo("DockEventReceiver", "action : ${intent.action}, pogoPlugged : $pogoPlugged")
        if (pogoPlugged == -1) {
            HomeModeLog.logError("DockEventReceiver", "Extra : pogo_plugged not exist")
        } else if (pogoPlugged == 0) {
                    HomeModeLog.logInfo("DockEventReceiver", "onPogoDetached()")
                    // A charger still attached or an apps-icon launch keeps the session running
                    // after the dock is removed.
                    if (DeviceUtils.isPluggedIn(context)) {
                        HomeModeLog.logInfo("DockEventReceiver", "onPogoDetached but TA is connected")
                    } else if (HmActivityMgr.fromAppsIcon) {
                        HomeModeLog.logInfo("DockEventReceiver", "onPogoDetached but isStartFromAppIcon")
                    } else {
                        EntryPointMgr.hideEntryPoint(context)
                        LocalBroadcastManager.getInstance(context.applicationContext)
                            .sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH").apply {
                                putExtra("com.samsung.android.homemode.extra.QUIT_WHERE", "com.samsung.android.homemode.extra.QUIT_DOCK")
                            })
                    }
        } else {
            HomeModeLog.logInfo("DockEventReceiver", "onPogoAttached()")

            // The checks run in order and the first match ends the attach; with the main switch
            // on, screen saver off, charging and auto start off, control reaches showEntryPoint.
            if (!DailyBoardSettings.isHomeModeEnabled()) {
                HomeModeLog.logInfo("DockEventReceiver", "onPogoAttached() : main switch off")
            } else if (DailyBoardSettings.isUseAsScreenSaver()) {
                HomeModeLog.logInfo("DockEventReceiver", "onPogoAttached() : UseAsScreenSaver")
            } else if (!DeviceUtils.isPluggedIn(context)) {
                HomeModeLog.logInfo("DockEventReceiver", "onPogoAttached() : battery is not charging")
            } else if (DailyBoardSettings.isAutoStartAfterConnectPogo()) {
                // keyguardAllowed is set before the start broadcast is sent, so it is already true
                // when that broadcast arrives.
                EntryPointMgr.entryPointNotifier.keyguardAllowed = true
                context.sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_START.FROM_POGO_DOCK").apply {
                    // setPackage limits delivery to this app's own receivers.
                    setPackage("com.samsung.android.homemode")
                })
            } else {
                HomeModeLog.logInfo("DockEventReceiver","onPogoAttached : Pogo Auto start off - show notification")
                EntryPointMgr.showEntryPoint(context)
            }
        }
    }
}
