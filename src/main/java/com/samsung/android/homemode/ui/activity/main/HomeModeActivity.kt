/*
 * Runs the board as a full-screen activity that keeps the screen on. onCreate builds the presenter
 * from an alarm manager and a context-built SunTimeLocationManager, picks the theme, and puts the
 * page container under the top bar. onStart and onStop are paired: onStart registers the local
 * receiver, starts location, alarm and network listening, and turns brightness handling on; onStop
 * undoes these in roughly reverse order. Touches restart the top bar's auto-hide and are also
 * passed to the page container.
 */
package com.samsung.android.homemode.ui.activity.main

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import analytics.AppUtils
import app.log.HomeModeLog
import app.presenter.HomeModeInsetsListener
import app.presenter.RatingDialogHandler
import app.resources.AttrIds
import app.resources.Layout
import app.resources.StyleIds
import app.resources.StyleableIds
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import com.samsung.android.homemode.infra.manager.BatchEventListener
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.infra.manager.HmAlarmMgr
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.infra.manager.PermissionGroupMgr
import com.samsung.android.homemode.infra.manager.SunTimeLocationManager
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.ui.activity.setting.BackPressCallback
import com.samsung.android.homemode.ui.interfaces.HostView
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.pages.PageContainerLayout
import com.samsung.android.homemode.ui.pages.PageGestureHandler
import com.samsung.android.homemode.ui.pages.ViewPagerContainer
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout
import update.MobileDataHelper

/**
 * The board as an app: the same page container and top action bar as HomeModeDreamService, in a
 * full-screen activity (action com.samsung.android.homemode.main).
 */
class HomeModeActivity : AppCompatActivity(), HostView, BatchEventListener {
    /**
     * Stays null until onCreate, so the lifecycle methods reach it through ?. calls.
     */
    var presenter: HomeModePresenter? = null
    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException, and
     * later code casts it to PageGestureHandler and PageEnvironment.
     */
    lateinit var pageContainer: FrameLayout
    private var topActionBar: TopActionBarLayout? = null
    private var finishReceiver: HomeModeFinishReceiver? = null
    /**
     * Both flags are set only on ACTION_DOWN, and the rest of that gesture's events reuse them.
     */
    private var touchOutsideContent = false
    private var touchOnTopBar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HomeModeLog.logInfo(TAG, "onCreate")
        // As in the dream service: the clocks made below read the system's 24-hour setting.
        DateTimeChangeManager.is24HourFormat = DateFormat.is24HourFormat(applicationContext)
        val alarmMgr = HmAlarmMgr(this)
        presenter = HomeModePresenter(alarmMgr, SunTimeLocationManager(this)).apply {
            view = this@HomeModeActivity
            listener = this@HomeModeActivity
            homeModeHandler = RatingDialogHandler().apply { host = this@HomeModeActivity }
        }
        // The theme is set before setContentView so the inflated layout uses it; needDarkMode
        // chooses dark or light.
        setTheme(if (alarmMgr.needDarkMode()) StyleIds.Theme_Dark_HomeModeActivity else StyleIds.Theme_Light_HomeModeActivity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(Layout.dream_main)
        window.decorView.setOnApplyWindowInsetsListener(HomeModeInsetsListener(this))
        topActionBar = findViewById(ViewIds.top_action_bar_layout)
        // Either container type must implement PageGestureHandler and PageEnvironment, or the
        // casts below throw ClassCastException.
        pageContainer = if (FeatureFlags.isTestMode) ViewPagerContainer(this) else PageContainerLayout(this)
        // The pages go below the top bar, which is brought back to the front.
        requireViewById<ViewGroup>(ViewIds.dream_layout).addView(pageContainer)
        topActionBar?.bringToFront()
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, BackPressCallback.TYPE_HOME_MODE))
    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered before the presenter starts, and the null check in
        // registerFinishReceiver keeps repeated onStart calls from registering it twice.
        registerFinishReceiver()
        presenter?.run {
            RatingDialogHandler.saveNoticeEntryTime()
            // With location permission granted, this stores sunrise and sunset times from a last
            // known location.
            sunTimeLocationManager.onStart()
            alarmMgr.whenOnStart()
            // Without permission 103 the daily information schedule is switched off on every
            // start.
            if (!PermissionGroupMgr.isGranted(this@HomeModeActivity, 103)) {
                DailyBoardSettings.setDailyInformationShowSchedule(false)
            }
            // The handler added here is removed in onStop.
            MobileDataHelper.addListener(handler)
            MobileDataHelper.getInstance().registerNetworkCallback(this@HomeModeActivity)
            // 0 shows the badge, 8 hides it
            setPageIndex(if (com.bumptech.glide.c.isBadgeShown()) 0 else 8)
            homeModeHandler.checkVersionUpdate()
        }
        BrightnessMgrHolder.instance.run {
            // isActive is set before the saved board brightness is restored to this window.
            isActive = true
            restoreHomeModeBrightness(this@HomeModeActivity)
        }
    }

    override fun onStop() {
        // Brightness is saved before the window override is reset; -1f is the window-brightness
        // value that clears any override.
        BrightnessMgrHolder.instance.run {
            isActive = false
            saveHomeModeBrightness()
            setWindowBrightness(-1f)
        }
        presenter?.run {
            MobileDataHelper.removeListener(handler)
            alarmMgr.whenOnStop()
            sunTimeLocationManager.onStop()
            RatingDialogHandler.countAppEntry()
        }
        // The receiver is unregistered before super.onStop, so no broadcast reaches a stopped
        // activity.
        unregisterFinishReceiver()
        super.onStop()
    }

    override fun onDestroy() {
        // After release the field is nulled, so later ?. calls on the top bar do nothing.
        topActionBar?.release()
        topActionBar = null
        presenter?.homeModeHandler?.dismissAll()
        super.onDestroy()
    }

    private fun registerFinishReceiver() {
        if (finishReceiver == null) {
            val filter = IntentFilter().apply {
                addAction("com.samsung.android.homemode.action.HOMEMODE_FINISH")
                addAction("com.samsung.android.homemode.action.THEME_CHANGED")
                addAction("com.samsung.android.homemode.action.RATING_DIALOG_SHOW")
                addAction("com.samsung.android.homemode.action.START_ALBUM_PICKER")
            }
            // Kind 10 is given this activity as its target; it is registered with the local
            // broadcast manager, so only broadcasts inside this app reach it.
            finishReceiver = HomeModeFinishReceiver(10, this).also {
                LocalBroadcastManager.getInstance(this).registerReceiver(it, filter)
            }
        }
    }

    private fun unregisterFinishReceiver() {
        finishReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        // Clearing the field lets the next onStart register again.
        finishReceiver = null
    }

    /**
     * Restarts the top bar's pending auto-hide and the pages' auto-flip countdown.
     */
    private fun onUserActivity() {
        topActionBar?.run {
            // Only a pending hide is pushed back by 5000 ms. If the bar has already hidden,
            // nothing is posted, so a touch does not start a new hide.
            if (handler.hasCallbacks(hideRunnable)) {
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(hideRunnable, TOP_BAR_AUTO_HIDE_TIME)
            }
        }
        (pageContainer as PageGestureHandler).onPageChanged()
    }

    /**
     * As in the dream service: the gesture target is decided on ACTION_DOWN, and events outside
     * the top bar also go to the page container's gesture checker.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) onUserActivity()
        (pageContainer as PageGestureHandler).run {
            if (event.action == MotionEvent.ACTION_DOWN) {
                // When the container's onScroll returns false for the down point, the gesture
                // counts as outside the content.
                touchOutsideContent = !onScroll(event.rawX, event.rawY)
                touchOnTopBar = onFling(event.rawX, event.rawY) || topActionBar?.onFling(event.rawX, event.rawY) == true
            }
            // Events are forwarded only outside the content and outside the bar's root layout.
            // With no top bar, the let yields null, which is not true, so nothing is forwarded.
            if (touchOutsideContent && topActionBar?.let {
                    !UiUtils.isPointInsideView(it.binding.rootLayout, event.rawX, event.rawY)
                } == true) {
                dispatchTouchEvent(event, touchOnTopBar)
            }
        }
        // Normal dispatch always follows, whatever the container did with the event.
        return super.dispatchTouchEvent(event)
    }

    override fun getEnvironmentContext(): Context = this

    override fun finishView() {
        finish()
    }

    override fun setPageIndex(index: Int) {
        topActionBar?.run {
            setBadgeVisibility(index)
            setWidgetMovingArea(index)
        }
    }

    override fun onThemeChanged(themeName: String?) {
        // Any name other than "light_theme", null included, picks the dark theme.
        setTheme(if (themeName == LIGHT_THEME) StyleIds.Theme_Light_HomeModeActivity else StyleIds.Theme_Dark_HomeModeActivity)
        (pageContainer as PageEnvironment).applyTheme(theme)
        topActionBar?.applyTheme(theme)
        val typedValue = TypedValue()
        // If the attribute doesn't resolve, the background is left unchanged. The fallback colour
        // -1 is opaque white as an ARGB int.
        if (theme.resolveAttribute(AttrIds.activityBackgroundColor, typedValue, true)) {
            val attrs = obtainStyledAttributes(typedValue.resourceId, StyleableIds.ActivityBackground)
            window.decorView.setBackgroundColor(attrs.getColor(StyleableIds.ActivityBackground_activityBackgroundColor, -1))
            // The typed array is recycled once the colour is read.
            attrs.recycle()
        }
    }

    override fun onBatch(events: Array<String>) {
        // The event strings are passed as permission names under request code 107.
        requestPermissions(events, ALBUM_PERMISSION_REQUEST)
    }

    companion object {
        private const val TAG = "HomeModeActivity"
        private const val LIGHT_THEME = "light_theme"
        private const val TOP_BAR_AUTO_HIDE_TIME = 5000L
        private const val ALBUM_PERMISSION_REQUEST = 107
    }
}
