/*
 * Base class for alert dialogs whose subclasses supply alertDialog and tag. It shows and dismisses
 * the dialog and reports button presses to listener. show attaches a DismissListener and registers
 * this dialog for theme changes, recording that in dismissCallback. onThemeChanged and the
 * optional timer both end in dismiss. Cleanup of the listener, registration and timer normally
 * happens in DismissListener. dismiss repeats that cleanup only when the window manager rejects
 * the dismissal.
 */
package com.samsung.android.homemode.ui.dialog

import android.app.AlertDialog
import android.content.Context
import app.log.HomeModeLog
import theme.EnvironmentContextAware
import theme.PrefRepositoryListener
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.ui.interfaces.TimerImpl

abstract class BaseDialog(
    val context: Context, val type: String
) : DialogObserver, EnvironmentContextAware {

    var listener: DialogListener? = null
    var timeoutHandler: TimerImpl? = null
    var dismissCallback: PrefRepositoryListener? = null
    var alertDialog: AlertDialog? = null

    /**
     * A timer exists only when the home-mode activity is on top; otherwise timeoutHandler stays
     * null and the dialog never times out.
     */
    init {
        if (HmActivityMgr.isHomeModeTopActivity(context)) {
            timeoutHandler = TimerImpl { dismiss() }
        }
    }

    /**
     * False when alertDialog is null, so after dismiss clears it, later dismiss and isShowing
     * calls do nothing.
     */
    fun isShowing(): Boolean = alertDialog?.isShowing ?: false

    fun show(): BaseDialog {
        // Does nothing when a subclass has not set alertDialog, returning this either way so calls
        // can be chained.
        alertDialog?.also { dialog ->
            PrefRepositoryListener().also { listener ->
                PrefRepositoryListener.register(context, this)
                dismissCallback = listener
            }

            dialog.setOnDismissListener(DismissListener(0, this))
            dialog.show()
        }
        return this
    }

    fun dismiss() {
        HomeModeLog.logDebug(tag, "dismiss")
        if (isShowing()) {
            try {
                timeoutHandler?.cancel()
                alertDialog?.dismiss()
            } catch (e: IllegalArgumentException) {
                HomeModeLog.logError(tag, "Owner activity not attached to window manager")
                dismissCallback?.also {
                    PrefRepositoryListener.unregister(context, this)
                }
                dismissCallback = null

                timeoutHandler?.cancel()
                timeoutHandler = null
            } finally {
                alertDialog = null
            }
        }
    }

    /**
     * The listener is called before dismiss because DismissListener sets it to null once the
     * dialog closes.
     */
    fun onPositiveClicked() {
        HomeModeLog.logInfo(tag, "reportOnPositiveBtnClicked")
        listener?.onDialogCancelled(this)
        dismiss()
    }

    fun onNegativeClicked() {
        HomeModeLog.logInfo(tag, "reportOnNegativeBtnClicked")
        listener?.onDialogDismissed(this)
        dismiss()
    }

    abstract val tag: String

    override fun onThemeChanged() = dismiss()

}
