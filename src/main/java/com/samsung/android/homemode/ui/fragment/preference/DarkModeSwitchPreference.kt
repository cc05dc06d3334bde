/*
 * Chooses the switch's summary and spoken description from the DailyBoardSettings night-theme flag
 * and activation type. updateSummary picks the text per type and hands the custom schedule case to
 * updateScheduleSummary. Each path sets contentDescription and then calls notifyChanged, since the
 * inherited bind applies that description only when the row is bound again.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.util.AttributeSet
import app.resources.Strings
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.utils.UiUtils

class DarkModeSwitchPreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                        defStyleAttr: Int = 0, defStyleRes: Int = 0
) : CustomDescSwitchPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Summary and description both come from the stored custom start and end times; the
     * description is the title, a space, then the scheduled time text from UiUtils.
     */
    fun updateScheduleSummary(context: Context) {
        val startTime = DailyBoardSettings.getNightThemeCustomStartTime()
        val endTime = DailyBoardSettings.getNightThemeCustomEndTime()
        summary = UiUtils.getScheduleSummary(context, startTime, endTime)
        contentDescription = "$title ${UiUtils.getScheduledTimeText(context, startTime, endTime)}"
        notifyChanged()
    }

    /**
     * Activate types other than the three handled leave summary and description unchanged.
     */
    fun updateSummary() {
        val isNightThemeOn = DailyBoardSettings.isNightThemeEnabled()
        if (isNightThemeOn) {
            val activateType = DailyBoardSettings.getNightThemeActivateType()
            when (activateType) {
                Constant.DarkMode.Type.ALWAYS -> {
                    setSummary(Strings.dark_mode_always)
                    contentDescription = "$title ${context.getString(Strings.dark_mode_always)}"
                    notifyChanged()
                }

                Constant.DarkMode.Type.AUTO -> {
                    val isGranted = PermissionGroupMgr.isGranted(context, 102)
                    // Auto needs permission group 102 granted and location on; failing either, the
                    // stored type is rewritten to CUSTOM, so later calls take the custom branch,
                    // and the schedule text is shown now.
                    if (!isGranted || !DeviceUtils.isLocationEnabled(context)) {
                        DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.CUSTOM)
                        updateScheduleSummary(context)
                    } else {
                        setSummary(Strings.dark_mode_scheduled_auto)
                        contentDescription = "$title ${context.getString(Strings.dark_mode_scheduled_auto)}"
                        notifyChanged()
                    }
                }

                Constant.DarkMode.Type.CUSTOM -> {
                    updateScheduleSummary(context)
                }

                else -> {
                }
            }
        } else {
            setSummary(Strings.dark_mode_description)
            contentDescription = "$title ${context.getString(Strings.dark_mode_description)}"
            notifyChanged()
        }
    }
}
