package com.samsung.android.homemode.ui.pages

import callback.RunCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.log.HomeModeLog

class ViewPagerInitTask(val owner: ViewPagerContainer) : RunCallback {
    override fun run() {
        val vpc: ViewPagerContainer = this.owner
        HomeModeLog.logInfo("ViewPagerContainer", "initialized")
        vpc.onInitialized()
        // updateBackground runs in a new coroutine, so run() returns without waiting for it.
        CoroutineScope(kotlinx.coroutines.g0_2.b).launch {
            vpc.updateBackground()
        }
    }
}
