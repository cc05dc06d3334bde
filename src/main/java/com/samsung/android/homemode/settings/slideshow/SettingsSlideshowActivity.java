/*
 * Settings screen that shows SlideshowFragment through SettingsBaseActivity. On create, it
 * registers a SlideshowCallback bound to this activity with SharedAlbumManager, but only on
 * devices that support shared albums. Resume and Up are logged to analytics, and the lifecycle
 * steps are traced in the app log.
 */
package com.samsung.android.homemode.settings.slideshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.samsung.android.homemode.analytics.Analytics;
import com.samsung.android.homemode.settings.SettingsBaseActivity;
import com.samsung.android.homemode.sharedalbum.SharedAlbumManager;
import com.samsung.android.homemode.util.AppLog;

public class SettingsSlideshowActivity extends SettingsBaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.info("SettingsSlideshowActivity", "onCreate()");
        // Devices without shared album support get no callback at all. A new callback holding this
        // activity is registered on each onCreate.
        if (SharedAlbumManager.isSupported(this)) {
            SharedAlbumManager.registerCallback(2, new SlideshowCallback(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.info("SettingsSlideshowActivity", "onResume()");
        Analytics.AnalyticsLogger.logScreen("301");
    }

    @Override
    protected void onDestroy() {
        AppLog.info("SettingsSlideshowActivity", "onDestroy()");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Analytics.AnalyticsLogger.logEvent("301", "3001");
                break;
        }
        // Up still reaches the base handler, so logging never replaces navigation.
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected Fragment createFragment() {
        return new SlideshowFragment();
    }
}
