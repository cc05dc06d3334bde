/*
 * Applies a master switch change on TA-capable devices. Switching on shows the notification only
 * when a charger or dock setup calls for it. Switching off hides the notification, finishes Home
 * Mode and stores the off state. Every non-null intent is also reported to analytics.
 */
package com.samsung.android.homemode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.homemode.analytics.logger.AnalyticsLogger;
import com.samsung.android.homemode.manager.HomeModeManager;
import com.samsung.android.homemode.service.HomeModeTileService;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DeviceCapabilities;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

public class MasterSwitchReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("MasterSwitchReceiver", "onReceive");
        if (!DeviceCapabilities.isTaSupported()) {
            AppLog.info("MasterSwitchReceiver", "Device is not supported TA.");
        } else if (intent != null) {
            // A missing switch_status extra defaults to 1, so it is treated as switched on. Any
            // value other than 1 counts as off.
            int status = intent.getIntExtra("switch_status", 1);
            AppLog.info("MasterSwitchReceiver", "onReceive : " + status);
            if (status == 1) {
                // The notification is shown when a TA charger is connected, or when a pogo dock is
                // connected with auto start off. With auto start on and no TA charger, or with no
                // power source at all, nothing is shown.
                if (ViewUtils.isTaConnected(context) || ((!HomeModeSettings.isPogoAutoStart(context))
                        && ViewUtils.isPogoConnected(context))) {
                    onMasterSwitchChanged(context, true);
                }
            } else {
                onMasterSwitchChanged(context, false);
                ViewUtils.setMasterSwitchStatus(context, false);
            }
            // Logs "1" only for status 1 and "0" for every other value. The event is logged even
            // when no notification was shown.
            AnalyticsLogger.logEvent(context, "103", "1021", status == 1 ? "1" : "0");
        } else {
            AppLog.info("MasterSwitchReceiver", "onReceive null intent");
        }
    }

    private void onMasterSwitchChanged(Context context, boolean isEnabled) {
        AppLog.debug("MasterSwitchReceiver",
                "onMasterTurnEnabled : " + HomeModeTileService.getTileState(context) + ", " + isEnabled);
        if (isEnabled) {
            AppLog.info("MasterSwitchReceiver", "Show notification from Global settings");
            HomeModeManager.getInstance().showNotification(context);
            return;
        }
        AppLog.info("MasterSwitchReceiver", "Hide notification from Global settings");
        HomeModeManager.getInstance().hideNotification(context);
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"));
    }
}
