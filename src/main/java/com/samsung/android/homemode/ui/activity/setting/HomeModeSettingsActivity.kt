/*
 * Global Daily Board settings screen. At creation it records where it was opened from and whether
 * screen-saver use was on. On exit it uses both to decide between closing just this screen and
 * closing the whole task. The up arrow and the back press (through the base class callback) both
 * end in finishHomeMode. The up arrow may first launch the USEFUL_FEATURE_MAIN_SETTINGS action.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.AppUtils
import app.log.HomeModeLog
import app.settings.HomeModeSettingsFragment
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.manager.HmActivityMgr

/**
 * Displays the global settings that affect Daily Board. This underlying fragment is responsible for
 * displaying these settings.
 */
class HomeModeSettingsActivity : BaseSettingsActivity() {

    /**
     * True only when opened from the tile while Home Mode was not visible; it forces the full-task
     * finish in finishHomeMode.
     */
    var tileNotEnabled = false
    /**
     * Screen-saver setting captured in onCreate; if it differs at exit time, the whole task is
     * finished.
     */
    var initialHomeModeState = false

    override fun createFragment(): Fragment {
        return HomeModeSettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent != null) {
            val from = intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")

            // Only a null origin is treated as global settings and logged. An empty string matches
            // neither branch, unlike ClearDataActivity, which also replaces empty values.
            if (from == null) {
                intent.putExtra(
                    "com.samsung.android.homemode.extra.FROM_WHERE",
                    "com.samsung.android.homemode.extra.FROM_GLOBAL_SETTINGS"
                )
                AppUtils.insertSALog("103", "1020")
            } else if ("com.samsung.android.homemode.extra.FROM_TILE" == from) {
                tileNotEnabled = !HmActivityMgr.isHomeModeVisible(this)
            }
        }
        initialHomeModeState = DailyBoardSettings.isUseAsScreenSaver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val from = intent.getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            val toWhere = intent.getStringExtra(":settings:fragment_args_key")
            // The settings action is launched only when the screen was opened from the tile, or
            // from global settings with a target preference key. If no activity handles it, the
            // error is logged and the screen still finishes.
            if (("com.samsung.android.homemode.extra.FROM_TILE" == from) ||
                (("com.samsung.android.homemode.extra.FROM_GLOBAL_SETTINGS" == from) && toWhere != null)
            ) {
                val intent = Intent("com.samsung.settings.USEFUL_FEATURE_MAIN_SETTINGS")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    HomeModeLog.logError("HomeModeSettingsActivity", e.toString())
                }
            }

            finishHomeMode()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        HomeModeLog.logInfo("HomeModeSettingsActivity", "onResume()")
        AppUtils.insertScreenViewLog("201")
    }

    /**
     * Handle necessary operations to make sure Home Mode is in the desired state.
     */
    override fun finishHomeMode() {

        // Read at exit time, so changes made on this screen are taken into account.
        val dailyBoardWillBeEnabled = DailyBoardSettings.isHomeModeEnabled()

        // tileNotEnabled is set when the screen was opened from the "Daily Board" tile while
        // Home Mode was not visible.
        if (!dailyBoardWillBeEnabled ||
            tileNotEnabled ||
            initialHomeModeState != DailyBoardSettings.isUseAsScreenSaver()
        ) {
            // Any one condition finishes the whole task and sends HOMEMODE_FINISH locally. For
            // example, opening from the tile with Home Mode hidden sets tileNotEnabled, so the
            // task closes even with both settings unchanged.
            finishAffinity()
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("com.samsung.android.homemode.action.HOMEMODE_FINISH"))
        }

        finishAfterTransition()
    }
}
