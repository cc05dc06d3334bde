/*
 * Shows the about screen: the app version, the result of an update check with an update or retry
 * button, and buttons that open the permission, terms and open-source license screens. onCreate
 * binds the layout by hand and throws if a required view is missing. It then sizes the content
 * differently for landscape and portrait. onResume registers updateListener with MobileDataHelper
 * and starts a check, and onPause removes that listener. showUpdateResult turns a result code into
 * the status field and the visible text and button. Because status is saved in the instance state
 * and replayed in onCreate, a recreated screen shows the last result until a new one arrives.
 */
package com.samsung.android.homemode.ui.activity.setting

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Process
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import analytics.BrightnessHandler
import app.home.binding.AboutPageAppInfoLayoutBinding
import app.home.binding.AboutPageLegalInfoLayoutBinding
import app.home.binding.ActivityAboutHomeModeBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.android.homemode.R
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.settings.aboutpage.OpenSourceLicenseActivity
import com.samsung.android.homemode.settings.aboutpage.TermsAndConditionsActivity
import update.MobileDataHelper

class AboutHomeModeActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * onDestroy treats this as a BaseDialog and dismisses it if it is still showing.
     */
    var dialog: DialogObserver? = null
    lateinit var binder: ActivityAboutHomeModeBinding

    /**
     * Holds the last update result code, which onClick uses to choose what the update button does.
     * The default of 4 takes the else branch of showUpdateResult, so the screen shows the
     * up-to-date text. The value is written in onSaveInstanceState and read back in onCreate.
     */
    var status: Int = 4
    /**
     * Both bindings are assigned in onCreate, so touching them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appInfo: AboutPageAppInfoLayoutBinding
    lateinit var legalInfo: AboutPageLegalInfoLayoutBinding

    /**
     * Opens an activity of this package by class name. If no such activity is found, the error is
     * logged and not rethrown, so a click never crashes the screen.
     */
    fun startActivityByName(name: String) {
        val intent = Intent().apply {
            // CLEAR_TOP with SINGLE_TOP reuses a running instance of the target and drops anything
            // stacked above it, so it does not start a second copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            `package` = "com.samsung.android.homemode"
            // Passes on the caller's FROM_WHERE extra, which may be null, so the opened screen
            // sees the same origin as this one.
            putExtra(
                "com.samsung.android.homemode.extra.FROM_WHERE",
                getIntent().getStringExtra("com.samsung.android.homemode.extra.FROM_WHERE")
            )
            setClassName(this@AboutHomeModeActivity, name)
        }

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            HomeModeLog.logError(TAG, "$e")
        }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.update_button) {
            // Only the update button depends on status. A status of 5 rechecks at once, a status
            // of 3 rechecks only when a network is connected, and every other value, including 2,
            // takes the else branch.
            when (status) {
                5 -> {
                    startUpdateCheck()
                }
                3 -> {
                    val context = applicationContext
                    // A status of 3 is also what showUpdateResult forces when the network is down,
                    // so retrying without a network only shows a snackbar.
                    if (DeviceUtils.isNetworkConnected(context)) {
                        startUpdateCheck()
                    } else {
                        val view = findViewById<View>(android.R.id.content)
                        SnackbarUtils.showShort(
                            view,
                            getString(R.string.no_network_connection_error)
                        )
                    }
                }
                else -> {
                    io.reactivex.internal.functions.c.q(applicationContext)
                }
            }
        } else if (view.id == R.id.permissions_button) {
            startActivityByName(AboutPermissionActivity::class.java.getName())
        } else if (view.id == R.id.terms_and_conditions_button) {
            startActivityByName(TermsAndConditionsActivity::class.java.getName())
        } else if (view.id == R.id.open_source_button) {
            startActivityByName(OpenSourceLicenseActivity::class.java.getName())
        }
    }

    /**
     * The steps run in this order: theme, restored status, hand-made bindings, window chrome,
     * orientation layout, listeners, and then replay of the status.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // androidx.window (ActivityEmbeddingController.isActivityEmbedded) is not in the build, so
        // this screen is never shown embedded in a split.
        val isActivityEmbedded = false
        HomeModeLog.logInfo(
            TAG,
            "isActivityEmbedded " + isActivityEmbedded
        )
        // The theme is set before any view is inflated, because the theme only applies to views
        // inflated after the call.
        if (isActivityEmbedded) {
            setTheme(R.style.Theme_AboutHomeModeActivitySplit)
        } else {
            setTheme(R.style.Theme_AboutHomeModeActivity)
        }
        // Restores the result from before recreation. It falls back to 4, the up-to-date display,
        // if the key is absent.
        if (savedInstanceState != null) {
            status = savedInstanceState.getInt("status", 4)
        }

        // Binds the views of the layout; every view except the scroll views is required
        fun missingView(root: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The layout is inflated without a parent. The three scroll views are looked up without a
        // fallback and may be null, and the later code only uses them after null checks.
        val view = layoutInflater.inflate(R.layout.activity_about_home_mode, null, false)
        val aboutPageLayoutScroll =
            ViewBindings.findChildViewById<ScrollView>(view, R.id.about_page_layout_scroll)
        val appBar = ViewBindings.findChildViewById<AppBarLayout>(view, R.id.app_bar)
            ?: missingView(view, R.id.app_bar)
        val appInfoView = ViewBindings.findChildViewById<View>(view, R.id.app_info_layout)
            ?: missingView(view, R.id.app_info_layout)
        val appInfoLayout = appInfoView as LinearLayout
        val appName = ViewBindings.findChildViewById<TextView>(appInfoView, R.id.app_name)
            ?: missingView(appInfoView, R.id.app_name)
        val availableDescriptionView =
            ViewBindings.findChildViewById<TextView>(appInfoView, R.id.available_description)
                ?: missingView(appInfoView, R.id.available_description)
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(appInfoView, R.id.progress)
            ?: missingView(appInfoView, R.id.progress)
        val updateButtonView = ViewBindings.findChildViewById<Button>(appInfoView, R.id.update_button)
            ?: missingView(appInfoView, R.id.update_button)
        val versionDescription =
            ViewBindings.findChildViewById<TextView>(appInfoView, R.id.version_description)
                ?: missingView(appInfoView, R.id.version_description)
        val appInfoTargets = AboutPageAppInfoLayoutBinding(
            appInfoLayout,
            appName,
            availableDescriptionView,
            progressBar,
            updateButtonView,
            versionDescription
        )
        val appInfoLayoutScroll =
            ViewBindings.findChildViewById<ScrollView>(view, R.id.app_info_layout_scroll)
        val collapsingToolbar =
            ViewBindings.findChildViewById<CollapsingToolbarLayout>(view, R.id.collapsing_toolbar)
                ?: missingView(view, R.id.collapsing_toolbar)
        // The root is cast to CoordinatorLayout and passed to the binding twice, as root and as
        // main layout, so binder.mainLayout and binder.root are the same view.
        val coordinatorLayout = view as CoordinatorLayout
        val legalInfoView = ViewBindings.findChildViewById<View>(view, R.id.legal_info_layout)
            ?: missingView(view, R.id.legal_info_layout)
        val legalInfoLayout = legalInfoView as ConstraintLayout
        val buttonsLayout = ViewBindings.findChildViewById<LinearLayout>(legalInfoView, R.id.buttons_layout)
            ?: missingView(legalInfoView, R.id.buttons_layout)
        val guideLineBottom =
            ViewBindings.findChildViewById<Guideline>(legalInfoView, R.id.legal_info_guide_line_bottom)
            ?: missingView(legalInfoView, R.id.legal_info_guide_line_bottom)
        val openSourceButton =
            ViewBindings.findChildViewById<Button>(legalInfoView, R.id.open_source_button)
                ?: missingView(legalInfoView, R.id.open_source_button)
        val permissionsButton =
            ViewBindings.findChildViewById<Button>(legalInfoView, R.id.permissions_button)
                ?: missingView(legalInfoView, R.id.permissions_button)
        val termsButton =
            ViewBindings.findChildViewById<Button>(legalInfoView, R.id.terms_and_conditions_button)
                ?: missingView(legalInfoView, R.id.terms_and_conditions_button)
        val legalInfoTargets = AboutPageLegalInfoLayoutBinding(
            legalInfoLayout,
            buttonsLayout,
            guideLineBottom,
            openSourceButton,
            permissionsButton,
            termsButton
        )
        val legalInfoLayoutScroll =
            ViewBindings.findChildViewById<ScrollView>(view, R.id.legal_info_layout_scroll)
        val toolbarView = ViewBindings.findChildViewById<Toolbar>(view, R.id.toolbar)
            ?: missingView(view, R.id.toolbar)
        binder = ActivityAboutHomeModeBinding(
            coordinatorLayout,
            aboutPageLayoutScroll,
            appBar,
            appInfoTargets,
            appInfoLayoutScroll,
            collapsingToolbar,
            coordinatorLayout,
            legalInfoTargets,
            legalInfoLayoutScroll,
            toolbarView
        )
        appInfo = appInfoTargets
        legalInfo = legalInfoTargets

        setContentView(binder.root)
        setSupportActionBar(binder.toolbar)
        getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.setDisplayShowTitleEnabled(false)
        val backgroundColor = getColor(R.color.about_page_background_color)
        val toolbar = binder.toolbar
        val mainLayout = binder.mainLayout
        // In the split branch, the main layout gets drawable backgrounds and top and right
        // margins. Otherwise, both the main layout and the toolbar get the plain about-page
        // background colour.
        if (isActivityEmbedded) {
            val backgroundColorSplit =
                getColor(R.color.about_page_background_color_split)
            val sideLayoutBg = getDrawable(R.drawable.about_page_coordinator_background_split)
            mainLayout.background = sideLayoutBg
            val toolbarBg = getDrawable(R.drawable.about_page_toolbar_background_split)
            toolbar.background = toolbarBg
            val appBarLayout = binder.collapsingToolbar
            appBarLayout.setBackgroundColor(backgroundColorSplit)
            val topMargin =
                getResources().getDimensionPixelSize(R.dimen.about_page_top_margin)
            val rightMargin =
                getResources().getDimensionPixelSize(R.dimen.about_page_right_margin)
            val params = binder.mainLayout.getLayoutParams() as ViewGroup.MarginLayoutParams
            params.setMargins(0, topMargin, rightMargin, 0)
            binder.mainLayout.setLayoutParams(params)
        } else {
            mainLayout.setBackgroundColor(backgroundColor)
            toolbar.setBackgroundColor(backgroundColor)
        }
        // The version text is an empty string when the package lookup fails or the version name is
        // null.
        val appVersion: String = appVersion
        appInfo.versionDescription.setText(getString(R.string.version_name, appVersion))
        val updateButton = appInfo.updateButton
        // The update button starts invisible and becomes visible only when showUpdateResult gets
        // 2, 3 or 5.
        updateButton.visibility = View.INVISIBLE
        updateButton.setOnClickListener(this)
        val configuration = getResources().configuration
        // The constraint set is cloned from the legal-info layout's XML constraints. Both
        // orientation branches edit it, and it is applied once after them.
        val constraintSet = ConstraintSet()
        constraintSet.clone(legalInfo.root)
        // In landscape, the legal padding is removed and buttons_layout is tied to both the top
        // and bottom of its parent, which centres it vertically.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            legalInfo.root.setPadding(0, 0, 0, 0)
            constraintSet.connect(
                R.id.buttons_layout,
                ConstraintSet.BOTTOM,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintSet.BOTTOM
            )
            constraintSet.connect(
                R.id.buttons_layout,
                ConstraintSet.TOP,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintSet.TOP
            )
            val infoScroll = binder.appInfoLayoutScroll
            val legalScroll = binder.legalInfoLayoutScroll
            // Both scroll views must exist for the side-by-side sizing. If either is null, the
            // layout widths are left as inflated.
            if (infoScroll != null && legalScroll != null) {
                var width = getResources().getDimension(
                    R.dimen.settings_view_content_width_over_960_dp
                )
                var matchConstraintPercentWidth = getResources().getFloat(
                    R.dimen.settings_view_content_width_percent
                )
                // Each of the two columns gets half the content width and half the percentage. For
                // example, a width of 960 with 0.8 gives 480 and 0.4 per scroll view.
                width /= 2f
                // Only a positive percentage is halved; zero or a negative value is kept as is.
                if (matchConstraintPercentWidth > 0) {
                    matchConstraintPercentWidth /= 2f
                }
                var layoutParams = infoScroll.getLayoutParams() as ConstraintLayout.LayoutParams
                layoutParams.width = width.toInt()
                layoutParams.matchConstraintPercentWidth = matchConstraintPercentWidth
                infoScroll.setLayoutParams(layoutParams)
                layoutParams = legalScroll.getLayoutParams() as ConstraintLayout.LayoutParams
                layoutParams.width = width.toInt()
                layoutParams.matchConstraintPercentWidth = matchConstraintPercentWidth
                legalScroll.setLayoutParams(layoutParams)
            }
        } else {
            // In portrait, the single scroll view gets the full content percentage and the fixed
            // content width, with no halving.
            val scrollView = binder.aboutPageLayoutScroll
            val contentWidth = getResources().getFloat(
                R.dimen.settings_view_content_width_percent
            )
            if (scrollView != null) {
                val layoutParams = scrollView.getLayoutParams() as ConstraintLayout.LayoutParams
                layoutParams.matchConstraintPercentWidth = contentWidth
                layoutParams.width = getResources().getDimensionPixelOffset(
                    R.dimen.settings_view_content_width_over_960_dp
                )
                scrollView.setLayoutParams(layoutParams)
            }

            val screenHeight = BrightnessHandler.getCurrentWindowBounds(this).height()
            var topBarHeight: Int
            // In multi-window mode, the top bar height is a fixed caption or handle height from
            // resources. Otherwise it is read from the live window insets.
            if (isMultiWindowMode()) {
                topBarHeight = if (DailyBoardSettings.isFreeformCaptionType()) {
                    getResources().getDimensionPixelSize(R.dimen.multi_window_caption_height)
                } else {
                    getResources().getDimensionPixelSize(R.dimen.multi_window_handler_height)
                }
            } else {
                // The top and bottom system bar insets are summed while ignoring visibility, so
                // hidden bars still count. A null insets object leaves the height at 0.
                val windowInsets = BrightnessHandler.getCurrentWindowInsets(this)
                topBarHeight = 0
                if (windowInsets != null) {
                    topBarHeight =
                        (windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).top
                                + windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars()).bottom)
                }
            }

            // getFraction with base 1 returns the raw ratio. For example, 0.1 with a height of
            // 2000 and bars of 200 gives a top padding of 0.1 × 1800 = 180 px.
            var infoContainerTopMarginRatio = getResources().getFraction(
                R.fraction.about_page_info_container_top_margin_fraction,
                1, 1
            )
            val infoContainerTopMargin =
                infoContainerTopMarginRatio * (screenHeight - topBarHeight)
            appInfo.root.setPadding(0, infoContainerTopMargin.toInt(), 0, 0)

            var legalContainerBottomMarginRatio = getResources().getFraction(
                R.fraction.about_page_legal_container_bottom_margin_fraction,
                1, 1
            )
            // This uses the same usable height as the top padding. For example, a ratio of 0.05
            // over 1800 px gives a bottom padding of 90 px on the legal block.
            val legalContainerBottomMargin =
                legalContainerBottomMarginRatio * (screenHeight - topBarHeight)
            legalInfo.root.setPadding(0, 0, 0, legalContainerBottomMargin.toInt())

            // In portrait, buttons_layout is pinned only to the parent bottom, so it sits above
            // that bottom padding.
            constraintSet.connect(
                R.id.buttons_layout,
                ConstraintSet.BOTTOM,
                ConstraintLayout.LayoutParams.PARENT_ID,
                ConstraintSet.BOTTOM
            )
        }

        // The constraint edits take effect only here. Changing legalInfo.root constraints after
        // this line needs another applyTo call.
        constraintSet.applyTo(legalInfo.root)

        // The listener stays on the view tree observer and is not removed anywhere in this class,
        // so it can fire on every layout pass.
        appInfo.root.getViewTreeObserver()
            .addOnGlobalLayoutListener(this.layoutListener)

        val availableDescription = legalInfo.permissionsButton
        // When permission info is not supported, the permissions button is removed from the layout
        // and never gets a click listener.
        if (!DeviceUtils.isPermissionInfoSupported()) {
            availableDescription.visibility = View.GONE
        } else {
            availableDescription.setOnClickListener(this)
        }
        legalInfo.termsAndConditionsButton.setOnClickListener(this)
        legalInfo.openSourceButton.setOnClickListener(this)
        // Replays the restored or default status. The network check inside it can still override
        // that status to 3.
        showUpdateResult(status)

        // Back presses simply finish this activity, with no extra state to save.
        getOnBackPressedDispatcher().addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    finish()
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_about_home_mode, menu)
        // Returning the superclass result lets the inflated menu items, including app_info, be
        // shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        val dialog = this.dialog
        // The dialog is dismissed only if it is still showing when the activity is destroyed.
        if (dialog != null && (dialog as BaseDialog).isShowing()) {
            val dialog = this.dialog
            if (dialog != null) {
                (dialog as BaseDialog).dismiss()
            }
        }

        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.getItemId()

        if (id == android.R.id.home) {
            finish()
            return true
        } else if (id == R.id.app_info) {
            // Opens the system app-details screen for this activity's component under the current
            // user. No source bounds or options are passed.
            val la = applicationContext.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
            la.startAppDetailsActivity(getComponentName(), Process.myUserHandle(),  /* sourceBounds= */
                null, null)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The listener is removed here and added in onResume, so it is registered only while the
     * activity is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        MobileDataHelper.getInstance()
        MobileDataHelper.removeListener(this.updateListener)
    }

    override fun onResume() {
        super.onResume()
        val helper = MobileDataHelper.getInstance()
        MobileDataHelper.addListener(this.updateListener)
        // Every resume starts a fresh update check, including the first resume after onCreate.
        helper.checkForUpdates(this)
    }

    /**
     * Saves the last result code so that onCreate can show it again after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("status", status)
    }

    /**
     * Used for any result other than 2, 3 or 5. It shows the up-to-date text and hides the update
     * button.
     */
    fun recoverFromNoUpdateAvailable() {
        appInfo.availableDescription.setText(getString(R.string.your_application_is_up_to_date))
        appInfo.updateButton.visibility = View.INVISIBLE
    }

    /**
     * Both listeners are created when the activity is constructed and receive this activity,
     * before onCreate has bound any views.
     */
    val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = ButtonWidthListener(this)

    val updateListener = SettingsClickAdapter(0, this)

    /**
     * Resets the button text, hides the button, and passes false to show the progress bar while a
     * new check runs.
     */
    fun startUpdateCheck() {
        appInfo.updateButton.setText(R.string.update)
        appInfo.updateButton.visibility = View.INVISIBLE
        this.setProgressVisible(false)
        MobileDataHelper.getInstance()
            .checkForUpdates(this)
    }

    /**
     * The flag is inverted relative to the progress bar. Passing true hides the bar and shows the
     * description, while false shows the bar and makes the description invisible.
     */
    fun setProgressVisible(visible: Boolean) {
        val visibility = if (visible) View.GONE else View.VISIBLE
        appInfo.progress.visibility = visibility
        val visibility2 = if (visible) View.VISIBLE else View.INVISIBLE
        appInfo.availableDescription.visibility = visibility2
    }

    /**
     * For example, a result of 2 received while offline is replaced by 3, so the screen shows
     * "unable to check" with a retry button instead of an update offer.
     */
    fun showUpdateResult(result: Int) {
        HomeModeLog.logInfo(TAG, "checkForUpdatesCompleted " + result)
        var result = result
        if (!DeviceUtils.isNetworkConnected(applicationContext)) {
            HomeModeLog.logInfo(TAG, "checkForUpdatesCompleted - Network was disconnected while in use. result : 3")
            result = 3
        }
        this.status = result
        // Ends the progress display and shows the description before the text for the result is
        // chosen.
        this.setProgressVisible(true)
        val appVersion: String = appVersion
        appInfo.versionDescription.setText(getString(R.string.version_name, appVersion))

        // 2: a new version is available, 3 or 5: the check failed, anything else: up to date
        when (result) {
            2 -> {
                appInfo.availableDescription.setText(getString(R.string.new_version_is_available))
                appInfo.updateButton.setText(getString(R.string.update))
                appInfo.updateButton.visibility = View.VISIBLE
            }
            3, 5 -> {
                appInfo.availableDescription.setText(getString(R.string.unable_to_check_for_updates))
                appInfo.updateButton.setText(getString(R.string.retry_button))
                appInfo.updateButton.visibility = View.VISIBLE
            }
            else -> recoverFromNoUpdateAvailable()
        }
    }

    /**
     * Reads the version name of this package each time it is accessed. It yields an empty string,
     * after logging, if the package is not found.
     */
    private val appVersion: String
        get() {
            val packageManager = applicationContext.getPackageManager()
            var version = ""
            try {
                val packageInfo = packageManager.getPackageInfo(
                    getPackageName(),
                    PackageManager.PackageInfoFlags.of(0)
                )
                val versionName = packageInfo.versionName
                if (versionName != null) {
                    version = versionName
                }
            } catch (e: PackageManager.NameNotFoundException) {
                HomeModeLog.logErrorWithThrowable(
                    "PackageManagerWrapper",
                    "NameNotFoundException",
                    e
                )
            }
            return version
        }

    companion object {

        /**
         * This value is not one of 2, 3 or 5, so if passed to showUpdateResult it would take the
         * else branch.
         */
        const val STATUS_CHECKING: Int = 0

        private const val TAG = "AboutHomeModeActivity"
    }
}
