/*
 * Dark-mode settings screen. Its fragment is held in a lazy property so that onActivityResult can
 * pass request 1010 results to the same instance. While resumed it keeps a TimerImpl whose action
 * finishes the whole task; onPause cancels and drops it, and onResume creates a new one.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.content.Intent
import androidx.fragment.app.Fragment
import analytics.AppUtils
import app.log.HomeModeLog
import app.settings.DarkModePreferenceFragment
import com.samsung.android.homemode.ui.interfaces.TimerImpl

class SettingsDarkModeActivity : BaseSettingsActivity() {
    /**
     * Lazy creation lets createFragment and onActivityResult share one instance.
     */
    val fragment by lazy { DarkModePreferenceFragment() }

    var darkModeListener: TimerImpl? = null

    override fun createFragment(): Fragment {
        return fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1010 -> {
                fragment.handleActivityResult(resultCode)
            }

            else -> {}
        }
    }

    override fun onPause() {
        super.onPause()
        darkModeListener?.cancel()
        darkModeListener = null
    }

    override fun onResume() {
        super.onResume()
        HomeModeLog.logInfo("SettingsDarkModeActivity", "onResume()")
        darkModeListener = TimerImpl { finishAffinity() }
        AppUtils.insertScreenViewLog("303")
    }

}
