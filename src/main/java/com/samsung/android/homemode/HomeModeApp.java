/*
 * Sets up services for the whole process once per start, before any activity is created.
 * ChargerMonitor is registered for activity lifecycle events, then shared album sync, app-wide
 * receivers, analytics and the foreground monitor are initialised. When the media session feature
 * is unsupported, the notification service is switched on. onTerminate removes the lifecycle
 * callbacks and receivers added here.
 */
package com.samsung.android.homemode;

import android.app.Application;

import com.samsung.android.homemode.analytics.logging.AnalyticsLogger;
import com.samsung.android.homemode.monitor.ForegroundMonitor;
import com.samsung.android.homemode.sync.SharedAlbumManager;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.manager.ChargerMonitor;
import com.samsung.android.homemode.manager.FeatureFlags;
import com.samsung.android.homemode.manager.SessionManagerHelper;
import com.samsung.android.homemode.receiver.AppReceiverRegistry;

public class HomeModeApp extends Application {

    @Override
    public void onCreate() {
        AppLog.info("HomeModeApp", "onCreate()");
        super.onCreate();
        registerActivityLifecycleCallbacks(ChargerMonitor.getInstance());
        SharedAlbumManager.getInstance().initialize(getApplicationContext());
        AppReceiverRegistry.register(this);
        AnalyticsLogger.init(this);
        ForegroundMonitor.getInstance().init(this);
        // The notification service is enabled only on devices without the media session feature.
        if (!FeatureFlags.isSupported(this, FeatureFlags.MEDIA_SESSION)) {
            SessionManagerHelper.getInstance(this).setNotificationServiceEnabled(this, true);
            AppLog.debug("HomeModeApp", "setNotificationServiceEnabled");
        }
    }

    @Override
    public void onTerminate() {
        AppLog.info("HomeModeApp", "onTerminate()");
        unregisterActivityLifecycleCallbacks(ChargerMonitor.getInstance());
        AppReceiverRegistry.unregister(this);
        super.onTerminate();
    }

}
