/*
 * Maps kind 0 to the owner's negative handler and any other kind to its positive handler, ignoring
 * which button was pressed.
 */
package com.samsung.android.homemode.ui.dialog

import android.content.DialogInterface

class PositiveNegativeClickListener(private val owner: TypedDialog, private val kind: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface?, btn: Int) {
        when (kind) {
            0 -> owner.onNegativeClicked()
            else -> owner.onPositiveClicked()
        }
    }

}
