/*
 * Builds the brightness panel, an auto brightness row plus a seek bar with an animated icon, all
 * wired to the shared manager from BrightnessMgrHolder. The constructor inflates and checks the
 * views, fills the switch and seek bar from the manager's current state, and registers itself as
 * the seek bar listener. Dragging converts seek bar steps to window brightness and back. Touch
 * start and stop lock and unlock the manager, drop its pending handler messages and, when the
 * switch is checked, feed the chosen level into the brightness curve. The companion function logs
 * a switch change, stores the preference and switches the manager.
 */
package com.samsung.android.homemode.ui.popup

import android.content.Context
import android.graphics.ColorFilter
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.caverock.androidsvg.u_2
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.ui.fragment.preference.SwitchCheckedListener
import com.samsung.android.homemode.ui.utils.setContentDescriptionSafe
import analytics.AppUtils
import app.settings.CallbackAdapter
import app.settings.ClickDispatcher
import app.resources.ColorIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.PrefRepository

class BrightnessControlLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    SeslSeekBar.OnSeekBarChangeListener {

    companion object {
        const val INITIAL_VALUE = 0

        /**
         * Logs event 1006 with detail "1" or "0", refreshes the row's content description, stores
         * the flag under DailyBoardPrefs and only then enables or disables auto brightness in the
         * manager.
         */
        @JvmStatic
        fun onAutoBrightnessChanged(layout: BrightnessControlLayout, isChecked: Boolean) {
            AppUtils.insertSALogWithDetail(null, "1006", if (isChecked) "1" else "0")
            layout.setAutoBrightnessDescription(isChecked)
            val mgr = BrightnessMgrHolder.instance
            PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "homemode_auto_brightness", isChecked)
            if (isChecked) {
                mgr.enableAutoBrightness()
            } else {
                mgr.disableAutoBrightness()
            }
        }
    }

    /**
     * Window brightness read at touch start and compared at touch stop to tell which way the user
     * moved; it holds -1 until the first drag begins.
     */
    private var lastProgress: Float = -1f
    private val binding: u_2
    /**
     * Both strings are built in init before the first call to setAutoBrightnessDescription, which
     * reads them.
     */
    private lateinit var autoOnDescription: String
    private lateinit var autoOffDescription: String

    init {
        // The layout is attached to this view right away; because attachToRoot is false, inflate
        // returns the layout's own root, which is later cast to ConstraintLayout.
        val view = LayoutInflater.from(context)
            .inflate(Layout.brightness_control_layout, this, false)
            .also { addView(it) }
        // Fails the same way a generated view binding does when a required child is absent
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val autoBrightnessLayout: RelativeLayout =
            ViewBindings.findChildViewById<RelativeLayout>(view, ViewIds.auto_brightness_layout)
                ?: missingView(ViewIds.auto_brightness_layout)
        // Children that are only checked and not kept still throw when missing, so a broken layout
        // fails at construction and not later.
        ViewBindings.findChildViewById<TextView>(view, ViewIds.auto_brightness_summary)
            ?: missingView(ViewIds.auto_brightness_summary)
        val autoBrightnessSwitch: SwitchCompat =
            ViewBindings.findChildViewById<SwitchCompat>(view, ViewIds.auto_brightness_switch)
                ?: missingView(ViewIds.auto_brightness_switch)
        ViewBindings.findChildViewById<TextView>(view, ViewIds.auto_brightness_text)
            ?: missingView(ViewIds.auto_brightness_text)
        val brightnessImg: LottieAnimationView =
            ViewBindings.findChildViewById<LottieAnimationView>(view, ViewIds.brightness_img)
                ?: missingView(ViewIds.brightness_img)
        val brightnessSeekbar: SeslSeekBar =
            ViewBindings.findChildViewById<SeslSeekBar>(view, ViewIds.brightness_seekbar)
                ?: missingView(ViewIds.brightness_seekbar)
        ViewBindings.findChildViewById<LinearLayout>(view, ViewIds.brightness_seekbar_layout)
            ?: missingView(ViewIds.brightness_seekbar_layout)
        ViewBindings.findChildViewById<View>(view, ViewIds.divider) ?: missingView(ViewIds.divider)
        binding = u_2(view as ConstraintLayout, autoBrightnessLayout, autoBrightnessSwitch, brightnessImg, brightnessSeekbar, 14)
        val mainText = context.getString(Strings.adaptive_brightness)
        val descriptionText = context.getString(Strings.adaptive_brightness_description)
        val swDesc = context.getString(Strings.switch_desc)
        val onText = context.getString(Strings.main_on)
        val offText = context.getString(Strings.main_off)
        // Spoken text puts the state first, for example "On. <title>. <description>. <switch
        // hint>", with the parts joined by ". ".
        autoOnDescription = onText + ". " + mainText + ". " + descriptionText + ". " + swDesc
        autoOffDescription = offText + ". " + mainText + ". " + descriptionText + ". " + swDesc
        val mgr = BrightnessMgrHolder.instance
        // Without auto brightness support the switch is disabled and its whole row hidden, and no
        // click or check listeners are set.
        if (mgr.autoBrightnessAvailable) {
            val enabled = com.bumptech.glide.c.isAutoBrightnessEnabled()
            autoBrightnessSwitch.isEnabled = true
            autoBrightnessSwitch.isChecked = enabled
            setAutoBrightnessDescription(enabled)
            autoBrightnessLayout.setOnClickListener(ClickDispatcher(3, binding))
            autoBrightnessSwitch.setOnCheckedChangeListener(SwitchCheckedListener(1, this))
        } else {
            autoBrightnessSwitch.isEnabled = false
            autoBrightnessLayout.visibility = View.GONE
        }
        val brightness =
            mgr.getWindowBrightness()
        // Converts window brightness to a seek bar step: with min 0.0 and step 0.01, a brightness
        // of 0.5 gives round(50.0) = 50. onProgressChanged applies the inverse.
        val progress = Math.round((brightness - mgr.minScreenBrightness) / mgr.brightnessStep)

        with(brightnessSeekbar) {
            // Progress is set before the listener is registered, so this starting value does not
            // reach onProgressChanged and rewrite the window brightness.
            this.progress = progress
            setOnSeekBarChangeListener(this@BrightnessControlLayout)
        }
        // The manager keeps this adapter around the seek bar until BrightnessPopupWindow's dismiss
        // handler sets it back to null.
        mgr.brightnessAnimator = CallbackAdapter(12, brightnessSeekbar)
        val tintColor = context.resources.getColor(ColorIds.brightness_icon_color, null)
        val maxProgress = brightnessSeekbar.max
        // The icon frame follows the seek bar fraction; for example, progress 50 of max 100 shows
        // the animation at 0.5.
        brightnessImg.setProgress(progress.toFloat() / maxProgress)
        // The "**" key path matches every layer, so the tint color filter covers the whole
        // animation.
        val keyPath = KeyPath("**")
        val colorFilterProperty: ColorFilter = LottieProperty.COLOR_FILTER
        val lottieValueCallback = LottieValueCallback<ColorFilter>(SimpleColorFilter(tintColor))
        brightnessImg.addValueCallback(keyPath, colorFilterProperty, lottieValueCallback)
    }

    private fun setAutoBrightnessDescription(autoBrightness: Boolean) {
        when (autoBrightness) {
            // Both prebuilt strings go to the same RelativeLayout taken from binding; only the
            // chosen text differs.
            true -> setContentDescriptionSafe(binding.source as RelativeLayout, autoOnDescription)
            else -> setContentDescriptionSafe(binding.source as RelativeLayout, autoOffDescription)
        }
    }

    override fun onProgressChanged(seslSeekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
        val mgr = BrightnessMgrHolder.instance
        // Maps the step back to window brightness, the inverse of the conversion in init: step 50
        // with step size 0.01 and min 0.0 gives 0.5.
        mgr.setWindowBrightness(progress * mgr.brightnessStep + mgr.minScreenBrightness)

        (binding.result as LottieAnimationView).setProgress(progress.toFloat() / seslSeekBar.max)
    }

    override fun onStartTrackingTouch(seslSeekBar: SeslSeekBar) {
        val mgr = BrightnessMgrHolder.instance
        val handler: Handler = mgr.brightnessHandler
        // removeBrightnessMessage is called only when the handler holds message 1 or 2; the same
        // check repeats at touch stop.
        if (handler.hasMessages(2) || handler.hasMessages(1)) {
            mgr.removeBrightnessMessage()
        }
        mgr.brightnessLocked = true
        // Saves the starting brightness for the direction log in onStopTrackingTouch.
        lastProgress = mgr.getWindowBrightness()
    }

    override fun onStopTrackingTouch(seslSeekBar: SeslSeekBar) {
        val mgr = BrightnessMgrHolder.instance
        mgr.getWindowBrightness().run {
            // compareTo is positive when brightness dropped (start 0.6, end 0.4 logs "1") and
            // negative when it rose (logs "2"); zero skips the log.
            val identifyNotStartingPoint = lastProgress.compareTo(this)
            if (identifyNotStartingPoint != 0) {
                AppUtils.insertSALogWithDetail(
                    null,
                    "1005",
                    when (identifyNotStartingPoint > 0) {
                        true -> "1"
                        false -> "2"
                    },
                )
            }
        }
        val handler: Handler = mgr.brightnessHandler
        if (handler.hasMessages(2) || handler.hasMessages(1)) {
            mgr.removeBrightnessMessage()
        }
        mgr.brightnessLocked = false
        // A user data point is added only while the SwitchCompat held in binding is checked. The
        // seek bar step is converted back to brightness and paired with ambient lux computed for
        // the current uptime, and nothing is added when the manager has no brightness curve.
        if ((binding.target as SwitchCompat).isChecked) {
            val current = seslSeekBar.getProgress().toFloat()
            val now = SystemClock.uptimeMillis()
            val lux = mgr.calculateAmbientLux(now, 600L)
            mgr.brightnessCurve?.addUserDataPoint(lux, mgr.brightnessStep * current + mgr.minScreenBrightness)
        }
    }
}
