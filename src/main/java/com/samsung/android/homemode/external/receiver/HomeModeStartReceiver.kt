/*
 * Starts the board activity for any start action it receives, after stopping HomeModeSensorService
 * and hiding the entry point. It opens the main screen once the first-run flow is done and the
 * OOBE screen otherwise, passing the triggering action as START_FROM. If the activity cannot be
 * found, it shows the entry point again.
 */
package com.samsung.android.homemode.external.receiver

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.AppUtils
import com.bumptech.glide.d
import com.samsung.android.homemode.external.service.HomeModeSensorService
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings

class HomeModeStartReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action

        // Nothing happens, not even logging, when isPogoAndTaAbsent is true or the action is null.
        if (DeviceUtils.isPogoAndTaAbsent()) {
            return
        }

        action ?: return
        if (d.isBoardScreenSaver(context)) {
            d.unsetHomeModeAsScreenSaver(context)
        }

        HomeModeLog.logInfo("HomeModeStartReceiver", "onReceive() : $action")
        if (action == "com.samsung.android.homemode.action.HOMEMODE_START.FROM_NAVIGATION") {
            // A navigation start is dropped when the access_control_enabled system setting is 1;
            // an absent setting reads as 0.
            if (Settings.System.getInt(context.contentResolver, "access_control_enabled", 0) == 1) return
        } else if (action == "com.samsung.android.homemode.action.HOMEMODE_START.FROM_NOTIFICATION") {
            AppUtils.insertSALog("103", "1017")
        }
        AppUtils.insertHomemodeStartLog(action)
        context.stopService(Intent(context, HomeModeSensorService::class.java))
        var isSuspended = false
        try {
            isSuspended = context.applicationContext.packageManager
                .isPackageSuspended("com.samsung.android.homemode")
        } catch (e: PackageManager.NameNotFoundException) {
            HomeModeLog.logError("PackageManagerWrapper", "NameNotFoundException : $e")
        }
        // A NameNotFoundException leaves isSuspended false, so the entry point is still hidden; it
        // stays in place only when the package is suspended.
        if (!isSuspended) {
            EntryPointMgr.hideEntryPoint(context)
        }
        val i = if (DailyBoardSettings.isOobeStateDone()) {
            // In-process listeners are asked to save edited memos before the main screen is
            // launched.
            val localIntent = Intent("com.samsung.android.homemode.action.SAVE_EDITED_MEMO")
            LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(localIntent)
            Intent("com.samsung.android.homemode.main")
        } else {
            Intent("com.samsung.android.homemode.OOBE")
        }
        // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TASK drops any
        // existing task for it first.
        i.setPackage("com.samsung.android.homemode").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("com.samsung.android.homemode.extra.START_FROM", action)

        try {
            context.startActivity(i)
            // System dialogs are closed only after startActivity succeeds.
            context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        } catch (e: ActivityNotFoundException) {
            HomeModeLog.logError("HomeModeStartReceiver", e.toString())
            EntryPointMgr.showEntryPoint(context)
        }
    }
}
