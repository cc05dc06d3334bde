package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.AppUtils
import com.samsung.android.homemode.ui.interfaces.Page

class NightClockPage(context: Context, page: Page) : PageLayout(context, page) {
    /**
     * Nothing in this class assigns this field.
     */
    private var nightClockLayout: ViewGroup? = null

    override fun getContentLayout(): ViewGroup {
        // While the field is null, callers get an IllegalStateException instead of null.
        return nightClockLayout ?: throw IllegalStateException("NightClockLayout is not inflated")
    }

    override fun onHide(): Boolean {
        // Logs the hide event for SA before the hide broadcast is sent.
        AppUtils.insertSALogWithDetail(
            "110",
            "1111",
            "1"
        )
        val intent = Intent("com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        return true
    }

    override fun getScreenIDSAParameter(): String {
        return "110"
    }

    override fun getShowEventIDSAParameter(): String {
        return "1112"
    }

    override fun getSwipeToSAParameter(): String? {
        return null
    }

    override fun getSettingLayout(): ViewGroup? {
        return null
    }
}
