/*
 * Night clock page whose content layout is supplied from outside after inflation; asking for it
 * before then throws IllegalStateException. A move gesture first writes an analytics log entry
 * with fixed values, then sends a local broadcast to hide the night clock. The move is always
 * reported as handled.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.AppUtils
import com.samsung.android.homemode.ui.interfaces.Page

class NightClockPage(context: Context, page: Page) : PageLayout(context, page) {
    /**
     * Set by PageLayoutFactory after it inflates the page; nothing in this class assigns it.
     */
    var nightClockLayout: ViewGroup? = null

    override fun getContentLayout(): ViewGroup {
        return nightClockLayout ?: throw IllegalStateException("NightClockLayout is not inflated")
    }

    override fun onMove(x: Float, y: Float): Boolean {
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

    /**
     * The page offers neither a swipe parameter nor a setting layout.
     */
    override fun getSwipeToSAParameter(): String? {
        return null
    }

    override fun getSettingLayout(): ViewGroup? {
        return null
    }
}
