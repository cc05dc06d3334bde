/*
 * Turns power connect and disconnect broadcasts into Home Mode notification changes on devices
 * that support TA. On connect it shows the notification unless HomeModeActivity is already in
 * front, the master switch is off, or the charger no longer reads as connected. On disconnect it
 * hides the notification and asks Home Mode screens to finish through a local broadcast, unless a
 * pogo dock is still connected.
 */
package com.samsung.android.homemode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.homemode.manager.ChargerMonitor;
import com.samsung.android.homemode.manager.HomeModeManager;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DeviceCapabilities;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

public class BatteryEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The support check comes before the intent check, so unsupported devices ignore every
        // broadcast, even a null one.
        if (!DeviceCapabilities.isTaSupported()) {
            AppLog.error("BatteryEventReceiver", "Device is not supported TA.");
            return;
        }
        if (intent != null && intent.getAction() != null) {
            // Actions are compared ignoring case. Any other action falls through to the return and
            // has no effect.
            if (Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(intent.getAction())) {
                AppLog.info("BatteryEventReceiver", "ACTION_POWER_CONNECTED");
                if (ChargerMonitor.getInstance().isActivityForeground(context,
                        "com.samsung.android.homemode.HomeModeActivity")) {
                    AppLog.info("BatteryEventReceiver", "HomeModeActivity foreground state. So do nothing.");
                    return;
                }
                onChargerAttached2(context);
            } else if (Intent.ACTION_POWER_DISCONNECTED.equalsIgnoreCase(intent.getAction())) {
                AppLog.info("BatteryEventReceiver", "ACTION_POWER_DISCONNECTED");
                onChargerDetached2(context);
            }
            return;
        }
        AppLog.error("BatteryEventReceiver", "onReceive null intent");
    }

    private void onChargerAttached2(Context context) {
        AppLog.info("BatteryEventReceiver", "onChargerAttached()");
        if (!HomeModeSettings.isMasterEnabled(context)) {
            AppLog.info("BatteryEventReceiver", "onReceive() : master switch off");
        } else if (!ViewUtils.isTaConnected(context)) {
            AppLog.info("BatteryEventReceiver", "onReceive() : battery is not charging");
        } else {
            HomeModeManager.getInstance().showNotification(context);
        }
    }

    private void onChargerDetached2(Context context) {
        AppLog.info("BatteryEventReceiver", "onChargerDetached()");
        // While docked on pogo the session stays: the notification and the screens are kept.
        if (ViewUtils.isPogoConnected(context)) {
            AppLog.info("BatteryEventReceiver", "onChargerDetached but Pogo is connected");
            return;
        }
        HomeModeManager.getInstance().hideNotification(context);
        // The QUIT_WHERE extra tags this finish as coming from the charger. The dock receiver's
        // finish carries no such extra.
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH")
                        .putExtra("com.samsung.android.homemode.extra.QUIT_WHERE",
                                "com.samsung.android.homemode.extra.QUIT_CHARGER"));
    }
}
