package com.samsung.android.homemode.app.startup

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import app.log.HomeModeLog
import app.settings.SystemEventReceiver

/**
 * Registers, for the life of the process, one of the system broadcasts that hide or show the
 * entry point (SystemEventReceiver does the work): kind 0 the user switch (UserSwitchReceiver),
 * kind 1 the screen-off memo state (ScreenOffMemoReceiver).
 */
class StartupTaskOne(val kind: Int) : StartupTask {
    private var receiver: SystemEventReceiver? = null

    override fun onAppCreate(app: Application) {
        HomeModeLog.logInfo(TAG, "onAppCreate kind : $kind")
        val filter = if (kind == 0) {
            IntentFilter("android.intent.action.USER_SWITCHED")
        } else {
            IntentFilter(ACTION_SCREEN_OFF_MEMO_STATE)
        }
        SystemEventReceiver(if (kind == 0) 8 else 5).also {
            receiver = it
            app.registerReceiver(it, filter, Context.RECEIVER_EXPORTED)
        }
    }

    override fun onAppTerminate(app: Application) {
        receiver?.let {
            app.unregisterReceiver(it)
            receiver = null
        }
    }

    companion object {
        private const val TAG = "StartupTaskOne"

        /**
         * The notes app's screen-off memo broadcast (extra "state": "show" while the memo is on
         * screen). The tree does not name its action; this is the app's own spelling of it.
         */
        const val ACTION_SCREEN_OFF_MEMO_STATE = "com.samsung.android.app.notes.action.SCREEN_OFF_MEMO_STATE"
    }
}
