/*
 * Reports whether desktop mode is on and whether the app is shown on an external display in it.
 * isDexMode returns false on every call because the flag is fixed at 0. As a result,
 * isRunningOnExternalDisplay never queries the desktop mode service and returns false.
 */
package com.samsung.android.homemode.infra.manager

import android.content.Context
import com.samsung.android.desktopmode.SemDesktopModeManager
import app.log.HomeModeLog

object DexModeManager {

    private const val TAG = "DexMgr"

    fun isDexMode(context: Context): Boolean {
        // Configuration.semDesktopModeEnabled is the vendor's hidden field; the public
        // Configuration has none, so desktop mode reads as off (0).
        val desktopModeEnabled = 0
        HomeModeLog.logInfo(TAG, "isDexMode $desktopModeEnabled")
        return desktopModeEnabled == 1
    }

    fun isRunningOnExternalDisplay(context: Context): Boolean {
        var runningOnExternalDisplay = false

        if (isDexMode(context)) {
            val desktopModeManager = context.getSystemService("desktopmode")

            desktopModeManager?.run {
                val desktopModeState = (desktopModeManager as SemDesktopModeManager).desktopModeState
                // Treats the display as external only when displayType is 102. A null state, or a
                // missing service, gives false.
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
