/*
 * Routes a button press to its dialog by kind: 0 calls onNegativeClicked, and any other kind calls
 * onPositiveClicked, whichever button was pressed.
 */
package com.samsung.android.homemode.ui.dialog

import android.content.DialogInterface

class ButtonClickListener(private val owner: TypedDialog, private val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface?, btn: Int) {
        when (kind) {
            0 -> owner.onNegativeClicked()
            else -> owner.onPositiveClicked()
        }
    }

}
