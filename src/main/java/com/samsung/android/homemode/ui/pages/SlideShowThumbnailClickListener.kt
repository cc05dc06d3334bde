/*
 * Handles taps on the two slideshow source thumbnails. It saves the chosen picker type and mirrors
 * that choice in the selected state of both thumbnail views, so one is marked selected and the
 * other cleared.
 */
package com.samsung.android.homemode.ui.pages

import android.view.View

import app.home.binding.SlideShowSettingBinding
import com.samsung.android.homemode.infra.common.Constant.Slideshow.PickerType
import app.settings2.DailyBoardSettings

class SlideShowThumbnailClickListener(
    val owner: SlideShowLayout,
    val thumbnailViews: SlideShowSettingBinding,
    val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Index 0 stands for the album thumbnail; any other index, not just 1, selects the DLS
        // source.
        when (index) {
            0 -> {
                DailyBoardSettings.setSlideShowPickerType(PickerType.ALBUMS)
                val albumThumbnail = thumbnailViews.albumThumbnail
                albumThumbnail.isSelected = true
                val dlsThumbnail = thumbnailViews.dlsThumbnail
                dlsThumbnail.isSelected = false
            }
            else -> {
                DailyBoardSettings.setSlideShowPickerType(PickerType.DLS)
                thumbnailViews.dlsThumbnail.isSelected = true
                thumbnailViews.albumThumbnail.isSelected = false
            }
        }

    }
}
