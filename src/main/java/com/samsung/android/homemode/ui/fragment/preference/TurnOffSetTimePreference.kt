/*
 * Preference that opens a time picker for the scheduled turn-off time, which is stored as
 * milliseconds after midnight in DailyBoardSettingPrefs. onClick splits the stored value into hour
 * and minute for the dialog, and onTimeSet turns the pick back into milliseconds and logs it. The
 * open dialog is kept in timePickerDialog so onParentChanged can close it when the parent disables
 * this preference.
 */
package com.samsung.android.homemode.ui.fragment.preference

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.WindowManager
import androidx.picker.app.SeslTimePickerDialog
import androidx.picker.widget.SeslTimePicker
import androidx.preference.Preference
import analytics.AppUtils
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import java.util.Locale

class TurnOffSetTimePreference(context: Context, attrs: AttributeSet?) :
    Preference(context, attrs), SeslTimePickerDialog.OnTimeSetListener {
    var timePickerDialog: SeslTimePickerDialog? = null

    override fun onClick() {
        super.onClick()
        // The time is stored as milliseconds since midnight
        val turnOffTimeMillis: Long = DailyBoardSettings.getTurnOffAsScheduledTime()
        // For 27,000,000 ms, dividing by 3,600,000 gives hour 7, and the 1,800,000 remainder
        // divided by 60,000 gives 30 minutes.
        val hour = (turnOffTimeMillis / 3600000L).toInt()
        val minutes = (turnOffTimeMillis % 3600000L / 60000L).toInt()

        val dialog = SeslTimePickerDialog(
            context,
            this,
            hour,
            minutes,
            DateFormat.is24HourFormat(context)
        )
        timePickerDialog = dialog

        val window = dialog.window
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Cleared on dismiss so the field no longer refers to a closed dialog.
        dialog.setOnDismissListener {
            timePickerDialog = null
        }
        dialog.show()
    }

    override fun onParentChanged(parent: Preference, disableChild: Boolean) {
        super.onParentChanged(parent, disableChild)

        HomeModeLog.logDebug(TAG, "onParentChanged() disableChild = $disableChild")
        if (disableChild) {
            HomeModeLog.logDebug(TAG, "dismissDialog()")
            if (timePickerDialog?.isShowing == true) {
                timePickerDialog?.dismiss()
            }
        }
    }

    override fun onTimeSet(seslTimePicker: SeslTimePicker, hourOfDay: Int, minute: Int) {
        HomeModeLog.logInfo(TAG, "onTimeSet() : $hourOfDay - $minute")

        // The inverse of the split in onClick: 7:30 is stored as 27,000,000.
        val turnOffTimeMillis = minute * 60000L + hourOfDay * 3600000L
        PrefRepository.sharedPref.putLong(
            turnOffTimeMillis,
            "DailyBoardSettingPrefs",
            "turn_off_as_scheduled_time"
        )

        // Only the hour is logged, padded to two digits with Locale.US so it uses ASCII digits.
        AppUtils.insertSALogWithDetail(
            "201",
            "2009",
            String.format(Locale.US, "%02d", hourOfDay)
        )
    }

    companion object {
        private const val TAG = "TurnOffSetTimePreference"
    }
}
