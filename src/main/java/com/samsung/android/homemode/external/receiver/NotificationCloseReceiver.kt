/*
 * Handles notification broadcasts: a close action hides the entry-point notification, broadcasts a
 * finish signal within the app and records a log entry, while a cancel action only hides the
 * notification.
 */
package com.samsung.android.homemode.external.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import analytics.AppUtils
import app.log.HomeModeLog
import com.samsung.android.homemode.infra.manager.EntryPointMgr

class NotificationCloseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent and an intent without an action both end here after logging, so neither
        // branch below sees a null action.
        if (intent?.action == null) {
            HomeModeLog.logError(TAG, "onReceive null intent")
            return
        }
        val action = intent.action
        HomeModeLog.logDebug(TAG, "onReceive action : $action")
        if (action == ACTION_NOTIFICATION_CLOSE) {
            EntryPointMgr.entryPointNotifier.hideNotification(context)
            // LocalBroadcastManager delivers ACTION_FINISH only to receivers registered inside
            // this app's process.
            LocalBroadcastManager.getInstance(context.applicationContext).sendBroadcast(Intent(ACTION_FINISH))
            AppUtils.insertSALog("103", "1019")
        } else if (action == "notification_cancelled") {
            EntryPointMgr.entryPointNotifier.hideNotification(context)
        }
    }

    companion object {
        private const val TAG = "NotificationCloseReceiver"
        const val ACTION_NOTIFICATION_CLOSE = "com.samsung.android.homemode.action.NOTIFICATION_CLOSE"
        const val ACTION_FINISH = "com.samsung.android.homemode.action.HOMEMODE_FINISH"
    }
}
