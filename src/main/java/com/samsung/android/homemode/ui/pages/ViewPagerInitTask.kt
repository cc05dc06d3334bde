package com.samsung.android.homemode.ui.pages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.HomeModeLog

class ViewPagerInitTask(val owner: ViewPagerContainer) : Runnable {
    override fun run() {
        val vpc: ViewPagerContainer = this.owner
        HomeModeLog.logInfo("ViewPagerContainer", "initialized")
        // The first page is bound now, so the current page can be activated.
        vpc.onPress()
        // updateBackground runs in a new coroutine, so run() returns without waiting for it.
        CoroutineScope(Dispatchers.Main).launch {
            vpc.updateBackground()
        }
    }
}
