/*
 * Exposes the home mode on/off setting as a quick settings tile, with extra sem* hooks for a
 * toggle button, a detail view and a settings intent. Taps and toggle-button changes go through
 * toggleTileState, which flips the stored setting, pushes the new state to the tile and reports
 * whether the tile state actually changed. Only when it did does handleTileState show or cancel
 * the notification and broadcast a finish action. refreshTile and toggleTileState take the tile
 * state from the stored setting via getTileState. A local broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.samsung.android.homemode.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.provider.Settings;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.samsung.android.homemode.R;
import com.samsung.android.homemode.manager.ChargerMonitor;
import com.samsung.android.homemode.manager.HomeModeManager;
import com.samsung.android.homemode.util.AppLog;
import com.samsung.android.homemode.util.DeviceCapabilities;
import com.samsung.android.homemode.util.EdmRestrictionChecker;
import com.samsung.android.homemode.util.HomeModeSettings;
import com.samsung.android.homemode.util.ViewUtils;

public class HomeModeTileService extends TileService {
    /**
     * Held so onDestroy can unregister the same instance; null means not registered, which stops
     * registerTileReceiver from registering twice.
     */
    private BroadcastReceiver tileStateReceiver;

    @Override
    public void onStartListening() {
        super.onStartListening();
        AppLog.info("HomeModeTileService", "onStartListening");
        // Resyncs icon, label and state each time the tile becomes visible, since the setting may
        // have changed while the panel was closed.
        refreshTile();
    }

    @Override
    public void onStopListening() {
        super.onStopListening();
        AppLog.info("HomeModeTileService", "onStopListening");
    }

    @Override
    public void onClick() {
        super.onClick();
        AppLog.info("HomeModeTileService", "onClick");
        Context context = getApplicationContext();
        // Side effects such as the notification run only when the toggle really changed the tile
        // state; a restricted device or an unchanged state skips them.
        if (toggleTileState(context)) {
            handleTileState(context, getTileState(context));
        }
    }

    public boolean semIsToggleButtonExists() {
        return true;
    }

    public boolean semIsToggleButtonChecked() {
        // Reports the state last pushed to the tile, not the stored setting.
        return getQsTile().getState() == Tile.STATE_ACTIVE;
    }

    /**
     * The stored setting is flipped, the same as onClick, only when it differs from checked.
     */
    public void semSetToggleButtonChecked(boolean checked) {
        super.semSetToggleButtonChecked(checked);
        AppLog.info("HomeModeTileService", "semSetToggleButtonChecked : checked = " + checked);
        Context context = getApplicationContext();
        // The comparison runs first, so toggleTileState and its restriction toast are not reached
        // when nothing needs to change.
        if (checked != HomeModeSettings.isHomeModeEnabled(context) && toggleTileState(context)) {
            handleTileState(context, getTileState(context));
        }
    }

    @Override
    public void onDestroy() {
        AppLog.warn("HomeModeTileService", "onDestroy");
        unregisterTileReceiver();
        // Cancels a pending notification so it does not outlive the tile service.
        if (ViewUtils.hasPendingNotification(getApplicationContext())) {
            HomeModeManager.getInstance().cancelNotification(getApplicationContext());
        }
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLog.warn("HomeModeTileService", "onCreate");
        registerTileReceiver();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Any exception from the framework unbind is logged and swallowed, and false is returned,
        // the same result as when super never completed.
        boolean result = false;
        try {
            result = super.onUnbind(intent);
        } catch (Exception e) {
            AppLog.error("HomeModeTileService", "Unbinding fail ", e);
        }
        return result;
    }

    public CharSequence semGetDetailViewTitle() {
        return getApplicationContext().getString(R.string.app_name);
    }

    public RemoteViews semGetDetailView() {
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.home_tile_detail);
        // The text color is read for the current user from a system setting key, falling back to
        // black when the key is absent.
        view.setTextColor(R.id.dailyboard_tile_description, Settings.System.semGetIntForUser(getContentResolver(),
                "qs_detail_content_secondary_text_color", Color.BLACK,
                ActivityManager.semGetCurrentUser()));
        // The description is the common text, a newline, then one of two extra paragraphs chosen
        // by whether the device is a pogo model.
        if (DeviceCapabilities.isPogoModel()) {
            view.setTextViewText(R.id.dailyboard_tile_description,
                    getString(R.string.settings_screen_description_common) + "\n"
                    + getString(R.string.settings_screen_additional_description_for_pogo_model));
        } else {
            view.setTextViewText(R.id.dailyboard_tile_description,
                    getString(R.string.settings_screen_description_common) + "\n"
                    + getString(R.string.settings_screen_additional_description_without_pogo_model));
        }
        return view;
    }

    public Intent semGetSettingsIntent() {
        // The extras tell the settings screen it was opened from the tile and whether the app was
        // in the foreground at that moment; HomeModeSettingsActivity reads that flag with a
        // default of true when deciding whether back closes the task.
        return new Intent("com.samsung.android.homemode.settings")
                .putExtra("com.samsung.android.homemode.extra.FROM_WHERE",
                        "com.samsung.android.homemode.extra.FROM_TILE")
                .putExtra("com.samsung.android.homemode.extra.FROM_QUICK_PANEL_FOREGROUND_CHECK",
                        ChargerMonitor.getInstance().isAppForeground());
    }

    private void refreshTile() {
        Tile qsTile = getQsTile();
        Icon icon = Icon.createWithResource(this, R.drawable.quick_panel_icon_daily_board);
        // Without a tile object nothing is updated; the next onStartListening tries again.
        if (qsTile != null) {
            qsTile.setIcon(icon);
            qsTile.setLabel(this.getApplicationContext().getString(R.string.app_name));
            qsTile.setState(getTileState(this.getApplicationContext()));
            qsTile.updateTile();
        }
    }

    private boolean toggleTileState(Context context) {
        // When settings changes are restricted, the setting is left as is, a toast tells the user,
        // and false is returned.
        if (EdmRestrictionChecker.isSettingsChangeRestricted(context)) {
            AppLog.info("HomeModeTileService", "Could not toggle tile state because EDM Settings change was not allowed.");
            Toast.makeText(context, getString(R.string.security_policy_prevents_use_of_app,
                    getString(R.string.app_name)), Toast.LENGTH_SHORT).show();

        } else {
            // Captured before the write so the state read after it shows whether the toggle took
            // effect.
            int previousState = getTileState(context);
            boolean turnOn = !HomeModeSettings.isHomeModeEnabled(context);

            HomeModeSettings.setHomeModeEnabled(context, turnOn);
            ViewUtils.updateHomeModeState(context, turnOn);

            int state = getTileState(context);
            // If the state read back matches the one before the write, the tile is left alone and
            // false is returned, so callers skip handleTileState.
            if (previousState == state) {
                AppLog.info("HomeModeTileService", "Could not toggle tile state because current state is same with previous.");
            } else {
                setTileState(state);
                return true;
            }
        }
        return false;
    }

    /**
     * Enabled gives STATE_ACTIVE and anything else STATE_INACTIVE, so this path never yields
     * STATE_UNAVAILABLE.
     */
    public static int getTileState(Context context) {
        return (HomeModeSettings.isHomeModeEnabled(context)) ? Tile.STATE_ACTIVE : Tile.STATE_INACTIVE;
    }

    public void setTileState(int newState) {
        AppLog.info("HomeModeTileService", "tile state : " + newState);
        Tile qsTile = getQsTile();
        if (qsTile != null) {
            qsTile.setState(newState);
            qsTile.updateTile();
        } else {
            AppLog.warn("HomeModeTileService", "tile is null");
        }
    }

    private void registerTileReceiver() {
        // The null check keeps repeated calls from registering a second receiver.
        if (tileStateReceiver == null) {
            tileStateReceiver = new TileStateReceiver(this);
            IntentFilter filter = new IntentFilter("com.samsung.android.homemode.action.TILE_STATE_CHANGED");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tileStateReceiver, filter);
        }
    }

    private void unregisterTileReceiver() {
        if (tileStateReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tileStateReceiver);
            // Cleared so a later register creates a fresh receiver and a second unregister does
            // nothing.
            tileStateReceiver = null;
        }
    }

    private void handleTileState(Context context, int state) {
        // Turning on shows the notification only when the app is not in the foreground and the
        // trust agent is enabled; turning off always cancels the notification and sends
        // HOMEMODE_FINISH as a local broadcast.
        if (state == Tile.STATE_ACTIVE) {
            if (ChargerMonitor.getInstance().isAppForeground()) {
                AppLog.info("HomeModeTileService", "App foreground state. So do nothing.");
            } else {
                if (ViewUtils.isTrustAgentEnabled(context)) {
                    AppLog.info("HomeModeTileService", "Tile on with TA : show notification");
                    HomeModeManager.getInstance().showNotification(context);
                }
            }
        } else {
            AppLog.info("HomeModeTileService", "Tile off : finish app");

            HomeModeManager.getInstance().cancelNotification(context);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(new Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"));
        }
    }
}
