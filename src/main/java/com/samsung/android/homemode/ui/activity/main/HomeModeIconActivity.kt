package com.samsung.android.homemode.ui.activity.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * The apps-screen icon, enabled by HomeModePackages.setHomeModeIconEnabled: it hands the start to
 * HomeModeStartReceiver as FROM_APPS_ICON, which opens the board (or OOBE), and closes.
 */
class HomeModeIconActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sendBroadcast(
            Intent("com.samsung.android.homemode.action.HOMEMODE_START.FROM_APPS_ICON")
                .setPackage(packageName)
        )
        finish()
    }
}
