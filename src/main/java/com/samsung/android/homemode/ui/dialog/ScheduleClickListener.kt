/*
 * Handles clicks for schedule dialogs: kinds 0 and 1 forward to the negative and positive
 * handlers, and any other kind reports the chosen start and end times.
 */
package com.samsung.android.homemode.ui.dialog

import android.content.DialogInterface
import android.os.Bundle
import app.log.HomeModeLog

class ScheduleClickListener(private val owner: BaseDialog, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface?, btn: Int) {
        when (kind) {
            0 -> (owner as TypedDialog).onNegativeClicked()
            1 -> (owner as TypedDialog).onPositiveClicked()
            else -> {
                // Any kind other than 0 or 1 needs a ScheduledTimePickerDialog owner, otherwise
                // the cast throws.
                val dialog = owner as ScheduledTimePickerDialog
                // Both pickers are taken out of edit-text mode before their hour and minute are
                // read.
                if (dialog.startTimePicker.isEditTextMode) {
                    dialog.startTimePicker.isEditTextMode = false
                }
                if (dialog.endTimePicker.isEditTextMode) {
                    dialog.endTimePicker.isEditTextMode = false
                }
                // A 22:30 to 07:00 choice yields start_hour 22, start_min 30, end_hour 7 and
                // end_min 0.
                val result = Bundle()
                result.putInt("start_hour", dialog.startTimePicker.hour)
                result.putInt("start_min", dialog.startTimePicker.minute)
                result.putInt("end_hour", dialog.endTimePicker.hour)
                result.putInt("end_min", dialog.endTimePicker.minute)
                HomeModeLog.logInfo("ScheduledTimePickerDialog", "reportOnResult")
                // This branch reports the times but does not call dismiss, so the dialog stays
                // open unless the listener closes it.
                dialog.listener?.onDialogRestored(dialog, result)
            }
        }
    }

}
