/*
 * Tracks whether the app store reports an update for this app. After this package is replaced, it
 * shows the Home Mode notification again if the master switch is on and the device is charging.
 */
package com.samsung.android.homemode.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.samsung.android.homemode.manager.HomeModeManager;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.AppPreferences;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

public class GalaxyAppsUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            AppLog.info("GalaxyAppsUpdateReceiver", "onReceive() : " + action);
            // A null intent is dropped without logging. An empty or null action is logged, and
            // unlisted actions hit the default case and do nothing.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "android.intent.action.MY_PACKAGE_REPLACED":
                        // After a replace, the pending-update flag is cleared and the update state
                        // is reset to -1 before the notification is reconsidered.
                        AppPreferences.setUpdateAvailable(context, false);
                        AppPreferences.setUpdateState(context, -1);
                        handlePackageReplaced(context);
                        return;
                    case "com.sec.android.app.samsungapps.UPDATE_EXISTS":
                        AppLog.info("GalaxyAppsUpdateReceiver",
                                "New version name : " + intent.getStringExtra("version"));
                        AppLog.info("GalaxyAppsUpdateReceiver",
                                "New version code : " + intent.getStringExtra("versionCode"));
                        AppPreferences.setUpdateAvailable(context, true);
                        return;
                    default:
                }
            } else {
                AppLog.info("GalaxyAppsUpdateReceiver", "onReceive - intent is null");
            }
        }
    }

    private void handlePackageReplaced(Context context) {
        if (!HomeModeSettings.isMasterEnabled(context)) {
            AppLog.info("GalaxyAppsUpdateReceiver", "onReceive() : master switch off");
        } else if (!ViewUtils.isCharging(context)) {
            AppLog.info("GalaxyAppsUpdateReceiver", "No charging");
        } else {
            HomeModeManager.getInstance().showNotification(context);
        }
    }
}
