/*
 * Slideshow settings screen hosting SlideshowPreferenceFragment; it logs its creation, resume and
 * destruction and records a screen view on each resume.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.os.Bundle
import androidx.fragment.app.Fragment
import analytics.AppUtils
import app.log.HomeModeLog
import app.settings.SlideshowPreferenceFragment
import com.samsung.android.homemode.external.repository.photo.PhotoRepository

class SettingsSlideshowActivity : BaseSettingsActivity() {

    companion object {
        private const val TAG = "SettingsSlideshowActivity"
    }

    override fun createFragment(): Fragment {
        return SlideshowPreferenceFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeModeLog.logInfo(TAG, "onCreate()")
        // Runs after the base onCreate, so the fragment transaction is already committed when the
        // PhotoRepository session with argument 2 is requested.
        PhotoRepository.connectSession(2)
    }

    override fun onDestroy() {
        super.onDestroy()
        HomeModeLog.logInfo(TAG, "onDestroy()")
    }

    override fun onResume() {
        super.onResume()
        HomeModeLog.logInfo(TAG, "onResume()")
        AppUtils.insertScreenViewLog("301")
    }
}
