/*
 * Reacts to the live-memo switch being toggled. It maps the checked state to a memo display type,
 * stores that type through DailyBoardSettings, and sends an analytics event whose detail is "1"
 * for on and "0" for off.
 */
package com.samsung.android.homemode.ui.pages

import android.widget.CompoundButton

import analytics.AppUtils
import com.samsung.android.homemode.infra.common.Constant.Memo.DisplayType
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings

internal class LiveMemoCheckListener(private val settingLayout: MemoSettingLayout) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        HomeModeLog.logDebug(
            "MemoSettingLayout",
            "runLiveMemoMode() isChecked : $isChecked"
        )
        val type: DisplayType
        val log: String
        // Checked selects LIVE_MEMO and unchecked selects NORMAL. The log value is chosen in the
        // same branch, so the stored setting and the reported detail always agree.
        if (isChecked) {
            type = DisplayType.LIVE_MEMO
            log = "1"
        } else {
            type = DisplayType.NORMAL
            log = "0"
        }
        DailyBoardSettings.setMemoDisplayType(type)
        AppUtils.insertSALogWithDetail(
            "105",
            "1047",
            log
        )
    }
}
