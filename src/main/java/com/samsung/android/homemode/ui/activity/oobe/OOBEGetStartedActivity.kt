/*
 * Hosts the get-started step of the setup flow. onCreate inflates the layout, attaches a
 * GetStartedFragment to the container once, wires the continue button to a ClickDispatcher and
 * tints the system bars for the current theme. adjustContainerLayout does the sizing: it scales
 * the top guideline and the subtext height from the current window height, then subtracts the
 * status bar or multi-window caption height. The orientation field records the last orientation
 * that was laid out, so onConfigurationChanged reruns the sizing only when it actually changes.
 * adjustContainerLayout reads the lateinit views, so it must not run before onCreate has bound
 * them.
 */
package com.samsung.android.homemode.ui.activity.oobe

import analytics.BrightnessHandler
import android.content.res.Configuration
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.log.HomeModeLog
import app.oobe.HomeModeBaseActivity
import app.resources.DimenIds
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.ViewIds
import app.settings.ClickDispatcher
import app.settings.GetStartedFragment
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.ui.utils.isDarkTheme
import com.samsung.android.homemode.ui.utils.isMultiWindowMode

class OOBEGetStartedActivity : HomeModeBaseActivity("OOBEGetStartedActivity") {

    lateinit var continueButton: Button
    lateinit var container: ViewGroup
    lateinit var guideLineLeft: Guideline
    lateinit var guideLineRight: Guideline
    lateinit var guideLineTop: Guideline
    lateinit var subTextView: TextView

    /**
     * Last orientation the layout was computed for; it starts undefined, and onCreate sets it
     * before the first sizing pass.
     */
    var orientation: Int = DEFAULT_ORIENTATION

    companion object {
        private const val DEFAULT_ORIENTATION = Configuration.ORIENTATION_UNDEFINED
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Other configuration changes that keep the same orientation, such as a theme change,
        // resize nothing here.
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation
            adjustContainerLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(Layout.settings_oobe_get_started_layout)

        container = requireViewById(ViewIds.container_layout)
        subTextView = requireViewById(ViewIds.sub_header_text)

        guideLineLeft = requireViewById(ViewIds.get_started_page_guide_line_left)
        guideLineRight = requireViewById(ViewIds.get_started_page_guide_line_right)
        guideLineTop = requireViewById(ViewIds.get_started_page_guide_line_top)

        // After recreation the fragment manager restores the earlier fragment into the container,
        // so adding one only when none is found keeps a fresh instance from replacing the restored
        // one and losing its state.
        if (supportFragmentManager.findFragmentById(container.id) == null) {
            HomeModeLog.logInfo("OOBEGetStartedActivity", "onCreate, fragment was not attached to container.")
            val transaction = supportFragmentManager.beginTransaction()
            transaction
                .replace(container.id, GetStartedFragment())
                .commit()
        } else {
            HomeModeLog.logInfo("OOBEGetStartedActivity", "onCreate, fragment was already attached to container.")
        }

        continueButton = requireViewById(ViewIds.oobe_get_started_continue_button)

        continueButton.setOnClickListener(ClickDispatcher(22, this))

        val isDarkTheme = isDarkTheme(this)
        HomeModeLog.logInfo("OOBEGetStartedActivity", "updateDayNightColor()")
        // The safe call skips bar tinting when no controller is returned.
        window.insetsController?.apply {
            val appearance = systemBarsAppearance
            // The mask argument limits each update to one flag, so only that bit of appearance
            // matters: dark theme clears the light-bar bit so bar icons turn light, and light
            // theme sets it so they turn dark.
            if (isDarkTheme) {
                setSystemBarsAppearance(
                    appearance and WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS.inv(),
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
                setSystemBarsAppearance(
                    appearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS.inv(),
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            } else {
                setSystemBarsAppearance(
                    appearance or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
                setSystemBarsAppearance(
                    appearance or WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                )
            }
        }

        // Records the starting orientation so a later onConfigurationChanged with the same
        // orientation does not repeat this pass.
        orientation = resources.configuration.orientation
        adjustContainerLayout()
    }

    fun adjustContainerLayout() {
        HomeModeLog.logInfo("OOBEGetStartedActivity", "adjustContainerLayout()")

        // The same inset goes on both side guidelines, one from the start edge and one from the
        // end edge, so the content stays centred.
        val guideLineSpace  =
            resources.getDimensionPixelSize(DimensionIds.oobe_guideline_space)

        // The params are reassigned after editing so the view requests a new layout with the
        // changed values.
        var layoutParams = guideLineLeft.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guideBegin = guideLineSpace
        guideLineLeft.layoutParams = layoutParams

        layoutParams = guideLineRight.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.guideEnd = guideLineSpace
        guideLineRight.layoutParams = layoutParams

        // Stays 0 when no window insets are returned, so the top guideline then uses the full
        // fraction of the height.
        var statusBarHeight = 0

        // In multi-window mode the top offset comes from a fixed dimension rather than from the
        // bar insets, chosen by whether freeform windows show a caption or a handle.
        if (isMultiWindowMode()) {
            statusBarHeight = if (DailyBoardSettings.isFreeformCaptionType()) {
                resources.getDimensionPixelSize(
                    DimensionIds.multi_window_caption_height
                )
            } else {
                resources.getDimensionPixelSize(
                    DimensionIds.multi_window_handler_height
                )
            }
        } else {
            // getInsetsIgnoringVisibility reports the bar height even while the bars are hidden,
            // so the offset does not jump when they show or hide.
            BrightnessHandler.getCurrentWindowInsets(this)?.let {
                statusBarHeight =
                    it.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())?.top ?: 0
            }
        }

        // Uses the window bounds rather than the screen, so split-screen and freeform windows size
        // content from their own height.
        val height = BrightnessHandler.getCurrentWindowBounds(this).height()

        layoutParams = guideLineTop.layoutParams as ConstraintLayout.LayoutParams
        // With base 1, getFraction returns the raw fraction: 0.25 of a 2000 px window with a 100
        // px status bar gives 500 - 100 = 400 px from the top.
        layoutParams.guideBegin = (resources.getFraction(
            DimenIds.oobe_get_started_page_guide_line_top_percent, 1, 1
        ) * height).toInt() - statusBarHeight
        guideLineTop.layoutParams = layoutParams

        layoutParams = subTextView.layoutParams as ConstraintLayout.LayoutParams
        // The subtext height scales the same way; for example, 0.1 of 2000 px gives 200 px, and
        // toInt truncates any remainder.
        layoutParams.height = (resources.getFraction(
            DimenIds.oobe_get_started_page_subtext_height_percent, 1, 1
        ) * height).toInt()
        subTextView.layoutParams = layoutParams

        layoutParams = container.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin =
            resources.getDimensionPixelOffset(DimensionIds.oobe_agree_button_margin_top)
        container.layoutParams = layoutParams

        layoutParams = continueButton.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin =
            resources.getDimensionPixelOffset(DimensionIds.oobe_agree_button_margin_bottom)
        continueButton.layoutParams = layoutParams
    }
}
