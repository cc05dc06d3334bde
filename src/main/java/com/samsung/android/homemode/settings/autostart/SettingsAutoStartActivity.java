/*
 * Settings screen that shows AutoStartFragment through SettingsBaseActivity, which asks
 * createFragment for its content. On each resume it records the screen with analytics and updates
 * the tip popup. The Up button logs an event and then gets normal handling. Activity results are
 * forwarded to the hosted fragment.
 */
package com.samsung.android.homemode.settings.autostart;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.settings.SettingsBaseActivity;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.TipPopupHelper;

public class SettingsAutoStartActivity extends SettingsBaseActivity {
    @Override
    protected Fragment createFragment() {
        return new AutoStartFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.AnalyticsLogger.logScreen("306");
        TipPopupHelper.update(getApplicationContext(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The result goes only to the first entry, cast to Fragment; when there is none, it is
        // dropped after a debug log.
        if (!e().d().isEmpty()) {
            ((Fragment) e().d().get(0)).onActivityResult(requestCode, resultCode, intent);
        } else {
            AppLog.debug("SettingsAutoStartActivity", "onActivityResult, fragment was empty.");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Analytics.AnalyticsLogger.logEvent("306", "3051");
                break;
        }
        // The Up case only adds logging and still falls through to the base handler, so navigation
        // is unchanged.
        return super.onOptionsItemSelected(menuItem);
    }
}
