package com.samsung.android.homemode.infra.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarUtils {
    @JvmField
    var snackbar: Snackbar? = null

    @JvmStatic
    fun showShort(view: View?, msg: String) {
        show(view, msg, Snackbar.LENGTH_SHORT)
    }

    @JvmStatic
    fun showLong(view: View?, msg: String) {
        show(view, msg, Snackbar.LENGTH_LONG)
    }

    /**
     * Only one snackbar is kept. The previous one is always dismissed first, so a null view just
     * clears it. duration is the Snackbar duration constant.
     */
    private fun show(view: View?, msg: String, duration: Int) {
        snackbar?.let {
            it.dismiss()
            snackbar = null
        }
        if (view != null) {
            snackbar = Snackbar.make(view, msg, duration).also {
                it.show()
                it.addCallback(SnackbarDismissCallback())
            }
        }
    }
}
