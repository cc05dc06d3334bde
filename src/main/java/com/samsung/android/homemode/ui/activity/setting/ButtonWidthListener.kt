/*
 * Runs once after the about screen's info container is laid out. It then clamps the update button
 * and the legal-info container to the same minimum and maximum widths, each a fraction of the
 * container's measured width read from float dimension resources.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.util.TypedValue
import android.view.ViewTreeObserver
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.DimensionIds

/**
 * Sets the minimum and maximum width of the action button and the legal info container based on
 * certain percentages of the info container's width.
 */
class ButtonWidthListener(val activity: AboutHomeModeActivity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removing the listener first keeps the layout-param changes below, which request another
        // layout pass, from running it again.
        activity.appInfo.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val typedValue = TypedValue()
        activity.getResources()
            .getValue(DimensionIds.about_page_button_width_min_percent, typedValue, true)
        val minWidthPercent = typedValue.getFloat()

        activity.getResources()
            .getValue(DimensionIds.about_page_button_width_max_percent, typedValue, true)
        val maxWidthPercent = typedValue.getFloat()

        val parentWidth = activity.appInfo.root.width
        val actionButton: Button = activity.appInfo.updateButton
        val buttonLayoutParams = actionButton.layoutParams as ConstraintLayout.LayoutParams
        // The fraction is multiplied by the parent width and truncated. For example, 0.5 of a
        // 1080-pixel container gives a 540-pixel minimum.
        val minWidth = (minWidthPercent * parentWidth).toInt()
        buttonLayoutParams.matchConstraintMinWidth = minWidth
        val maxWidth = (maxWidthPercent * parentWidth).toInt()
        buttonLayoutParams.matchConstraintMaxWidth = maxWidth
        actionButton.layoutParams = buttonLayoutParams

        val legalNotice = activity.legalInfo.root
        val legalLayoutParams = legalNotice.layoutParams as ConstraintLayout.LayoutParams
        legalLayoutParams.matchConstraintMinWidth = minWidth
        legalLayoutParams.matchConstraintMaxWidth = maxWidth
        legalNotice.layoutParams = legalLayoutParams
    }

}
