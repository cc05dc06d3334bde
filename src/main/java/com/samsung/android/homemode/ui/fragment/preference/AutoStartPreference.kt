/*
 * Sets the auto-start row's summary and accessibility text from two stored settings: start after
 * pogo connection and start while charging. updateSummary must be called by whoever changes those
 * settings, because nothing here listens for them. Each case that has a summary also sends an
 * analytics event with a detail code. When both settings are off, the summary is cleared and no
 * event is sent.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import com.samsung.android.homemode.infra.utils.FeatureFlags
import app.log.HomeModeLog
import app.resources.Strings
import app.settings2.DailyBoardSettings
import analytics.AppUtils

open class AutoStartPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : CustomDescPreference(context, attrs, defStyleAttr, defStyleRes) {

    fun updateSummary() {
        // When isPogo is false, nothing changes, and any summary set earlier stays.
        if (!FeatureFlags.isPogo) {
            return
        }

        val isAutoStartAfterConnectPogo = DailyBoardSettings.isAutoStartAfterConnectPogo()
        val isAutoStartWhenCharging = DailyBoardSettings.isAutoStartWhenCharging()

        HomeModeLog.logDebug(
            "AutoStartPreference", "updateSummary : $isAutoStartAfterConnectPogo , $isAutoStartWhenCharging"
        )

        // Cases: pogo and charging gives both-options text with detail 3, pogo only gives detail
        // 1, charging only gives detail 2, and neither gives no summary.
        if (isAutoStartAfterConnectPogo) {
            if (isAutoStartWhenCharging) {
                setSummary(Strings.auto_start_with_both_options)
                // Accessibility text is the title, a space and the same summary string, so screen
                // readers read both.
                contentDescription =
                    title.toString() + " " + context.getString(Strings.auto_start_with_both_options)
                // notifyChanged asks the list to rebind this row, so it shows the new summary.
                notifyChanged()
                AppUtils.insertSALogWithDetail("201", "2015", "3")
            } else {
                setSummary(Strings.auto_start_with_pogo)
                contentDescription = title.toString() + " " + context.getString(Strings.auto_start_with_pogo)
                notifyChanged()
                AppUtils.insertSALogWithDetail("201", "2015", "1")
            }
        } else if (isAutoStartWhenCharging) {
            setSummary(Strings.auto_start_with_charger)
            contentDescription = title.toString() + " " + context.getString(Strings.auto_start_with_charger)
            notifyChanged()
            AppUtils.insertSALogWithDetail("201", "2015", "2")
        } else {
            summary = null
            contentDescription = title
            notifyChanged()
        }
    }
}
