package com.samsung.android.homemode.ui.fragment.preference

import analytics.AppUtils
import android.view.View
import app.settings2.PrefRepository

// Turns off saving the dock angle for auto start and logs the event
class DockAngleClickListener : View.OnClickListener {

    /**
     * Every click writes false, so repeating it changes nothing further, but each click logs
     * another event.
     */
    override fun onClick(v: View?) {
        PrefRepository.sharedPref.putBoolean(
            "DailyBoardSettingPrefs",
            "auto_start_save_dock_angle",
            false
        )
        AppUtils.insertSALog(
            "311",
            "3064"
        )
    }
}
