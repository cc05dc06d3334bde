package com.samsung.android.homemode.ui.popup

import android.content.Context
import com.samsung.android.homemode.infra.manager.HmActivityMgr
import com.samsung.android.homemode.ui.interfaces.TimerImpl
import theme.EnvironmentContextAware
import theme.PrefRepositoryListener

internal class PopupWindowManager(val context: Context, private val callback: () -> Unit) :
    EnvironmentContextAware {
    var disposable: TimerImpl? = null
    var registration: PrefRepositoryListener? = null

    fun setup() {
        registration = PrefRepositoryListener()
        // This registers itself as the EnvironmentContextAware receiver, so onThemeChanged can be
        // called back.
        PrefRepositoryListener.register(
            context,
            this
        )

        // The timer is created only when the home mode activity is on top. Otherwise disposable
        // stays null.
        if (HmActivityMgr.isHomeModeTopActivity(context)) {
            disposable = TimerImpl { onThemeChanged() }
        }
    }

    /**
     * Dismissal is only forwarded to the callback.
     */
    override fun onThemeChanged() {
        callback()
    }
}
