/*
 * Settings screen that shows AutoUnlockFragment through SettingsBaseActivity's createFragment
 * hook. It logs the screen on each resume and logs an event when Up is pressed. Activity results
 * are passed on to the first hosted fragment, or logged as dropped when there is none.
 */
package com.samsung.android.homemode.settings.autostart;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.settings.SettingsBaseActivity;
import com.samsung.android.homemode.util.AppLog;

public class SettingsAutoUnlockActivity extends SettingsBaseActivity {
    @Override
    protected Fragment createFragment() {
        return new AutoUnlockFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.AnalyticsLogger.logScreen("307");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the first entry, cast to Fragment, receives the result; with an empty list nothing
        // is forwarded.
        if (!e().d().isEmpty()) {
            ((Fragment) e().d().get(0)).onActivityResult(requestCode, resultCode, intent);
        } else {
            AppLog.debug("SettingsAutoUnlockActivity", "onActivityResult, fragment was empty.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Analytics.AnalyticsLogger.logEvent("307", "3053");
                break;
        }
        // Every menu item, Up included, still reaches the base handler after any logging.
        return super.onOptionsItemSelected(menuItem);
    }
}
