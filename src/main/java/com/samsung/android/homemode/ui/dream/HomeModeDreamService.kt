/*
 * Runs the home-mode screen as an interactive, fullscreen Android dream and serves as the
 * SettingView for a SettingsPresenter. onAttachedToWindow builds everything: the date format, the
 * dream_main layout, the presenter with its alarm and sun-time managers, a page container and the
 * starting theme. onDreamingStarted and onDreamingStopped work as a pair: they register and
 * unregister the local broadcast receiver, the mobile-data listener, the managers and brightness
 * control. Both reach the presenter created on attach. Every input dispatch override calls
 * onUserActivity, which restarts the top bar's hide timer and notifies the page layout.
 */
package com.samsung.android.homemode.ui.dream

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.service.dreams.DreamService
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import analytics.AppUtils

import app.log.HomeModeLog
import app.presenter.RatingDialogHandler
import app.resources.AttrIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefRepository

import ui.setting.SettingView
import ui.setting.SettingsPresenter

import update.MobileDataHelper

import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.HmAlarmMgr
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.manager.SunTimeLocationManager
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.pages.PageContainerLayout
import com.samsung.android.homemode.ui.pages.PageGestureHandler
import com.samsung.android.homemode.ui.pages.ViewPagerContainer
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.getDeviceLocale
import com.samsung.android.homemode.ui.utils.isLanguageSupported
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout

/**
 * Passes itself to the presenter as view, listener and rating-dialog host, so presenter callbacks
 * land back in this service.
 */
class HomeModeDreamService : DreamService(), SettingView {
    private var topActionBar: TopActionBarLayout? = null
    private var pageLayout: FrameLayout? = null
    /**
     * Both touch flags are set only on ACTION_DOWN and then kept for the rest of that gesture's
     * events.
     */
    private var touchOutsideContent = false
    private var touchOnTopBar = false
    var presenter: SettingsPresenter? = null
    private var timeChangeReceiver: HomeModeFinishReceiver? = null
    /**
     * Holds only the night bits of the configuration's uiMode, for comparison in
     * onConfigurationChanged.
     */
    private var uiMode = 0
    /**
     * onAttachedToWindow replaces this with the top bar's context; themes, page creation and
     * getEnvironmentContext all read it.
     */
    private var dreamActivityContext = baseContext

    override fun getEnvironmentContext(): Context = dreamActivityContext

    /**
     * The same value drives both badge visibility and the widget moving area; onDreamingStarted
     * passes 0 or 8 here.
     */
    override fun setPageIndex(pos: Int) {
        topActionBar?.run {
            setBadgeVisibility(pos)
            setWidgetMovingArea(pos)
        }
    }

    /**
     * Called by every dispatch override, so any key, trackball, generic motion or touch-down
     * counts as activity.
     */
    fun onUserActivity() {
        // Restarts the top bar's auto-hide countdown if it is pending
        topActionBar?.run {
            // The timer is rescheduled only while a hide is still pending, so a bar that is
            // already hidden is not hidden again; each activity pushes the hide 5000 ms further
            // out.
            if (handler.hasCallbacks(this.hideRunnable)) {
                handler.removeCallbacks(this.hideRunnable)
                handler.postDelayed(this.hideRunnable, TOP_BAR_AUTO_HIDE_TIME)
            }
        }
        (pageLayout as PageGestureHandler?)?.onPageChanged()
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        onUserActivity()
        return super.dispatchGenericMotionEvent(event)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back is handled on ACTION_DOWN only; the matching UP is consumed so it does nothing. A
        // scroll in progress or a due rating popup also swallows the key.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.action == KeyEvent.ACTION_UP) return true
            if ((pageLayout as PageGestureHandler?)?.isScrolling == true) return true
            val settingsPresenter = presenter
            if (settingsPresenter != null && AppUtils.shouldShowAppRatingPopup()) {
                settingsPresenter.homeModeHandler.showRatingDialog()
                return true
            }
        }

        onUserActivity()
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        onUserActivity()
        return super.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_DOWN counts as activity, so MOVE events within a gesture do not keep
        // resetting the timer.
        if (event.action == MotionEvent.ACTION_DOWN) onUserActivity()

        (pageLayout as PageGestureHandler?)?.run {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // touchOutsideContent becomes true when onScroll returns false for the down point.
                // touchOnTopBar becomes true when either the page layout's or the top bar's
                // onFling returns true.
                touchOutsideContent = !onScroll(event.rawX, event.rawY)
                touchOnTopBar = onFling(event.rawX, event.rawY) || topActionBar?.onFling(event.rawX, event.rawY) == true
            }

            // Events go to the page layout only when the down was flagged outside content and the
            // current point is outside the top bar's root. With no top bar the check is false, so
            // nothing is forwarded.
            if (touchOutsideContent && topActionBar?.let {
                    !UiUtils.isPointInsideView(
                        it.binding.rootLayout,
                        event.rawX,
                        event.rawY
                    )
                } == true) {
                this.dispatchTouchEvent(event, touchOnTopBar)
            }
        }
        // The event always reaches the default dispatch as well, whether or not it was forwarded
        // above.
        return super.dispatchTouchEvent(event)
    }

    override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
        onUserActivity()
        return super.dispatchTrackballEvent(event)
    }

    override fun isFinishing(): Boolean = (dreamActivityContext as Activity).isFinishing

    override fun onThemeChanged(themeName: String?) {
        // Any name other than LIGHT_THEME, null included, selects the dark theme.
        if (themeName == LIGHT_THEME) {
            dreamActivityContext.setTheme(StyleIds.Theme_Light_HomeModeActivity)
        } else {
            dreamActivityContext.setTheme(StyleIds.Theme_Dark_HomeModeActivity)
        }
        (pageLayout as PageEnvironment?)?.applyTheme(dreamActivityContext.theme)
        topActionBar?.applyTheme(dreamActivityContext.theme)
        val typedValue = TypedValue()
        // The colour is resolved in two steps: the attribute yields a style resource, and that
        // style is read for the colour, with -1 as the default. If the attribute does not resolve,
        // the window background is left unchanged.
        if (dreamActivityContext.theme.resolveAttribute(
                AttrIds.activityBackgroundColor,
                typedValue,
                true
            )
        ) {
            val mStyledAttributes = obtainStyledAttributes(
                typedValue.resourceId,
                StyleableIds.ActivityBackground
            )
            val backgroundColor = mStyledAttributes.getColor(
                StyleableIds.ActivityBackground_activityBackgroundColor,
                -1
            )
            window.decorView.setBackgroundColor(backgroundColor)
            mStyledAttributes.recycle()
        }
    }

    override fun onAttachedToWindow() {
        // Interactive mode is what lets touch and key events reach the dispatch overrides instead
        // of waking the dream.
        isInteractive = true
        isFullscreen = true

        val appContext = applicationContext
        DateTimeChangeManager.is24HourFormat = DateFormat.is24HourFormat(appContext)
        // Where Korean is supported, the resource string is used as the pattern directly;
        // otherwise it serves as a skeleton that getBestDateTimePattern turns into a pattern for
        // the device locale.
        UiUtils.dateFormat = if (isLanguageSupported(appContext, "ko")) {
            appContext.resources.getString(Strings.abbrev_wday_month_day_no_year)
        } else {
            DateFormat.getBestDateTimePattern(
                getDeviceLocale(appContext),
                appContext.resources.getString(Strings.abbrev_wday_month_day_no_year)
            )
        }
        // The content view must be set before findViewById, or the top bar lookup below returns
        // null.
        setContentView(Layout.dream_main)
        val alarmManager = HmAlarmMgr(this@HomeModeDreamService)
        val sunTimeLocationManager = SunTimeLocationManager(this@HomeModeDreamService)
        presenter =
            SettingsPresenter(alarmManager, sunTimeLocationManager).apply {
                view = this@HomeModeDreamService
                listener = this@HomeModeDreamService
                homeModeHandler = RatingDialogHandler().apply { host = this@HomeModeDreamService }
            }
        val configuration = resources.configuration
        // Masking keeps other uiMode changes, such as the mode type, from counting as a theme
        // change.
        uiMode = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        // The context is switched before the page layout is constructed, so the pages are built
        // with the top bar's context.
        topActionBar = findViewById<TopActionBarLayout?>(ViewIds.top_action_bar_layout)?.also {
            dreamActivityContext = it.context
        }
        // Either container is later cast to PageGestureHandler and PageEnvironment, so both must
        // implement those interfaces or the casts fail.
        pageLayout = if (FeatureFlags.isTestMode) {
            ViewPagerContainer(dreamActivityContext)
        } else {
            PageContainerLayout(dreamActivityContext)
        }

        val settingsPresenter = presenter
        // The top bar was inflated before the theme was known, so the theme change also gives it,
        // the page layout and the window background their colours.
        if (settingsPresenter != null && settingsPresenter.alarmMgr.needDarkMode()) {
            // Any string other than LIGHT_THEME selects dark; a null presenter falls through to
            // light.
            onThemeChanged("dark_theme")
        } else {
            onThemeChanged(LIGHT_THEME)
        }

        // The pages are added after the top bar was inflated, so bringToFront is needed to keep
        // the bar drawn above them.
        requireViewById<ViewGroup>(ViewIds.dream_layout).addView(pageLayout as View)
        topActionBar?.bringToFront()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val newMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // The broadcast is sent once per real change; for example, night bits going from NO to YES
        // send it, while repeated YES values do not.
        if (uiMode != newMode) {
            LocalBroadcastManager.getInstance(this@HomeModeDreamService).sendBroadcast(Intent(ACTION_SYSTEM_THEME_CHANGED))
            uiMode = newMode
        }
    }

    /**
     * Relies on the presenter created in onAttachedToWindow; without it, nothing here runs.
     */
    override fun onDreamingStarted() {
        super.onDreamingStarted()

        presenter?.run {
            HomeModeLog.logInfo(TAG, "onDreamServiceStarted")
            AppUtils.insertHomemodeStartLog(ACTION_HOMEMODE_START_FROM_DREAM_SERVICE)
            (view as HomeModeDreamService?)?.registerBroadcastReceiver()
            RatingDialogHandler.saveNoticeEntryTime()
            sunTimeLocationManager.onStart()
            alarmMgr.whenOnStart()

            (view as HomeModeDreamService?)?.let { service ->
                if (!PermissionGroupMgr.isGranted(service.getEnvironmentContext(), 103)) {
                    DailyBoardSettings.setDailyInformationShowSchedule(false)
                }
                // The handler is removed again in onDreamingStopped.
                MobileDataHelper.addListener(handler)
                MobileDataHelper.getInstance().registerNetworkCallback(service.getEnvironmentContext())

                // 0 shows the badge, 8 hides it
                if (com.bumptech.glide.c.isBadgeShown()) service.setPageIndex(0) else service.setPageIndex(8)
                homeModeHandler.checkVersionUpdate()
                // Brightness is marked active before the saved home-mode value is restored.
                BrightnessMgrHolder.instance.run {
                    isActive = true
                    restoreHomeModeBrightness(service.getEnvironmentContext())
                }
            }
        }
    }

    /**
     * Releasing and nulling the bar first turns later onUserActivity and setPageIndex calls into
     * no-ops.
     */
    override fun onDreamingStopped() {
        topActionBar?.release()
        topActionBar = null
        presenter?.run {
            HomeModeLog.logInfo(TAG, "onDreamServiceStopped")
            MobileDataHelper.removeListener(handler)

            // isActive is cleared before the brightness is saved, mirroring the order in
            // onDreamingStarted.
            with(BrightnessMgrHolder.instance) {
                isActive = false
                saveHomeModeBrightness()
                if (!isActive) {
                    HomeModeLog.logDebug("BrightnessMgr", "releaseBrightnessControl")
                    if (com.bumptech.glide.c.isAutoBrightnessEnabled()) disableAutoBrightness()
                    setWindowBrightness(-1f)
                }
            }

            // Stops the managers that onDreamingStarted started.
            alarmMgr.whenOnStop()
            sunTimeLocationManager.onStop()

            (view as HomeModeDreamService?)?.let { service ->
                service.unregisterBroadcastReceiver()
                if (FeatureFlags.isGmsCoreUpdateMissing(service.getEnvironmentContext())) {
                    AppUtils.incrementAppEnteringCount()
                }
            }

            // Cleared on every stop, so only the first session sees the first-launch value.
            PrefRepository.sharedPref.putBoolean("DailyBoardPrefs", "is_app_first_launch", false)
            RatingDialogHandler.countAppEntry()
            homeModeHandler.dismissAll()
        }
        super.onDreamingStopped()
    }

    /**
     * Window attribute changes are passed on to the context taken from the top bar, which is cast
     * to Activity.
     */
    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
        dreamActivityContext?.let { (it as Activity).onWindowAttributesChanged(params) }
    }

    override fun finishView() {
        finish()
    }

    private fun registerBroadcastReceiver() {
        // The null check makes a repeated call register nothing more; LocalBroadcastManager
        // delivers only broadcasts sent within this process.
        if (timeChangeReceiver == null) {
            val actions = arrayOf(
                "com.samsung.android.homemode.action.HOMEMODE_FINISH",
                "com.samsung.android.homemode.action.THEME_CHANGED",
                "com.samsung.android.homemode.action.RATING_DIALOG_SHOW",
                "com.samsung.android.homemode.action.START_ALBUM_PICKER"
            )
            timeChangeReceiver = HomeModeFinishReceiver(
                12,
                this@HomeModeDreamService
            ).also {
                val intentFilter = IntentFilter()
                for (action in actions) {
                    intentFilter.addAction(action)
                }
                LocalBroadcastManager.getInstance(this@HomeModeDreamService)
                    .registerReceiver(it, intentFilter)
            }
        }
    }

    /**
     * If nothing was registered, only the field is cleared.
     */
    private fun unregisterBroadcastReceiver() {
        timeChangeReceiver?.run {
            LocalBroadcastManager.getInstance(this@HomeModeDreamService)
                .unregisterReceiver(this)
        }
        timeChangeReceiver = null
    }

    companion object {
        private const val TAG = "DreamServicePresenter"
        private const val LIGHT_THEME = "light_theme"
        /**
         * Delay, in milliseconds, before the top bar hides after the last user activity.
         */
        private const val TOP_BAR_AUTO_HIDE_TIME = 5000L
        private const val ACTION_SYSTEM_THEME_CHANGED =
            "com.samsung.android.homemode.action.SYSTEM_THEME_CHANGED"
        private const val ACTION_HOMEMODE_START_FROM_DREAM_SERVICE =
            "com.samsung.android.homemode.action.HOMEMODE_START.FROM_DREAM_SERVICE"
    }
}
