/*
 * Handles dock broadcasts by reading the pogo_plugged extra: zero means detached, and any value
 * other than the -1 default means attached. On attach, an unfinished OOBE launches the first-run
 * setup screen. Once OOBE is done, pogo auto start launches the main Home Mode activity, and
 * without auto start the notification is shown. Detaching hides the notification and finishes Home
 * Mode unless a TA charger is still connected. Broadcasts are ignored on devices without pogo
 * support and for any user who isn't the current foreground user.
 */
package com.samsung.android.homemode.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.support.v4.content.LocalBroadcastManager;

import com.samsung.android.homemode.manager.ChargerMonitor;
import com.samsung.android.homemode.manager.HomeModeManager;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DeviceCapabilities;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

public class DockEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("DockEventReceiver", "onReceive");
        if (!DeviceCapabilities.isPogoSupported()) {
            AppLog.error("DockEventReceiver", "Device is not supported POGO.");
            return;
        }
        // Only the process of the current foreground user reacts, so a background user's instance
        // never launches screens or touches the notification.
        if (ActivityManager.semGetCurrentUser() != UserHandle.semGetMyUserId()) {
            AppLog.info("DockEventReceiver", "onReceive - current user is background");
            return;
        }
        if (intent == null || intent.getAction() == null) {
            AppLog.error("DockEventReceiver", "onReceive null intent");
            return;
        }
        // Worked values: a missing extra gives -1 and is only logged, 0 detaches, and 1 or any
        // other value attaches.
        int pogoPlugged = intent.getIntExtra("pogo_plugged", -1);
        AppLog.debug("DockEventReceiver", "action : " + intent.getAction() + " pogoPlugged : " + pogoPlugged);
        if (pogoPlugged == -1) {
            AppLog.debug("DockEventReceiver", "Extra : pogo_plugged not exist");
        } else if (pogoPlugged == 0) {
            onPogoDetached2(context);
        } else {
            onPogoAttached2(context);
        }
    }

    private void onPogoAttached2(Context context) {
        AppLog.debug("DockEventReceiver", "onPogoAttached()");
        // While the master switch is off, attaching does nothing, not even the first-run setup.
        if (!HomeModeSettings.isMasterEnabled(context)) {
            AppLog.info("DockEventReceiver", "onReceive() : master switch off");
            return;
        }
        if (HomeModeSettings.isOobeCompleted(context)) {
            if (HomeModeSettings.isPogoAutoStart(context)) {
                // An already resumed HomeModeActivity is left alone instead of being recreated by
                // the clear-task launch below.
                if (ChargerMonitor.getInstance().isActivityForeground(context,
                        "com.samsung.android.homemode.HomeModeActivity")) {
                    AppLog.warn("DockEventReceiver", "Activity was already resumed.");
                } else {
                    try {
                        HomeModeManager.getInstance().setLaunchingActivity(true);
                        // LocalBroadcastManager.sendBroadcast queues delivery on the main looper
                        // rather than calling receivers inline, so SAVE_EDITED_MEMO receivers
                        // don't run before startActivity is called.
                        LocalBroadcastManager.getInstance(context.getApplicationContext())
                                .sendBroadcast(new Intent("com.samsung.android.homemode.action.SAVE_EDITED_MEMO"));
                        Intent intent = new Intent("com.samsung.android.homemode.main");
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                        intent.setFlags(268468224);
                        intent.putExtra("com.samsung.android.homemode.extra.FROM_WHERE",
                                "com.samsung.android.homemode.extra.FROM_POGO_DOCK");
                        context.startActivity(intent);
                    } catch (Exception e) {
                        AppLog.debug("DockEventReceiver", "Can not start HomeModeActivity !!", e);
                    }
                }
            } else if (ChargerMonitor.getInstance().isAppForeground()) {
                AppLog.info("DockEventReceiver", "App foreground state. So do nothing.");
            } else {
                AppLog.info("DockEventReceiver", "onPogoAttached : Pogo Auto start off - show notification");
                HomeModeManager.getInstance().showNotification(context);
            }
        } else if (ChargerMonitor.getInstance().isActivityForeground(context,
                "com.samsung.android.homemode.oobepage.OOBESettingsActivity")) {
            AppLog.warn("DockEventReceiver", "Activity was already resumed.");
        } else {
            try {
                HomeModeManager.getInstance().setLaunchingActivity(true);
                Intent intent = new Intent("com.samsung.android.homemode.OOBE");
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
                intent.setFlags(268468224);
                intent.putExtra("com.samsung.android.homemode.extra.FROM_WHERE",
                        "com.samsung.android.homemode.extra.FROM_POGO_DOCK");
                context.startActivity(intent);
            } catch (Exception e2) {
                AppLog.debug("DockEventReceiver", "Can not start OOBEActivity !!", e2);
            }
        }
    }

    private void onPogoDetached2(Context context) {
        AppLog.debug("DockEventReceiver", "onPogoDetached()");
        // If a TA charger is still attached, the notification and the running screens are kept.
        if (ViewUtils.isTaConnected(context)) {
            AppLog.info("DockEventReceiver", "onPogoDetached but TA is connected");
            return;
        }
        HomeModeManager.getInstance().hideNotification(context);
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"));
    }
}
