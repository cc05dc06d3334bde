package com.samsung.android.homemode.ui.popup

import android.content.Context
import app.settings.CallbackAdapter
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.ui.interfaces.CountdownTimer
import events.EnvironmentContextAware
import events.PrefRepositoryListener

internal class PopupWindowManager(private val context: Context, private val callback: CallbackAdapter) :
    EnvironmentContextAware {
    private var mPopupWindow: CountdownTimer? = null
    private var mPopupWindowStateController: PrefRepositoryListener? = null

    fun setup() {
        mPopupWindowStateController = PrefRepositoryListener()
        // This registers itself as the EnvironmentContextAware receiver, so onDismiss can be
        // called back.
        PrefRepositoryListener.register(
            context,
            this
        )

        // The timer is created only when the home mode activity is on top. Otherwise mPopupWindow
        // stays null.
        if (HmActivityMgr.isHomeModeTopActivity(context)) {
            mPopupWindow = CountdownTimer(SetupCallback(this))
        }
    }

    /**
     * Dismissal is only forwarded to the callback.
     */
    override fun onDismiss() {
        callback.dismissPopup()
    }
}
