/*
 * Quick settings tile that shows and flips the home mode master setting and applies the side
 * effects of each change. A click or the vendor toggle goes through toggleTileState, which writes
 * the inverted setting, rereads it and redraws the tile. Only on a real change does applyTileState
 * then show or hide the entry point, app icon, dream and screen saver. refreshTile redraws the
 * tile from settings when the tile starts listening or a watched preference changes, with the
 * preference listener held from onCreate to onDestroy. The sem members build the detail panel and
 * the settings shortcut for the tile.
 */
package com.samsung.android.homemode.external.service

import android.app.ActivityManager
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Icon
import android.provider.Settings
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.widget.RemoteViews
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.bumptech.glide.c
import com.bumptech.glide.d
import com.samsung.android.homemode.infra.manager.EntryPointMgr
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import app.log.HomeModeLog
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import app.system.HomeModePackages

open class HomeModeTileService : TileService(), PrefChangeListener {

    companion object {
        private const val TAG = "HomeModeTileService"
    }

    /**
     * Does nothing while qsTile is null. Otherwise the icon, label, state and state description
     * are all rebuilt from settings and pushed in one updateTile call.
     */
    fun refreshTile() {
        HomeModeLog.logInfo(TAG, "initTile")
        with(qsTile) {
            if (this != null) {
                icon = Icon.createWithResource(this@HomeModeTileService, DrawableIds.quick_panel_icon_daily_board)
                label = getString(Strings.app_name)
                state = if (DailyBoardSettings.isHomeModeEnabled()) {
                    Tile.STATE_ACTIVE
                } else {
                    Tile.STATE_INACTIVE
                }
                stateDescription = if (DailyBoardSettings.isHomeModeEnabled()) {
                    getString(Strings.main_on)
                } else {
                    getString(Strings.main_off)
                }
                updateTile()
            }
        }
    }

    /**
     * Returns true only when the stored setting actually changed, and both callers run
     * applyTileState only in that case.
     */
    fun toggleTileState(): Boolean {
        // If the call on c reports true, the setting is left untouched and false is returned after
        // a toast naming the app.
        if (c.isEnterpriseSettingsRestricted(this)) {
            HomeModeLog.logInfo(TAG,"Could not toggle tile state because EDM Settings change was not allowed.")
            val msg = getString(Strings.security_policy_prevents_use_of_app, getString(Strings.app_name))
            // The toast held in SenderUtils.toast is cancelled before a new one is stored, so repeated
            // blocked taps replace the message instead of queueing it.
            SenderUtils.toast?.cancel()
            SenderUtils.toast = null
            SenderUtils.toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
            SenderUtils.toast?.show()
            return false
        }

        // The state is read before and after the write, so a write that did not take effect is
        // caught below rather than assumed.
        val prevState = if (DailyBoardSettings.isHomeModeEnabled()) {
            Tile.STATE_ACTIVE
        } else {
            Tile.STATE_INACTIVE
        }

        DailyBoardSettings.setHomeModeMaster(!DailyBoardSettings.isHomeModeEnabled())
        val curState = if (DailyBoardSettings.isHomeModeEnabled()) {
            Tile.STATE_ACTIVE
        } else {
            Tile.STATE_INACTIVE
        }

        if (prevState == curState) {
            HomeModeLog.logInfo(TAG,"Could not toggle tile state because current state is same with previous.")
            return false
        }

        HomeModeLog.logInfo(TAG, "tile state : $curState")
        // The setting has already changed at this point. A null tile is only logged, and true is
        // still returned so the side effects still run.
        qsTile?.let {
            it.state = curState
            it.stateDescription = if (DailyBoardSettings.isHomeModeEnabled()) {
                getString(Strings.main_on)
            } else {
                getString(Strings.main_off)
            }
            it.updateTile()
        } ?: HomeModeLog.logError(TAG, "tile is null")
        return true
    }

    /**
     * Any value other than STATE_ACTIVE, including STATE_UNAVAILABLE, takes the off branch.
     */
    fun applyTileState(tileState : Int) {
        if (tileState == Tile.STATE_ACTIVE) {
            HomeModeLog.logInfo(TAG,"Tile on with TA : show notification")
            EntryPointMgr.showEntryPoint(this)

            // The launcher icon follows the tile only when the user chose to add the app to the
            // apps screen. The dream is enabled only once OOBE is done, yet it is disabled on
            // every off.
            if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) {
                HomeModePackages.setHomeModeIconEnabled(this, true)
            }

            if (DailyBoardSettings.isOobeStateDone()) {
                HomeModePackages.setHomeModeDreamEnabled(this, true)
            }
        } else {
            HomeModeLog.logInfo(TAG,"Tile off : finish app")
            EntryPointMgr.hideEntryPoint(this)

            if (DailyBoardSettings.isAddDailyBoardToAppsScreen()) {
                HomeModePackages.setHomeModeIconEnabled(this, false)
            }

            // Turning off also clears the screen saver setting and calls
            // d.unsetHomeModeAsScreenSaver. The dream component is then disabled whether or not it
            // was the screen saver.
            if (DailyBoardSettings.isUseAsScreenSaver()) {
                DailyBoardSettings.setUseAsScreenSaver(false)
                d.unsetHomeModeAsScreenSaver(this)
            }
            HomeModePackages.setHomeModeDreamEnabled(this, false)

            // Sent through LocalBroadcastManager, so only receivers registered in this process get
            // the finish action.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"))
        }
    }

    /**
     * Every watched key causes a full redraw; the key itself is not checked.
     */
    override fun onPrefChanged(key: String) {
        refreshTile()
    }

    override fun onClick() {
        super.onClick()

        HomeModeLog.logInfo(TAG,"onClick")

        val toggleState = toggleTileState()
        if (toggleState) {
            // The setting is read again rather than inverted locally, so the side effects match
            // what was actually stored.
            applyTileState(if (DailyBoardSettings.isHomeModeEnabled()) {Tile.STATE_ACTIVE} else {Tile.STATE_INACTIVE})
        }
    }

    override fun onCreate() {
        super.onCreate()
        HomeModeLog.logInfo(TAG,"onCreate")

        // The entry point is hidden at creation when the mode is off; nothing is shown here when
        // it is on.
        if (!DailyBoardSettings.isHomeModeEnabled()) {
            EntryPointMgr.hideEntryPoint(this)
        }

        // Watches the master switch and the navigation gesture key. The listener is removed in
        // onDestroy, so it does not outlive the service.
        PrefRepository.addListener(this, "home_mode_master", "navigation_bar_gesture_while_hidden")
    }

    override fun onDestroy() {
        HomeModeLog.logInfo(TAG,"onDestroy")
        PrefRepository.removeListener(this)
        super.onDestroy()
    }

    override fun onStartListening() {
        super.onStartListening()
        HomeModeLog.logInfo(TAG,"onStartListening")
        refreshTile()
    }

    override fun onStopListening() {
        super.onStopListening()
        HomeModeLog.logInfo(TAG,"onStopListening")
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // An exception from the base unbind is logged and turned into false instead of reaching
        // the caller.
        return try {
            super.onUnbind(intent)
        }catch (e : Exception) {
            HomeModeLog.logErrorWithThrowable(TAG, "Unbinding fail ", e)
            false
        }
    }

    // The sem* members below belong to the vendor's TileService (its detail view and toggle);
    // the public TileService has none of them, so they stand here as plain members.
    fun semGetDetailView(): RemoteViews {
        val res = RemoteViews(packageName, Layout.home_tile_detail)

        // Text colour comes from the current user's system setting for secondary detail text, with
        // black when that setting is absent.
        val colorVal = Settings.System.getIntForUser(contentResolver,"qs_detail_content_secondary_text_color", Color.BLACK, ActivityManager.getCurrentUser())
        res.setTextColor(ViewIds.dailyboard_tile_description, colorVal)

        val context = applicationContext
        val navGestureInTablet = DailyBoardSettings.isNavigationBarGestureWhileHidden()

        // trimIndent drops the blank first and last lines and the indent, leaving the common
        // description followed by one newline. The extra sentence appended below therefore starts
        // on its own line.
        val descriptionText = """
               ${context.getString(Strings.settings_screen_description_common)}

               """.trimIndent()

        // Two flags pick one of four extra sentences. Hardware navigation or the gesture setting
        // selects the without-navigation text, and isPogo then chooses the pogo or non-pogo
        // variant. For example, gesture on with isPogo false gives the without-navigation,
        // non-pogo text.
        res.setTextViewText(ViewIds.dailyboard_tile_description,
                    if (FeatureFlags.isHwNavigation(context) || navGestureInTablet) {
                        if (FeatureFlags.isPogo) {
                            descriptionText +
                                context.getString(Strings.settings_screen_additional_description_without_navigation_for_pogo_model)
                        } else {
                            descriptionText +
                                context.getString(Strings.settings_screen_additional_description_without_navigation_for_non_pogo_model)
                        }
                    } else {
                        if (FeatureFlags.isPogo) {
                            descriptionText +
                                context.getString(Strings.settings_screen_additional_description_with_navigation_for_pogo_model)
                        } else {
                            descriptionText +
                                context.getString(Strings.settings_screen_additional_description_with_navigation_for_non_pogo_model)
                        }
                    })

        return res
    }

    fun semGetDetailViewTitle(): CharSequence {
        return getString(Strings.app_name)
    }

    /**
     * Opens the settings activity by class name in this package, with an extra marking the tile as
     * the launch source.
     */
    fun semGetSettingsIntent(): Intent {
        return Intent().setClassName(this,"com.samsung.android.homemode.ui.activity.setting.HomeModeSettingsActivity")
                .putExtra("com.samsung.android.homemode.extra.FROM_WHERE", "com.samsung.android.homemode.extra.FROM_TILE")
    }

    /**
     * Reports the tile's shown state, not the stored setting, so it reflects the last refresh or
     * toggle.
     */
    fun semIsToggleButtonChecked(): Boolean {
        return qsTile.state == Tile.STATE_ACTIVE
    }

    fun semIsToggleButtonExists(): Boolean {
        return true
    }

    /**
     * The current setting is flipped, exactly as on a tile click, only when it differs from checked.
     */
    fun semSetToggleButtonChecked(checked: Boolean) {
        HomeModeLog.logInfo(TAG, "semSetToggleButtonChecked : checked = $checked")

        // The short-circuit order matters: toggleTileState, with its toast and write, runs only
        // when the requested state differs. For example, checked = true while already enabled does
        // nothing.
        val toggleState = checked != DailyBoardSettings.isHomeModeEnabled() && toggleTileState()
        if (toggleState) {
            applyTileState(if (DailyBoardSettings.isHomeModeEnabled()) {Tile.STATE_ACTIVE} else {Tile.STATE_INACTIVE})
        }
    }

}
