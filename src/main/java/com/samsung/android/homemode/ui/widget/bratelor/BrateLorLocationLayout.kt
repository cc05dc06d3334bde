/*
 * Shows a location nickname row that opens a popup listing the entries in its locations list when
 * tapped. A tap on the layout runs the companion showListPopup. That method builds a Bundle of
 * parallel id and nickname lists from locations and passes it to HomeModeUtils.createPopupWindow.
 * The popup it gets back is kept in listPopup, so a second tap while that popup is still showing
 * does not open another one. applyTheme recolors the nickname and the list icon and swaps the
 * ripple background, using the style resolved from brateLorViewTheme.
 */
package com.samsung.android.homemode.ui.widget.bratelor

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import analytics.AppUtils
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.popup.Popup
import com.samsung.android.homemode.ui.popup.PopupAnchorType
import homemode.util.HomeModeUtils
import device.LocationData

class BrateLorLocationLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs, 0), PageEnvironment {

    val nicknameView: TextView
    val listButtonLayout: View
    private val listButton: ImageView
    /**
     * Callers fill this before a tap. It is read only when a popup is built, so later changes
     * appear only in the next popup.
     */
    val locations = ArrayList<LocationData>()
    var listPopup: Popup? = null

    /**
     * Both lists are built in the same order from locations, so index i of the ids matches index i
     * of the nicknames. An empty locations list gives two empty lists under the same keys; the
     * keys are not left out.
     */
    private fun getListPopupBundle(): Bundle {
        val bundle = Bundle()
        val idList = ArrayList<String>(locations.size).apply {
            for (location in locations) {
                add(location.id)
            }
        }
        bundle.putStringArrayList("smart_things_location_id", idList)

        val nameList = ArrayList<String>(locations.size).apply {
            for (location in locations) {
                add(location.nickName)
            }
        }
        bundle.putStringArrayList("smart_things_location_name", nameList)
        return bundle
    }

    init {
        inflate(context, Layout.layout_smartthing_location, this)

        nicknameView = requireViewById(ViewIds.location_nickname)
        listButtonLayout = requireViewById(ViewIds.location_list_btn_layout)
        listButton = requireViewById(ViewIds.location_list_btn)

        // The listener is on the whole layout, not on listButton. The popup opens from a tap
        // anywhere in the layout that a child view does not consume.
        setOnClickListener { showListPopup(this) }
    }

    override fun applyTheme(theme: Resources.Theme) {
        val value = TypedValue()
        // If the theme does not define brateLorViewTheme, the text color, icon tint and
        // background all stay as they were.
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, value, true)) {
            context.obtainStyledAttributes(
                value.resourceId, StyleableIds.BrateLorView
            ).use { array ->
                nicknameView.setTextColor(
                    array.getColor(StyleableIds.BrateLorView_commonBrateLorTextColor, -1)
                )
                listButton.setColorFilter(
                    array.getColor(StyleableIds.BrateLorView_brateLorLocationIconColor, -1),
                    PorterDuff.Mode.SRC_IN
                )
                // Only the exact Theme_Light_BrateLorView resource gets the light ripple. Any
                // other resolved style id, such as a style derived from the light one, gets the
                // dark ripple.
                val lightTheme = value.resourceId == StyleIds.Theme_Light_BrateLorView
                background = ContextCompat.getDrawable(
                    context,
                    if (lightTheme) {
                        DrawableIds.ripple_effect_light_opacity_10
                    } else {
                        DrawableIds.ripple_effect_dark_opacity_20
                    }
                )
            }
        }
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    companion object {
        fun showListPopup(layout: BrateLorLocationLayout) {
            val currentPopup = layout.listPopup
            // A new popup is created when none exists or the last one is no longer showing. While
            // one is showing, the tap only logs.
            if (currentPopup == null || !currentPopup.isShowing) {
                try {
                    val popup = HomeModeUtils.createPopupWindow(
                        PopupAnchorType.BOTTOM_END,
                        layout.context,
                        layout.getListPopupBundle()
                    )
                    // The popup is stored before show. If show throws IllegalArgumentException,
                    // the stored popup is not showing, so the next tap builds a fresh one.
                    layout.listPopup = popup
                    popup.show(layout)
                } catch (e: IllegalArgumentException) {
                }
            }
            // This runs on every call, including taps that open nothing and taps where creating
            // the popup failed.
            AppUtils.insertSALog(
                "Stdb03",
                "Stdb003"
            )
        }
    }
}
