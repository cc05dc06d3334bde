/*
 * Installs a home mode shortcut in the system navigation bar. addNavigationBarShortcut builds a
 * RemoteViews button whose click broadcasts an explicit start intent, then passes it to
 * setNavigationBarShortcut, which hands it to the platform status bar service.
 * HomeModeFinishReceiver kind 0 calls addNavigationBarShortcut again on each configuration change.
 */
package com.samsung.android.homemode.infra.manager

import android.app.PendingIntent
import android.app.SemStatusBarManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.log.HomeModeLog
import app.resources.Layout
import app.resources.ViewIds

class HomeModeNavigationBar {
    var receiver: HomeModeFinishReceiver? = null

    companion object {
        private val TAG: String = "HmNavigationBarMgr"
        fun addNavigationBarShortcut(context: Context) {
            val packageName = context.packageName
            val res = RemoteViews(packageName, Layout.navigation_bar_icon)
            val intent = Intent("com.samsung.android.homemode.action.HOMEMODE_START.FROM_NAVIGATION").setClassName(
                "com.samsung.android.homemode",
                "com.samsung.android.homemode.external.receiver.HomeModeStartReceiver"
            )
            // FLAG_UPDATE_CURRENT reuses an existing PendingIntent for this intent instead of
            // adding another. FLAG_IMMUTABLE stops the sender's holder from filling in its
            // contents.
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags)
            res.setOnClickPendingIntent(ViewIds.navigation_bar_daily_board, pendingIntent)
            setNavigationBarShortcut(context, res)
        }

        fun setNavigationBarShortcut(context: Context, views: RemoteViews?) {
            // Both Exception and Error are caught, so a missing or failing service call is only
            // logged and never reaches the caller.
            try {
                val manager = context.getSystemService("sem_statusbar") as SemStatusBarManager
                manager.setNavigationBarShortcut(context.packageName, views, 0, 3)
            } catch (e: Exception) {
                HomeModeLog.logErrorWithThrowable(
                    TAG,
                    "failed to call new setNavigationBarShortcut on SEP11.", e
                )
            } catch (e2: Error) {
                HomeModeLog.logErrorWithThrowable(
                    TAG,
                    "failed to call new setNavigationBarShortcut on SEP11.", e2
                )
            }
        }
    }
}
