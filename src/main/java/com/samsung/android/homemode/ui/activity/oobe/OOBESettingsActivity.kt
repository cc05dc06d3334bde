/*
 * Shows a first-run welcome screen with an agree button and a disclaimer, then asks for missing
 * permissions through a permission-group helper. onCreate inflates the layout, checks its views in
 * bindLayout, and keeps the result in layoutBinding, which every later method reads. The activity
 * is also a BatchEventListener: onBatch starts the multi-permission launcher, and onEvent shows a
 * single permission dialog, kept in permissionDialog until onDestroy dismisses it.
 * adjustContainerLayout sizes the spacers, guidelines and margins from the window's bounds and
 * insets. It runs once in onCreate and again whenever the orientation changes.
 */
package com.samsung.android.homemode.ui.activity.oobe

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Space
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import analytics.BrightnessHandler
import com.samsung.android.homemode.ui.dialog.DialogFactory
import app.home.binding.BrateLorWeatherBinding
import app.log.HomeModeLog
import app.oobe.HomeModeBaseActivity
import app.resources.ColorIds
import app.resources.DimenIds
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings.CallbackAdapter
import app.settings.ClickDispatcher
import app.settings.DialogCallbacks
import app.settings.MultiCallback
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.manager.BatchEventListener
import com.samsung.android.homemode.infra.manager.DexModeManager
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.utils.dismissKeyguard
import com.samsung.android.homemode.ui.utils.isDarkTheme
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import com.samsung.android.homemode.ui.view.TextSizeLimitedTextView

class OOBESettingsActivity : HomeModeBaseActivity("OOBESettingsActivity"), BatchEventListener {

    /**
     * Set in onCreate before anything else reads it, so a method that touches it earlier would
     * throw an uninitialized-property error.
     */
    lateinit var layoutBinding: BrateLorWeatherBinding
    /**
     * Last orientation seen, so onConfigurationChanged can redo the layout only when the
     * orientation has actually changed.
     */
    var orientation = Configuration.ORIENTATION_UNDEFINED
    /**
     * The permission dialog now showing, if any. onEvent and onDestroy cast it to BaseDialog, so
     * whatever is stored here must be a BaseDialog.
     */
    var permissionDialog: DialogObserver? = null

    // ActivityResultLauncher for starting activity
    val startActivityLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            MultiCallback(13) as ActivityResultCallback<ActivityResult>,
        )

    /**
     * Declared as a property initializer, like the launcher above, so it is registered before the
     * activity starts, as AndroidX requires. onBatch is the only caller of launch.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
            CallbackAdapter(24, this) as ActivityResultCallback<Map<String, Boolean>>)


    /**
     * The order matters: the binding must exist before adjustContainerLayout runs, and the
     * system-bar and window setup comes after the content view is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTurnScreenOn(true)
        val root = layoutInflater.inflate(Layout.settings_oobe_welcome_layout, null, false)
        layoutBinding = bindLayout(root)
        setContentView(root)

        orientation = resources.configuration.orientation
        layoutBinding.agreeButton.setOnClickListener(ClickDispatcher(24, this))
        // The first three strings are joined with spaces into one paragraph. The fourth string
        // follows after a single newline.
        layoutBinding.disclaimerText.setText(
            java.lang.String.join(
                "\n",
                getString(Strings.oobe_while_using_the_daily_board) + " " +
                        getString(Strings.oobe_when_using_the_screen_saver) + " " +
                        getString(Strings.oobe_depending_on_the_setting_status),
                getString(Strings.oobe_to_check_your_settings),
            )
        )
        adjustContainerLayout()

        // Dark theme clears the light-bar bits so the bar icons draw light. Light theme sets them
        // so the icons draw dark. The second argument of each call is the mask that limits which
        // bits change.
        val isdarkTheme = isDarkTheme(this)
        HomeModeLog.logInfo(TAG, "updateDayNightColor()")

        window.setBackgroundDrawable(ColorDrawable(getColor(ColorIds.oobe_background_color)))

        val insetsController = window.insetsController
        if (insetsController != null) {
            val appearance = insetsController.getSystemBarsAppearance()
            if (isdarkTheme) {
                insetsController.setSystemBarsAppearance(appearance and APPEARANCE_LIGHT_NAVIGATION_BARS.inv(), 16)
                insetsController.setSystemBarsAppearance(appearance and APPEARANCE_LIGHT_STATUS_BARS.inv(), 8)
            } else {
                insetsController.setSystemBarsAppearance(appearance or APPEARANCE_LIGHT_NAVIGATION_BARS, 16)
                insetsController.setSystemBarsAppearance(appearance or APPEARANCE_LIGHT_STATUS_BARS, 8)
            }
        }
        if (intent != null) {
           dismissKeyguard()
        }
        // All other windows are minimized only when the device is neither in DeX mode nor in
        // multi-window mode.
        if (DexModeManager.isDexMode(this) == false && !isInMultiWindowMode()) {
            sendBroadcast(Intent("com.samsung.android.multiwindow.MINIMIZE_ALL"))
        }
        // The activity is passed as the BatchEventListener, so requests from the permission helper
        // reach onBatch and onEvent below.
        if (!PermissionGroupMgr.isGranted(this, 104)) {
            PermissionGroupMgr.requestPermissions(this, 104, this)
        }
    }

    // Looks up the welcome layout's views and fails on the first one that is missing
    private fun bindLayout(view: View): BrateLorWeatherBinding {
        // The do/while(false) block lets each missing view break straight to the throw, with id
        // still holding the ID that failed. Some views, such as the first benefit, the
        // descriptions, the container and the title, are only checked for presence and are not
        // stored in the binding.
        var id = ViewIds.benefit_1
        do {
            if (ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) == null) break
            id = ViewIds.benefit_1_description
            if (ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) == null) break
            id = ViewIds.benefit_2
            val benefit2 = ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) ?: break
            id = ViewIds.benefit_2_description
            if (ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) == null) break
            id = ViewIds.benefit_3
            val benefit3 = ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) ?: break
            id = ViewIds.benefit_3_description
            if (ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) == null) break
            id = ViewIds.description_space
            val descriptionSpace = ViewBindings.findChildViewById<Space>(view, id) ?: break
            id = ViewIds.disclaimer_space
            val disclaimerSpace = ViewBindings.findChildViewById<Space>(view, id) ?: break
            id = ViewIds.oobe_container_layout
            if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) == null) break
            id = ViewIds.oobe_welcome_guide_line_left
            val guidelineLeft = ViewBindings.findChildViewById<Guideline>(view, id) ?: break
            id = ViewIds.oobe_welcome_guide_line_right
            val guidelineRight = ViewBindings.findChildViewById<Guideline>(view, id) ?: break
            id = ViewIds.oobe_welcome_scrollview
            val scrollView = ViewBindings.findChildViewById<ScrollView>(view, id) ?: break
            id = ViewIds.oobe_welcome_top_space
            val topSpace = ViewBindings.findChildViewById<Space>(view, id) ?: break
            id = ViewIds.welcome_agree_button
            val agreeButton = ViewBindings.findChildViewById<AppCompatButton>(view, id) ?: break
            id = ViewIds.welcome_app_description_layout
            val descriptionLayout = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break
            id = ViewIds.welcome_app_title
            if (ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) == null) break
            id = ViewIds.welcome_disclaimer_text
            val disclaimerText = ViewBindings.findChildViewById<TextSizeLimitedTextView>(view, id) ?: break
            // The root is cast to ConstraintLayout, so the inflated layout's top-level element
            // must be one. Otherwise a ClassCastException is thrown here instead of the
            // missing-view error.
            return BrateLorWeatherBinding(
                view as ConstraintLayout, benefit2, benefit3, descriptionSpace,
                disclaimerSpace, guidelineLeft, guidelineRight, scrollView,
                topSpace, agreeButton, descriptionLayout, disclaimerText
            )
        } while (false)
        // Reached only through a break. getResourceName turns the failing ID into its resource
        // name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {

        // Dismisses the dialog so it is not left attached to the window of a destroyed activity.
        if (permissionDialog != null && (permissionDialog as BaseDialog).isShowing()) {
            (permissionDialog as BaseDialog).dismiss()
        }

        super.onDestroy()
    }

    override fun onBatch(requiredPermissions: Array<String>?) {
        // The whole array goes in one request. The result is delivered to the CallbackAdapter
        // registered with the launcher.
        permissionLauncher.launch(requiredPermissions)
    }

    override fun onEvent(eventCode: Int, permission: String?) {
        // Guards against stacking dialogs: a second event that arrives while one is showing is
        // logged and dropped.
        if (permissionDialog != null && (permissionDialog as BaseDialog).isShowing()) {
            HomeModeLog.logDebug(TAG, "Dialog already exist")
            return
        }
        val args = Bundle()
        // The permission group travels to the dialog under the "permission_group" key, and the
        // dialog is created under the "PermissionRequest" name.
        args.putString("permission_group", permission)
        val dialog = DialogFactory.createDialog(this, "PermissionRequest", args)
        // The listener receives this event's code, so the user's answer can be tied back to the
        // permission event that opened the dialog.
        dialog.listener = DialogCallbacks(eventCode, 4, this)
        dialog.show()
        permissionDialog = dialog
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Other configuration changes, such as a theme change, skip the relayout. The stored
        // orientation is updated in every case.
        if (orientation != newConfig.orientation) {
            adjustContainerLayout()
        }
        orientation = newConfig.orientation
    }

    /**
     * Every value is read fresh from resources and from the current window, so repeated calls give
     * results for the current size and configuration.
     */
    fun adjustContainerLayout() {
        HomeModeLog.logInfo(TAG, "adjustContainerLayout()")
        val tv = TypedValue()
        val windowBounds = BrightnessHandler.getCurrentWindowBounds(this)
        // The comparison is strict. For example, with a 600px breakpoint, a window exactly 600px
        // wide still gets the narrower max width.
        if (windowBounds.width() > resources.getDimensionPixelSize(DimensionIds.oobe_welcome_breakpoint_width)) {
            setMaxContentWidth(resources.getDimensionPixelSize(DimensionIds.oobe_content_max_width_over_breakpoint))
        } else {
            setMaxContentWidth(resources.getDimensionPixelSize(DimensionIds.oobe_content_max_width))
        }
        val guideLineLeftLayoutParams = layoutBinding.guidelineLeft.getLayoutParams() as ConstraintLayout.LayoutParams
        // The third argument resolves resource references, so getFloat reads the final percentage
        // value. The single TypedValue is reused for both guidelines.
        resources.getValue(DimensionIds.oobe_welcome_page_guide_line_left_percent, tv, true)
        guideLineLeftLayoutParams.guidePercent = tv.getFloat()
        layoutBinding.guidelineLeft.setLayoutParams(guideLineLeftLayoutParams)
        val guideLineRightLayoutParams = layoutBinding.guidelineRight.getLayoutParams() as ConstraintLayout.LayoutParams
        resources.getValue(DimensionIds.oobe_welcome_page_guide_line_right_percent, tv, true)
        guideLineRightLayoutParams.guidePercent = tv.getFloat()
        layoutBinding.guidelineRight.setLayoutParams(guideLineRightLayoutParams)
        var statusBarInset = 0
        // In multi-window mode the caption or handle height stands in for the status bar.
        // Otherwise the top system-bar inset is used whether or not the bars are visible. If no
        // insets are available, the value stays 0.
        if (isMultiWindowMode()) {
            statusBarInset = if (DailyBoardSettings.isFreeformCaptionType()) {
                resources.getDimensionPixelSize(DimensionIds.multi_window_caption_height)
            } else {
                resources.getDimensionPixelSize(DimensionIds.multi_window_handler_height)
            }
        } else {
            val currentWindowInsets = BrightnessHandler.getCurrentWindowInsets(this)
            val insetsIgnoringVisibility = currentWindowInsets?.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            if (insetsIgnoringVisibility != null) {
                statusBarInset = insetsIgnoringVisibility.top
            }
        }
        // getFraction with base and pbase both set to 1 returns the raw fraction, which is then
        // scaled by the window height. For example, a height of 2000 and a fraction of 0.1 give
        // 200. Subtracting a status-bar inset of 80 leaves a top space of 120.
        val topSpaceHeight = (windowBounds.height().toFloat() * resources.getFraction(
                DimenIds.oobe_welcome_page_space_top_percent,
                1,
                1)
            ).toInt()
        val topSpaceLayoutParams = layoutBinding.topSpace.getLayoutParams() as ConstraintLayout.LayoutParams
        topSpaceLayoutParams.height = topSpaceHeight - statusBarInset
        layoutBinding.topSpace.setLayoutParams(topSpaceLayoutParams)
        val descriptionSpacePercent = (windowBounds.height().toFloat() * resources.getFraction(
                DimenIds.oobe_welcome_page_description_space_percent,
                1,
                1)
            ).toInt()
        val descriptionSpaceLayoutParams = layoutBinding.descriptionSpace.getLayoutParams() as ConstraintLayout.LayoutParams
        descriptionSpaceLayoutParams.height = descriptionSpacePercent
        layoutBinding.descriptionSpace.setLayoutParams(descriptionSpaceLayoutParams)
        val disclaimerSpaceLayoutParams = layoutBinding.disclaimerSpace.getLayoutParams() as ConstraintLayout.LayoutParams
        // The disclaimer spacer reuses the description spacer's height, so the two gaps always
        // match.
        disclaimerSpaceLayoutParams.height = descriptionSpacePercent
        layoutBinding.disclaimerSpace.setLayoutParams(disclaimerSpaceLayoutParams)
        val scrollViewLayoutParams = layoutBinding.scrollView.getLayoutParams() as ConstraintLayout.LayoutParams
        // The scroll view's bottom margin uses the agree button's top-margin dimension, which sets
        // the gap above the button.
        scrollViewLayoutParams.bottomMargin = resources.getDimensionPixelOffset(DimensionIds.oobe_agree_button_margin_top)
        layoutBinding.scrollView.setLayoutParams(scrollViewLayoutParams)
        val agreeButtonLayoutParams = layoutBinding.agreeButton.getLayoutParams() as ConstraintLayout.LayoutParams
        agreeButtonLayoutParams.bottomMargin = resources.getDimensionPixelOffset(DimensionIds.oobe_agree_button_margin_bottom)
        layoutBinding.agreeButton.setLayoutParams(agreeButtonLayoutParams)
        val benefitMarginTop = resources.getDimensionPixelSize(
            DimensionIds.oobe_content_benefit_to_benefit_text_margin_top
        )
        // These casts need benefit2 and benefit3 to be direct children of a LinearLayout. Both
        // share one top margin, which keeps the spacing between benefits equal.
        val benefit2LayoutParams = layoutBinding.benefit2.getLayoutParams() as LinearLayout.LayoutParams
        benefit2LayoutParams.topMargin = benefitMarginTop
        layoutBinding.benefit2.setLayoutParams(benefit2LayoutParams)
        val benefit3LayoutParams = layoutBinding.benefit3.getLayoutParams() as LinearLayout.LayoutParams
        benefit3LayoutParams.topMargin = benefitMarginTop
        layoutBinding.benefit3.setLayoutParams(benefit3LayoutParams)
    }

    /**
     * matchConstraintMaxWidth caps a view's width only when that width is set to match
     * constraints. The container and the disclaimer get the same cap so their edges line up.
     */
    fun setMaxContentWidth(width: Int) {
        var layoutParams = layoutBinding.containerLayout.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.matchConstraintMaxWidth = width
        layoutBinding.containerLayout.setLayoutParams(layoutParams)
        val disclaimerTextLayoutParams = layoutBinding.disclaimerText.getLayoutParams() as ConstraintLayout.LayoutParams
        disclaimerTextLayoutParams.matchConstraintMaxWidth = width
        layoutBinding.disclaimerText.setLayoutParams(disclaimerTextLayoutParams)
    }

    companion object {
        const val DEFAULT_CODE = 0
        /**
         * The log tag used by every HomeModeLog call in this activity.
         */
        private const val TAG = "OOBESettingsActivity"
    }
}
