/*
 * Settings screen that places BrateLorPreferenceFragment in the shared settings container and logs
 * a screen view on each resume.
 */
package com.samsung.android.homemode.ui.activity.setting

import androidx.fragment.app.Fragment
import analytics.AppUtils
import app.settings.BrateLorPreferenceFragment

class SettingsBrateLorActivity : BaseSettingsActivity() {

    override fun onResume() {
        super.onResume()
        AppUtils.insertScreenViewLog("Stdb07")
    }

    override fun createFragment(): Fragment {
        return BrateLorPreferenceFragment()
    }

}
