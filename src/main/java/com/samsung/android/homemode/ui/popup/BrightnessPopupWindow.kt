/*
 * Wraps the brightness popup layout in a focusable PopupWindow with the popup background and
 * elevation, then hands it to PopupWindowBase through its popupWindow property. The binding must
 * exist before initPopupWindow runs, because that method reads its root, and setupPopupWindow runs
 * only after the window is stored. Dismissing the popup clears the manager's brightness animator
 * and then calls clearPopupWindow.
 */
package com.samsung.android.homemode.ui.popup

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow

import androidx.core.content.res.ResourcesCompat

import binding.BrightnessPopupBinding
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import app.resources.DimensionIds
import app.resources.DrawableIds
import app.resources.Layout

class BrightnessPopupWindow(context: Context) : PopupWindowBase(context, TAG
) {
    private val viewBinding: BrightnessPopupBinding
    init {
        val rootView = LayoutInflater.from(context).inflate(
            Layout.brightness_popup, null, false
        ) ?: throw NullPointerException("rootView")
        viewBinding = BrightnessPopupBinding(rootView as LinearLayout)
        initPopupWindow(context)
        setupPopupWindow()
    }

    private fun initPopupWindow(context: Context) {
        val popupWindow = PopupWindow(context)
        val resources: Resources = context.resources
        popupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(
                resources,
                DrawableIds.popup_background,
                null
            )
        )
        val resources2: Resources = context.resources
        val elevation =
            resources2.getDimension(DimensionIds.popup_elevation)
        popupWindow.elevation = elevation
        popupWindow.contentView = viewBinding.root
        popupWindow.isFocusable = true
        popupWindow.setOnDismissListener { handleDismiss(this) }
        this.popupWindow = popupWindow
    }

    companion object {
        private const val TAG = "BrightnessPopupWindow"

        /**
         * Setting brightnessAnimator to null drops the CallbackAdapter that
         * BrightnessControlLayout built around its seek bar, before clearPopupWindow runs.
         */
        private fun handleDismiss(mgrPopup: BrightnessPopupWindow) {
            BrightnessMgrHolder.instance.brightnessAnimator = null
            mgrPopup.clearPopupWindow()
        }
    }
}
