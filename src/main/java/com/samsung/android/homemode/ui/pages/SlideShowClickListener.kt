/*
 * Routes taps on the slideshow settings controls: the type given at construction decides, on each
 * click, whether to send an in-app album picker broadcast or to ask the owning SlideShowLayout for
 * one of its setting popups.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Intent
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.samsung.android.homemode.entity.setting.SlideShowSettingType
import com.samsung.android.homemode.infra.common.Constant.Slideshow.PickerType
import app.settings2.DailyBoardSettings

class SlideShowClickListener(
    val owner: SlideShowLayout,
    val type: Int
) : View.OnClickListener {
    /**
     * type 0 opens the album picker, 1 and 2 open the order and speed popups, and any other value
     * opens the style popup.
     */
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                // Only this branch records a picker type. The broadcast stays inside the app
                // process, and the Boolean that sendBroadcast returns is ignored before ALBUMS is
                // saved.
                LocalBroadcastManager.getInstance(owner.getEnvironmentContext())
                    .sendBroadcast(Intent("com.samsung.android.homemode.action.START_ALBUM_PICKER")).also {
                        DailyBoardSettings.setSlideShowPickerType(PickerType.ALBUMS)
                    }
            }
            1 -> owner.showSettingPopup(SlideShowSettingType.ORDER)
            2 -> owner.showSettingPopup(SlideShowSettingType.SPEED)
            else -> owner.showSettingPopup(SlideShowSettingType.STYLE)
        }
    }
}
