/*
 * Handles a click on one daily-board content toggle, where index picks the setting to flip. Each
 * branch first calls ContentSelectPreference.isOtherFeatureEnabled with that toggle's key. If it
 * returns false, nothing is stored and a long snackbar shows the need_at_least_content string over
 * preference.rootView. Otherwise the current value is read, inverted and saved. Only then is the
 * matching bind method called, so the row redraws from the new value.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.view.View
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import app.settings2.DailyBoardSettings
import prefs.PrefHolder
import app.resources.Strings

/**
 * index picks the toggle: 0 slide show, 1 daily information, 2 memo, and any other value
 * BrateLor.
 */
class ContentSelectClickListener(val preference: ContentSelectPreference, val index: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (index) {
            0 -> { // Slide show
                if (ContentSelectPreference.isOtherFeatureEnabled("slide_show_enable")) {
                    // The setter gets the opposite of the value just read, so two clicks return
                    // the setting to where it started.
                    DailyBoardSettings.setSlideShowEnabled(!DailyBoardSettings.isSlideShowEnabled())
                    preference.bindSlideShow()
                } else
                    SnackbarUtils.showLong(preference.rootView, preference.context.getString(Strings.need_at_least_content))
            }
            1 -> {
                // Daily Information
                if (ContentSelectPreference.isOtherFeatureEnabled("daily_information_enable")) {
                    DailyBoardSettings.setDailyInformationEnabled(!DailyBoardSettings.isDailyInformationEnabled())
                    preference.bindDailyInfo()
                } else
                    SnackbarUtils.showLong(preference.rootView, preference.context.getString(Strings.need_at_least_content))
            }
            2 -> { // Memo
                if (ContentSelectPreference.isOtherFeatureEnabled("memo_enable")) {
                    val enabled = !DailyBoardSettings.isMemoEnabled()
                    // Unlike the other branches, memo is saved straight into PrefHolder.sharedPref
                    // under DailyBoardSettingPrefs and memo_enable rather than through a
                    // DailyBoardSettings setter.
                    PrefHolder.sharedPref.putBoolean("DailyBoardSettingPrefs", "memo_enable", enabled)
                    preference.bindMemo()
                } else
                    SnackbarUtils.showLong(preference.rootView, preference.context.getString(Strings.need_at_least_content))
            }
            else -> {
                // BrateLor
                if (ContentSelectPreference.isOtherFeatureEnabled("smart_things_enable")) {
                    // Every index other than 0, 1 and 2 lands here, and the guard above checks the
                    // smart_things_enable key.
                    DailyBoardSettings.setBrateLorEnabled(!DailyBoardSettings.isBrateLorEnabled())
                    preference.bindBrateLor()
                } else
                    SnackbarUtils.showLong(preference.rootView, preference.context.getString(Strings.need_at_least_content))
            }
        }
    }
}
