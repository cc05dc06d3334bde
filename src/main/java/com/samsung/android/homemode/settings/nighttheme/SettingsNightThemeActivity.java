/*
 * Settings screen that shows NightThemeFragment through SettingsBaseActivity's createFragment
 * hook. Each resume writes an info log and records the screen with analytics. Up logs an event
 * before the base handling, and activity results are forwarded to the first hosted fragment when
 * one exists.
 */
package com.samsung.android.homemode.settings.nighttheme;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.settings.SettingsBaseActivity;
import com.samsung.android.homemode.util.AppLog;

public class SettingsNightThemeActivity extends SettingsBaseActivity {
    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info("SettingsNightThemeActivity", "onResume()");
        Analytics.AnalyticsLogger.logScreen("303");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Analytics.AnalyticsLogger.logEvent("303", "3021");
                break;
        }
        // Up falls through to the base handler after logging, so its navigation is kept.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results go only to the first entry, cast to Fragment; an empty list means the result is
        // only logged.
        if (!e().d().isEmpty()) {
            ((Fragment) e().d().get(0)).onActivityResult(requestCode, resultCode, intent);
        } else {
            AppLog.debug("SettingsNightThemeActivity", "onActivityResult, fragment was empty.");
        }
    }

    @Override
    protected Fragment createFragment() {
        return new NightThemeFragment();
    }
}
