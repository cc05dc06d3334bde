/*
 * Sends kind 0 to onNegativeClicked and every other kind to onPositiveClicked, whichever dialog
 * button fired.
 */
package com.samsung.android.homemode.ui.dialog

import android.content.DialogInterface

class ReportingClickListener(private val owner: TypedDialog, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface?, btn: Int) {
        when (kind) {
            0 -> owner.onNegativeClicked()
            else -> owner.onPositiveClicked()
        }
    }

}
