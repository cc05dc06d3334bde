package com.samsung.android.homemode.app.startup

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.log.HomeModeLog
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver

/**
 * Registers the kids home mode receiver (HomeModeFinishReceiver kind 7) for the life of the
 * process: entering kids home mode hides the entry point, leaving it shows the entry point again
 * 100 ms later on this task's handler.
 */
class StartupTaskTwo : StartupTask {
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    private var receiver: HomeModeFinishReceiver? = null

    override fun onAppCreate(app: Application) {
        HomeModeLog.logInfo(TAG, "onAppCreate")
        HomeModeFinishReceiver(7, this).also {
            receiver = it
            app.registerReceiver(it, IntentFilter(ACTION_KIDS_HOME_MODE_CHANGED), Context.RECEIVER_EXPORTED)
        }
    }

    override fun onAppTerminate(app: Application) {
        handler.removeCallbacksAndMessages(null)
        receiver?.let {
            app.unregisterReceiver(it)
            receiver = null
        }
    }

    companion object {
        private const val TAG = "StartupTaskTwo"

        /**
         * The kids home launcher's mode broadcast (extra "kids_home_mode"). The tree does not name
         * its action; this is the app's own spelling of it.
         */
        const val ACTION_KIDS_HOME_MODE_CHANGED = "com.sec.android.app.kidshome.action.KIDS_HOME_MODE_CHANGED"
    }
}
