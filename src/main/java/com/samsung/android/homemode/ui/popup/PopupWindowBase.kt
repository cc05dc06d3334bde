/*
 * Does the same job as the list-popup base, but for a plain PopupWindow. A subclass assigns
 * popupWindow, calls setupPopupWindow and clears on dismiss, after which show and dismiss do
 * nothing. Cleanup unregisters the manager only when it holds a registration, then cancels its
 * pending disposable and drops the window.
 */
package com.samsung.android.homemode.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import theme.PrefRepositoryListener
import com.samsung.android.homemode.ui.utils.isRtl
import app.log.HomeModeLog
import app.resources.DimensionIds

abstract class PopupWindowBase(
    private val context: Context,
    private val tag: String
) : Popup {
    var popupWindow: PopupWindow? = null
    private val popupWindowManager: PopupWindowManager = PopupWindowManager(context) { dismiss() }

    override fun dismiss() {
        HomeModeLog.logDebug(tag, "dismiss")
        popupWindow?.dismiss()
    }

    override fun isShowing(): Boolean {
        return popupWindow?.isShowing ?: false
    }

    open fun clearPopupWindow() {
        HomeModeLog.logDebug(tag, "clearPopupWindow")
        val popupWindowManager = this.popupWindowManager
        if (popupWindowManager.registration != null) {
            PrefRepositoryListener.unregister(popupWindowManager.context, popupWindowManager)
        }
        popupWindowManager.registration = null
        popupWindowManager.disposable?.cancel()
        popupWindowManager.disposable = null

        popupWindow = null
    }

    open fun setupPopupWindow() {
        HomeModeLog.logDebug(tag, "setupPopupWindow")
        popupWindowManager.setup()
    }

    /**
     * The anchor view only supplies the window to attach to. Placement comes from the top and
     * horizontal margin dimensions, with the popup at the top of the end edge, or with START
     * gravity when the layout is right-to-left.
     */
    override fun show(anchorView: View) {
        popupWindow?.apply {
            val topY = context.resources.getDimensionPixelSize(
                DimensionIds.popup_margin_top
            )
            val leftX = context.resources.getDimensionPixelSize(
                DimensionIds.popup_margin_horizontal
            )
            if (isRtl(context)) {
                showAtLocation(anchorView, Gravity.START or Gravity.TOP, leftX, topY)
            } else {
                showAtLocation(anchorView, Gravity.END or Gravity.TOP, leftX, topY)
            }
        }
    }
}
