/*
 * Keeps the entry point notification in step with system events: a locale change refreshes a
 * notification that is already posted, and the notification_cancelled action hides it.
 */
package com.samsung.android.homemode.external.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.manager.HomeModeController
import app.log.HomeModeLog

class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        // An empty action is rejected along with a null one.
        if (intent == null || intent.action == null || intent.action!!.isEmpty()) {
            HomeModeLog.logError("NotificationReceiver", "onReceive null intent")
            return
        }
        HomeModeLog.logInfo("NotificationReceiver", "onReceive action : " + intent.action)
        // Actions other than these two are logged and otherwise ignored.
        when (intent.action) {
            Intent.ACTION_LOCALE_CHANGED -> {
                val notifier = EntryPointMgr.entryPointNotifier
                // The shown state is read under HomeModeController.lock. No update is posted when
                // no notification is present.
                synchronized(HomeModeController.lock) {
                    if (!notifier.notificationPosted) {
                        HomeModeLog.logWarning("HmNotificationMgr", "notification is not existed")
                        return
                    }
                }
                HomeModeLog.logInfo("HmNotificationMgr", "updateNotification()")
                // The refresh runs 20 ms later on the notifier's handler, with the context this
                // broadcast delivered.
                notifier.handler.postDelayed({ notifier.updateNotification(context) }, 20L)
            }
            "notification_cancelled" -> {
                EntryPointMgr.entryPointNotifier.hideNotification(context)
            }
        }
    }
}
