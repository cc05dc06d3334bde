/*
 * Shows a dropdown of location names, marks the currently stored location, and saves the chosen
 * location's id to preferences when a row is tapped. The id and name lists come from the bundle as
 * parallel lists, so row N's name must belong to id N. Tapping dismisses the list, and its dismiss
 * listener hands cleanup to the base class, after which the instance holds no window.
 */
package com.samsung.android.homemode.ui.popup

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ListPopupWindow
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds

class BrateLorLocationPopupWindow(context: Context, bundle: Bundle) : ListPopupWindowBase(context, TAG) {
    init {
        val locationIdList = bundle.getStringArrayList(
            "smart_things_location_id"
        )
        val locationNameList = bundle.getStringArrayList(
            "smart_things_location_name"
        )
        // Both lists are required; a bundle lacking either one fails construction.
        if (locationIdList == null || locationNameList == null) {
            throw IllegalArgumentException("locationIdList or locationNameList is null")
        }

        val selectedLocationId = DailyBoardSettings.getBrateLorLocationId()
        val adapter = PopupWindowArrayAdapter(
            context,
            Layout.menu_style_popup,
            ViewIds.item_text,
            locationNameList
        ).apply {
            // indexOf gives -1 when the stored id is absent, and the count check also drops an
            // index past the end of a shorter name list, so in both cases no row is marked.
            val position = locationIdList.indexOf(selectedLocationId)
            if (position in 0 until count) {
                mSelectedPosition = position
            }
        }
        val popupWindow = ListPopupWindow(context).apply {
            setAdapter(adapter)
            setDropDownGravity(Gravity.START)
            // A negative offset moves the list up by the button's touch-area height.
            verticalOffset = -context.resources.getDimensionPixelOffset(
                DimensionIds.smart_things_location_list_btn_touch_area_height
            )
            width = context.resources.getDimensionPixelOffset(
                DimensionIds.menu_popup_smart_things_location_list_width
            )
            setOnItemClickListener { _, _, position, _ ->
                val locationId = locationIdList[position]
                PrefRepository.sharedPref.putString(
                    "DailyBoardSettingPrefs",
                    "smart_things_location_id",
                    locationId
                )
                dismiss()
            }
            setOnDismissListener { clearPopupWindow() }
        }
        listPopupWindow = popupWindow

        setupPopupWindow()
    }

    companion object {
        private const val TAG = "BrateLorLocationPopupWindow"
    }
}
