/*
 * Click handler shared by two controls of the memo settings panel. The mode passed in picks which
 * local broadcast is sent, using the settings layout's context.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Intent
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.log.HomeModeLog

internal class MemoButtonClickListener(
    private val settingLayout: MemoSettingLayout,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Mode 0 is used for the edit button and asks for the settings page to finish. Any other
        // value, such as the 1 used for the save-as-image text, requests saving the memo as an
        // image. LocalBroadcastManager delivers only to receivers registered in this process.
        when (mode) {
            0 -> {
                HomeModeLog.logDebug("MemoSettingLayout", "runEditMemoMode()")
                val broadcastIntent =
                    Intent("com.samsung.android.homemode.action.FINISH_PAGE_SETTING")
                LocalBroadcastManager.getInstance(settingLayout.context)
                    .sendBroadcast(broadcastIntent)
            }

            else -> {
                HomeModeLog.logDebug("MemoSettingLayout", "runSaveAsImage()")
                val settingIntent = Intent("com.samsung.android.homemode.action.MEMO_SAVE_AS_IMAGE")
                LocalBroadcastManager.getInstance(settingLayout.context).sendBroadcast(settingIntent)
            }
        }
    }
}
