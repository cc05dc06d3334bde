/*
 * Sizes the settings content as a fraction of its ConstraintLayout parent, and recomputes it on
 * every configuration change because the screen width used by the fallback can change.
 */
package com.samsung.android.homemode.ui.pages

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.MultiRoleTask
import app.resources.DimensionIds
import app.resources.IntegerIds

class BrateLorSettingLayout (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var binding: MultiRoleTask

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentWidth()
    }

    fun updateContentWidth() {
        val percent = resources.getFloat(
            DimensionIds.settings_view_content_width_percent)
        val contentView = binding.secondary as FrameLayout
        val lp = contentView.layoutParams as ConstraintLayout.LayoutParams
        // A positive resource percent is used as is. Otherwise the fraction is an integer width in
        // dp over the screen width in dp, so 600 over 1000 gives 0.6.
        lp.matchConstraintPercentWidth = if (percent > 0f) {
            percent
        } else {
            resources.getInteger(
                IntegerIds.settings_view_content_width_over_960).toFloat() /
                    resources.configuration.screenWidthDp.toFloat()
        }
        contentView.layoutParams = lp
    }
}
