/*
 * Handles two app-update events. After this package is replaced, it may reset the stored
 * update-check state and show the entry point again, and it applies the screen saver when the
 * stored setting asks for it. An update-exists broadcast triggers an update check through
 * MobileDataHelper at most once per day.
 */
package com.samsung.android.homemode.external.receiver

import android.app.AlarmManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bumptech.glide.c
import com.bumptech.glide.d
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import io.reactivex.internal.functions.c as UpdateInfo
import update.MobileDataHelper

class GalaxyAppsUpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null || intent.action == null) {
            HomeModeLog.logInfo("GalaxyAppsUpdateReceiver", "onReceive - intent is null")
            return
        }

        HomeModeLog.logInfo("GalaxyAppsUpdateReceiver", "onReceive() : ${intent.action}")
        when (intent.action) {
            Intent.ACTION_MY_PACKAGE_REPLACED -> {
                // Only when UpdateInfo.o(context) holds (nothing newer to update to) are the stored check result reset to
                // -1 and the entry point shown.
                if (UpdateInfo.o(context)) {
                    c.setBadgeShown(false)
                    PrefRepository.sharedPref
                            .putInt(-1, "DailyBoardPrefs", "backup_update_check_result")
                    EntryPointMgr.showEntryPoint(context)
                }
                // d.setHomeModeAsScreenSaver is called only when the stored setting is on and
                // d.isBoardScreenSaver returns false.
                if (DailyBoardSettings.isUseAsScreenSaver() && !d.isBoardScreenSaver(context)) {
                    d.setHomeModeAsScreenSaver(context)
                }
            }
            "com.sec.android.app.samsungapps.UPDATE_EXISTS" -> {
                val lastUpdateTime = PrefRepository.sharedPref
                        .getPrefs("DailyBoardPrefs")
                        .getLong("recent_update_exists_broadcast_time", 0)
                val currTime = System.currentTimeMillis()

                // The stored time defaults to 0, so the first event always passes. An event 3 h
                // after the stored time is under INTERVAL_DAY (24 h) and is dropped; one 25 h
                // later is accepted.
                if (currTime - lastUpdateTime < AlarmManager.INTERVAL_DAY) {
                    HomeModeLog.logDebug("GalaxyAppsUpdateReceiver", "Event comes abnormally")
                    return
                } else {
                    // The new time is saved before the check runs, so a burst of events within a
                    // day yields only one check.
                    PrefRepository.sharedPref.putLong(currTime, "DailyBoardPrefs", "recent_update_exists_broadcast_time")
                    PrefRepository.sharedPref.putLong(0, "DailyBoardPrefs", "key_recent_app_update_check_time")
                }
                MobileDataHelper.getInstance().checkForUpdates(context)
            }
        }
    }
}
