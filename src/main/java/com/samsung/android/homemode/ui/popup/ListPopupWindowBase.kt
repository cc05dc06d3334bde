/*
 * Holds a list popup that a subclass builds and assigns, then forwards show, dismiss and isShowing
 * to it, each acting as if no window exists while the field is null. A manager created with a
 * callback to dismiss is set up by setupPopupWindow and torn down by clearPopupWindow, which also
 * drops the window. Subclasses therefore assign the window before setup and call clear when it
 * closes.
 */
package com.samsung.android.homemode.ui.popup

import android.content.Context
import android.view.View
import android.widget.ListPopupWindow
import theme.PrefRepositoryListener
import app.log.HomeModeLog

/**
 * Base for popups that show their items in a [ListPopupWindow] anchored to a view.
 */
abstract class ListPopupWindowBase(context: Context, private val tag: String) : Popup {
    var listPopupWindow: ListPopupWindow? = null
    private val popupWindowManager: PopupWindowManager = PopupWindowManager(context) { dismiss() }

    override fun dismiss() {
        HomeModeLog.logDebug(tag, "dismiss")
        listPopupWindow?.dismiss()
    }

    override fun isShowing(): Boolean {
        return listPopupWindow?.isShowing ?: false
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

        listPopupWindow = null
    }

    open fun setupPopupWindow() {
        HomeModeLog.logDebug(tag, "setupPopupWindow")
        popupWindowManager.setup()
    }

    override fun show(anchorView: View) {
        listPopupWindow?.apply {
            setAnchorView(anchorView)
            show()
        }
    }
}
