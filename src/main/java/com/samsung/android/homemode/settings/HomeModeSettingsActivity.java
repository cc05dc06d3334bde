/*
 * Settings screen that hosts SettingsFragment and logs analytics on open, resume and up
 * navigation. On back it can close the whole task: when home mode is off it calls finishAffinity
 * and broadcasts HOMEMODE_FINISH. It also calls finishAffinity when launched with the quick-panel
 * foreground flag set to false.
 */
package com.samsung.android.homemode.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MenuItem;

import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.HomeModeSettings;

public class HomeModeSettingsActivity extends SettingsBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            String fromWhere = intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE");
            // A launch without a FROM_WHERE extra, so not from the tile, logs event 1020.
            if (fromWhere == null) {
                AnalyticsLogger.logEvent("103", "1020");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info("HomeModeSettingsActivity", "onResume()");
        AnalyticsLogger.logScreen("201");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                AnalyticsLogger.logEvent("201", "2001");
                // Up is routed through onBackPressed so it gets the same task-closing checks.
                onBackPressed();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        if (!HomeModeSettings.isHomeModeEnabled(this)) {
            finishAffinity();
            LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"));
        }
        // The flag defaults to true when absent, so only an explicit false, which the tile sends
        // when the app was not in the foreground, closes the task here.
        if (getIntent() != null && getIntent().getExtras() != null
                && !getIntent().getExtras()
                .getBoolean("com.samsung.android.homemode.extra.FROM_QUICK_PANEL_FOREGROUND_CHECK", true)) {
            finishAffinity();
        }
        // super runs in every case, after any finishAffinity call.
        super.onBackPressed();
    }

    @Override
    protected Fragment createFragment() {
        return new SettingsFragment();
    }
}
