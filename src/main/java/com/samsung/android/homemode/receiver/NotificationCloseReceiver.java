/*
 * Handles the two notification actions. Close hides the notification and finishes Home Mode while
 * leaving the master switch on. Turn off also disables the master setting, stores the switch
 * status and notifies the tile before finishing.
 */
package com.samsung.android.homemode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.homemode.analytics.logger.AnalyticsLogger;
import com.samsung.android.homemode.manager.HomeModeManager;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

public class NotificationCloseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("NotificationCloseReceiver", "onReceive");
        // Actions are compared ignoring case, and any other action does nothing.
        if (intent == null || intent.getAction() == null) {
            AppLog.error("NotificationCloseReceiver", "onReceive null intent");
        } else if ("com.samsung.android.homemode.action.NOTIFICATION_CLOSE".equalsIgnoreCase(intent.getAction())) {
            AppLog.debug("NotificationCloseReceiver", "ACTION_NOTIFICATION_CLOSE");
            HomeModeManager.getInstance().hideNotification(context);
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"));
            AnalyticsLogger.logEvent("103", "1019");
        } else if ("com.samsung.android.homemode.action.NOTIFICATION_TURN_OFF".equalsIgnoreCase(intent.getAction())) {
            AppLog.debug("NotificationCloseReceiver", "ACTION_NOTIFICATION_TURN_OFF");
            // Both the setting and the stored switch status are set to off before any local
            // broadcast is sent.
            HomeModeSettings.setMasterEnabled(context, false);
            ViewUtils.setMasterSwitchStatus(context, false);
            HomeModeManager.getInstance().hideNotification(context);
            // The tile is sent TILE_STATE_VALUE 1 before Home Mode is asked to finish.
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.TILE_STATE_CHANGED")
                    .putExtra("com.samsung.android.homemode.extra.TILE_STATE_VALUE", 1));
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"));
            AnalyticsLogger.logEvent("103", "1018");
        }
    }
}
