/*
 * Settings screen that shows DailyInfoFragment through SettingsBaseActivity. It logs the screen on
 * each resume and logs an event on Up before the base class handles it.
 */
package com.samsung.android.homemode.settings.dailyinfo;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.settings.SettingsBaseActivity;
import com.samsung.android.homemode.util.AppLog;

public final class SettingsDailyInfoActivity extends SettingsBaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info("SettingsDailyInfoActivity", "onResume()");
        Analytics.AnalyticsLogger.logScreen("305");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Analytics.AnalyticsLogger.logEvent("305", "3041");
                break;
        }
        // The base handler still runs for Up, so this only adds an analytics event.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected Fragment createFragment() {
        return new DailyInfoFragment();
    }
}
