/*
 * Settings screen showing DockAngleFragment in the shared settings container and logging a screen
 * view whenever it resumes.
 */
package com.samsung.android.homemode.ui.activity.setting

import androidx.fragment.app.Fragment
import analytics.AppUtils
import app.settings.DockAngleFragment

class DockAngleActivity : BaseSettingsActivity() {

    override fun onResume() {
        super.onResume()
        AppUtils.insertScreenViewLog("311")
    }
    override fun createFragment(): Fragment {
        return DockAngleFragment()
    }
}
