package com.samsung.android.homemode.app.startup

import android.app.Application

/**
 * One piece of process setup: HomeModeApp runs onAppCreate for each task in onCreate and
 * onAppTerminate, in the same order, in onTerminate.
 */
interface StartupTask {
    fun onAppCreate(app: Application)

    fun onAppTerminate(app: Application)
}
