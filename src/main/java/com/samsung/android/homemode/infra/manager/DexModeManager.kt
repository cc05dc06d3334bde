package com.samsung.android.homemode.infra.manager

import android.content.Context
import com.samsung.android.desktopmode.SemDesktopModeManager
import app.log.HomeModeLog

object DexModeManager {

    private const val TAG = "DexMgr"

    fun isDexMode(context: Context): Boolean {
        val config = context.resources.configuration
        HomeModeLog.logInfo(TAG, "isDexMode ${config.semDesktopModeEnabled}")
        return config.semDesktopModeEnabled == 1
    }

    /**
     * True only in DeX mode, with the desktop mode service and its state present and a matching
     * display type. Any missing piece gives false.
     */
    fun isRunningOnExternalDisplay(context: Context): Boolean {
        var runningOnExternalDisplay = false

        if (isDexMode(context)) {
            val desktopModeManager = context.getSystemService("desktopmode")

            desktopModeManager?.run {
                val desktopModeState = (desktopModeManager as SemDesktopModeManager).desktopModeState
                val onExternalDisplay = desktopModeState?.let { it.displayType == 102 }
                runningOnExternalDisplay = if (onExternalDisplay != null) {
                    onExternalDisplay
                } else {
                    HomeModeLog.logInfo(TAG, "isRunningOnExternalDisplay false")
                    false
                }
            } ?: run {
                HomeModeLog.logInfo(TAG, "isRunningOnExternalDisplay false")
                runningOnExternalDisplay = false
            }
        }

        return runningOnExternalDisplay
    }
}
