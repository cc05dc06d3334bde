/*
 * Handles the night-theme time picker dialog: a result just drops the owner's dialog reference. On
 * restore, equal start and end times switch the theme to always on. Otherwise both times are
 * stored in milliseconds since midnight and the hours are logged. Either way the restored dialog
 * is detached from its owner.
 */
package app.settings

import analytics.AppUtils
import android.os.Bundle
import com.samsung.android.homemode.infra.common.Constant
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogListener
import com.samsung.android.homemode.ui.dialog.ScheduledTimePickerDialog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import java.util.Locale
import java.util.concurrent.TimeUnit

class NightThemeTimeListener(val owner: DarkModePreferenceFragment) :
    DialogListener {

    override fun onDialogResult(dialog: BaseDialog, isConfirmed: Boolean) {
        owner.timeDialog = null
    }

    override fun onDialogRestored(
        dialog: ScheduledTimePickerDialog,
        restoredState: Bundle
    ) {
        // Bundle.getInt yields 0 for a missing key, so absent values read as midnight.
        val startHour = restoredState.getInt("start_hour")
        val startMinute = restoredState.getInt("start_min")
        val endHour = restoredState.getInt("end_hour")
        val endMinute = restoredState.getInt("end_min")

        // Identical start and end times mean the night theme is always on
        if (startHour == endHour && startMinute == endMinute) {
            // Only the type changes here; previously stored custom times are left as they were.
            DailyBoardSettings.setNightThemeActivateType(Constant.DarkMode.Type.ALWAYS)
        } else {
            // Example: 22:30 gives 22 × 3,600,000 + 30 × 60,000 = 81,000,000 ms.
            val startTime = TimeUnit.HOURS.toMillis(startHour.toLong()) + TimeUnit.MINUTES.toMillis(startMinute.toLong())
            PrefRepository.sharedPref.putLong(startTime, "DailyBoardSettingPrefs", "night_theme_custom_start_time")
            val endTime = TimeUnit.HOURS.toMillis(endHour.toLong()) + TimeUnit.MINUTES.toMillis(endMinute.toLong())
            PrefRepository.sharedPref.putLong(endTime, "DailyBoardSettingPrefs", "night_theme_custom_end_time")

            // Hours are zero-padded, so 7 is logged as "07". Minutes are not logged.
            AppUtils.insertSALogWithDetail(
                "303",
                "3023",
                String.format(Locale.US, "%02d", startHour)
            )
            AppUtils.insertSALogWithDetail(
                "303",
                "3024",
                String.format(Locale.US, "%02d", endHour)
            )
        }

        // The listener is detached before the reference is dropped, so the old dialog no longer
        // calls back into this owner.
        owner.timeDialog?.run {
            (this as BaseDialog).listener = null
            owner.timeDialog = null
        }
    }
}
