/*
 * Runs cleanup when a dialog closes, with kind deciding how owner is cast. Kind 0 expects a
 * BaseDialog and any other kind a TurnOffSetTimePreference, so a mismatched pair throws
 * ClassCastException.
 */
package com.samsung.android.homemode.ui.dialog

import android.content.DialogInterface
import app.log.HomeModeLog
import theme.PrefRepositoryListener
import com.samsung.android.homemode.ui.fragment.preference.TurnOffSetTimePreference

class DismissListener(private val kind: Int, private val owner: Any) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                // True only when a timer exists and has not expired; with no timer the listener
                // receives false.
                val timeoutRunning = (owner as BaseDialog).timeoutHandler?.isExpired() == false
                HomeModeLog.logDebug(owner.tag, "reportOnDismissed - timeout : $timeoutRunning")
                owner.listener?.onDialogResult(owner, timeoutRunning)
                // Cleared right after reporting, so the result reaches the listener at most once
                // per listener.
                owner.listener = null
                HomeModeLog.logDebug(owner.tag, "onDismissed")
                owner.dismissCallback?.also {
                    // Unregisters only if show recorded a registration in dismissCallback.
                    PrefRepositoryListener.unregister(owner.context, owner)
                }
                owner.dismissCallback = null
                owner.timeoutHandler?.cancel()
                owner.timeoutHandler = null
            }
            else -> {
                (owner as TurnOffSetTimePreference).timePickerDialog = null
            }
        }
    }

}
