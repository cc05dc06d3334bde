/*
 * Runs a screen-saver UI as a DreamService and also serves as the DreamView that a controller from
 * ControllerFactory drives. onAttachedToWindow inflates the layout, creates and attaches the
 * controller, and swaps dreamActivityContext for the page container's context, themed to match the
 * controller. onDreamingStarted and onDreamingStopped start and stop that controller. The input
 * dispatch methods report activity to the top action bar and route back keys and touches outside
 * the page. Action broadcasts registered through LocalBroadcastManager reach the controller as
 * string maps, and a night-mode change in the configuration is re-broadcast locally.
 */
package com.samsung.android.homemode.external.service

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.service.dreams.DreamService
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.samsung.android.homemode.R
import com.samsung.android.homemode.ui.pages.PageContainerLayout
import com.samsung.android.homemode.ui.widget.actionbar.TopActionBarLayout

import startup.AppInitializer

import dream.ControllerFactory
import dream.DreamController
import dream.DreamView

class HomeModeDreamService : DreamService(), DreamView {
    private var topActionBar: TopActionBarLayout? = null
    private var pageContainer: PageContainerLayout? = null
    /**
     * Both touch flags are set only on ACTION_DOWN and then hold for every later event of the same
     * gesture.
     */
    private var outsidePageTouch: Boolean = false
    private var touchInsideBar: Boolean = false
    private var controller: DreamController? = null
    private var actionReceiver: BroadcastReceiver? = null
    private var nightMode: Int = 0

    /**
     * Replaced in onAttachedToWindow; theming, isFinishing and window-attribute forwarding all use
     * it, and isFinishing casts it to Activity.
     */
    var dreamActivityContext = baseContext

    companion object

    // Input events count as user activity for the top action bar.
    override fun dispatchGenericMotionEvent(ev: MotionEvent?): Boolean {
        notifyUserActivity()
        return super.dispatchGenericMotionEvent(ev)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // ACTION_UP of back is always consumed. ACTION_DOWN goes to the page container
                // first, then the controller, and reaches user activity and super only if neither
                // consumes it.
                if (event.action == KeyEvent.ACTION_UP || pageContainer?.consumeBackKey() == true || controller?.onBackKey() == true)
                    return true
            }
        }
        notifyUserActivity()
        return super.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        notifyUserActivity()
        return super.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the DOWN of a gesture counts as user activity; MOVE and UP do not refresh the bar.
        if (ev.action == MotionEvent.ACTION_DOWN)
            notifyUserActivity()

        pageContainer?.apply {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                // Hit tests use raw screen coordinates. If a gesture starts outside the page,
                // every later MOVE and UP also goes to handleOutsideTouch, even if the finger
                // enters the page, and super still receives each event.
                outsidePageTouch = !(isTouchOnPage(ev.rawX, ev.rawY))
                touchInsideBar = isTouchOnBarArea(ev.rawX, ev.rawY) ||
                        (topActionBar?.isTouchInside(ev.rawX, ev.rawY) ?: false)
            }

            if (outsidePageTouch) {
                handleOutsideTouch(ev, touchInsideBar)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun dispatchTrackballEvent(ev: MotionEvent?): Boolean {
        notifyUserActivity()
        return super.dispatchTrackballEvent(ev)
    }

    fun notifyUserActivity() {
        topActionBar?.onUserInteraction()
    }

    override fun applyTheme(theme: String?) {
        // Any other value, null included, selects the dark theme.
        if (theme == "light_theme")
            dreamActivityContext.setTheme(R.style.Theme_Light_HomeModeActivity)
        else
            dreamActivityContext.setTheme(R.style.Theme_Dark_HomeModeActivity)
        pageContainer?.onThemeChanged(dreamActivityContext.theme)
        topActionBar?.updateTheme(dreamActivityContext.theme)
        // The window background is read again after the theme is set, so the window follows the
        // new theme.
        applyActivityBackground()
    }

    override fun isFinishing(): Boolean {
        return (dreamActivityContext as Activity).isFinishing
    }

    override fun registerActions(vararg actions: String) {
        // Only the first call registers. Later calls, even with other actions, are ignored until
        // unregisterActions clears the receiver.
        if (actionReceiver == null) {
            val receiver = object :BroadcastReceiver(){

                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action
                    action?.let {
                        // Intents without an action are dropped.
                        controller!!.onActionReceived(it, extrasToMap(intent.extras))
                    }
                }

                // A null bundle gives an empty map.
                fun extrasToMap(bundle:Bundle?):Map<String,String>{
                    val map = HashMap<String,String>()
                    bundle?.let { bundle1 ->
                        for (key in bundle1.keySet()) {
                            map[key] = bundle1.getString(key) as String
                        }
                    }
                    return map
                }
            }

            val filter = IntentFilter()
            actions.forEach { filter.addAction(it) }

            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
            actionReceiver = receiver
        }
    }

    override fun unregisterActions() {
        actionReceiver?.let {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(it)
        }
        // Cleared in every case, so the next registerActions registers a new receiver.
        actionReceiver = null
    }

    override fun finishDream() = finish()

    override fun updateTopBar(type: Int) {
        topActionBar?.apply {
            setBadgeVisibility(type)
            setWidgetMovingArea(type)
        }
    }

    override fun getEnvironmentContext(): Context = dreamActivityContext

    private fun releaseTopBar() {
        topActionBar?.release()
        topActionBar = null
    }

    /**
     * Keeps only the night bits of uiMode, so a change of UI mode type alone leaves this value
     * unchanged.
     */
    private fun getNightMode(configuration: Configuration):Int = configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /**
     * Get background color of activity from the current theme and apply it to the window.
     */
    private fun applyActivityBackground() {
        val outValue = TypedValue()
        // The attribute names a style resource, and the color is read from that style. If the
        // attribute does not resolve, the background is left as it is.
        if (dreamActivityContext.theme.resolveAttribute(R.attr.activityBackgroundColor, outValue, true)) {
            obtainStyledAttributes(outValue.resourceId, R.styleable.ActivityBackground).also {
                window.decorView.setBackgroundColor(
                    it.getColor(R.styleable.ActivityBackground_activityBackgroundColor, -0x1))
                it.recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        // Interactive mode makes input reach the dispatch overrides instead of ending the dream.
        isInteractive = true
        isFullscreen = true
        AppInitializer.initialize(this.applicationContext)
        setContentView(R.layout.dream_main)

        // The controller is attached before it is stored, so the nullable field stays null until
        // it is ready.
        val controller = ControllerFactory.create(this)
        controller.attach(this)
        this.controller = controller

        // Baseline for the comparison in onConfigurationChanged.
        nightMode =  getNightMode(resources.configuration)

        topActionBar = findViewById(R.id.top_action_bar_layout)
        pageContainer = findViewById<PageContainerLayout>(R.id.page_container).also { pageContainer ->
            dreamActivityContext = pageContainer.context
            if (this.controller!!.isDarkTheme()) {
                dreamActivityContext.setTheme(R.style.Theme_Dark_HomeModeActivity)
            } else {
                dreamActivityContext.setTheme(R.style.Theme_Light_HomeModeActivity)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val systemNightMode = getNightMode(newConfig)
        // For example, a change from UI_MODE_NIGHT_NO to UI_MODE_NIGHT_YES broadcasts once;
        // configuration changes that keep the night bits send nothing.
        if (nightMode != systemNightMode) {
            // Notify listeners that the system night mode changed.
            LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.samsung.android.homemode.action.SYSTEM_THEME_CHANGED"))
            nightMode = systemNightMode
        }
    }

    override fun onDreamingStarted() {
        super.onDreamingStarted()
        controller?.start()
    }

    override fun onDreamingStopped() {
        // The bar is released before the controller stops. Afterwards topActionBar is null, so
        // notifyUserActivity does nothing.
        releaseTopBar()
        controller?.stop()
        super.onDreamingStopped()
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams?) {
        // Forwarded to the context cast as Activity, and super is not called.
        dreamActivityContext?.apply { (this as Activity).onWindowAttributesChanged(params) }
    }
}
