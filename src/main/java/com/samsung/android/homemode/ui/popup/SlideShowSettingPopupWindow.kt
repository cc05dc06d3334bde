/*
 * Shows a dropdown for one slideshow setting and marks the row that matches the stored value;
 * tapping a row writes it back as that setting. The setting is picked by an int from the bundle,
 * which is compared to SlideShowSettingType ordinals. Row labels come from the bundle, while
 * stored values map to rows through index, so the caller's list order must match those indices.
 * Tapping dismisses the list, and its dismiss listener clears the popup through the base class.
 */
package com.samsung.android.homemode.ui.popup

import android.content.Context
import android.os.Bundle
import android.widget.ListPopupWindow
import com.samsung.android.homemode.entity.setting.SlideShowSettingType
import com.samsung.android.homemode.infra.common.Constant
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds

class SlideShowSettingPopupWindow(context: Context, bundle: Bundle) : ListPopupWindowBase(context, TAG) {
    init {
        val list = bundle.getStringArrayList(
            "slide_show_setting_list"
        ) ?: throw IllegalArgumentException("SlideShowSettingPopupWindow : list is null")
        // A missing type reads as 0 and is then treated as whichever setting has ordinal 0.
        val type = bundle.getInt(
            "slide_show_setting_type"
        )
        val adapter = PopupWindowArrayAdapter(
            context,
            Layout.menu_style_popup,
            ViewIds.item_text,
            list
        ).apply {
            val position = getPosition(type)
            if (position in 0 until count) {
                mSelectedPosition = position
            }
        }
        val popupWindow = ListPopupWindow(context).apply {
            setAdapter(adapter)
            width = context.resources.getDimensionPixelOffset(
                DimensionIds.menu_popup_slide_show_setting_list_width
            )
            verticalOffset = -context.resources.getDimensionPixelOffset(
                DimensionIds.list_item_2_line_height
            )
            horizontalOffset = context.resources.getDimensionPixelOffset(
                DimensionIds.menu_popup_horizontal_offset
            )
            // dismiss() here is the ListPopupWindow's own, because apply makes it the nearest
            // receiver; its dismiss listener still runs clearPopupWindow.
            setOnItemClickListener { _, _, position, _ ->
                setPreference(type, position)
                dismiss()
            }
            setOnDismissListener { clearPopupWindow() }
        }
        listPopupWindow = popupWindow

        setupPopupWindow()
    }

    private fun getPosition(type: Int): Int {
        return when (type) {
            SlideShowSettingType.ORDER.ordinal -> {
                // The !! throws if the stored setting is null. Any type other than ORDER or STYLE
                // falls into the speed branch here, although setPreference writes nothing for
                // unknown types.
                DailyBoardSettings.getSlideShowOrder()!!.index
            }
            SlideShowSettingType.STYLE.ordinal -> {
                DailyBoardSettings.getSlideShowStyle()!!.index
            }
            else -> {
                DailyBoardSettings.getSlideShowTransitionSpeed()!!.index
            }
        }
    }

    /**
     * The clicked position goes straight to get, so row order must follow those values. A
     * type not listed here writes nothing.
     */
    private fun setPreference(type: Int, position: Int) {
        when (type) {
            SlideShowSettingType.ORDER.ordinal -> {
                val order = Constant.Slideshow.SlideshowOrder.get(position)
                // putInt takes the value first, then the file name and the key, unlike the
                // putString call in the location popup.
                PrefRepository.sharedPref.putInt(
                    order.index,
                    "DailyBoardSettingPrefs",
                    "home-mode-slide-show-order"
                )
            }
            SlideShowSettingType.STYLE.ordinal -> {
                DailyBoardSettings.setSlideShowStyle(Constant.Slideshow.SlideshowStyle.get(position))
            }
            SlideShowSettingType.SPEED.ordinal -> {
                val speed = Constant.Slideshow.TransitionSpeed.get(position)
                PrefRepository.sharedPref.putInt(
                    speed.index,
                    "DailyBoardSettingPrefs",
                    "home-mode-transition-speed"
                )
            }
        }
    }

    companion object {
        private const val TAG = "SlideShowSettingPopupWindow"
    }
}
