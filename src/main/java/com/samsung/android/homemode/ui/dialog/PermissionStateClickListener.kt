/*
 * Saves the permission-state check as true before the positive handler runs for kind 0, and as
 * false before the negative handler for any other kind. The owner's handler then notifies its
 * listener and dismisses.
 */
package com.samsung.android.homemode.ui.dialog

import android.content.DialogInterface
import app.settings2.PrefRepository

class PermissionStateClickListener(private val owner: TypedDialog, private val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface?, btn: Int) {
        when (kind) {
            0 -> {
                PrefRepository.sharedPref.putBoolean(
                    "DailyBoardSettingPrefs",
                    "key_app_update_permission_state_check",
                    true
                )
                owner.onPositiveClicked()
            }
            else -> {
                PrefRepository.sharedPref.putBoolean(
                    "DailyBoardSettingPrefs",
                    "key_app_update_permission_state_check",
                    false
                )
                owner.onNegativeClicked()
            }
        }
    }

}
