/*
 * Hosts a ViewPager2 of Page layouts with a CircleIndicator3 and a blurred wallpaper background,
 * and routes gesture callbacks from its GestureChecker to the top-most PageLayout of its
 * PageLayoutManager. onAttachedToWindow registers preference, broadcast and brightness listeners,
 * builds the adapter and schedules autoFlipRunnable, and onDetachedFromWindow undoes each of
 * these. Becoming visible calls onPress, which activates either a music page or the current pager
 * page once, guarded by initialized. onAnimationEnd clears that flag and removes special pages
 * added straight into the container. touchState gates long-press, zoom start and the music page.
 */
package com.samsung.android.homemode.ui.pages

import android.app.WallpaperManager
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import app.resources.DrawableIds
import com.samsung.android.homemode.ui.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.RoundedCorner
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import com.caverock.androidsvg.u_2
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.manager.HomeModeFinishReceiver
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogListener
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.utils.GestureListener
import com.samsung.android.homemode.ui.dialog.DialogFactory
import gesture.GestureChecker
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import app.log.HomeModeLog
import me.relex.circleindicator.CircleIndicator3
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository

/**
 * Container view of view pager that hosts [Page] in HomeMode.
 */
class ViewPagerContainer(context: Context) : FrameLayout(context, null, 0),
    GestureListener, DialogListener, PrefChangeListener, PropertyChangeListener,
    PageGestureHandler {

    /**
     * Built in init from the three required child views; the code reads target as the ViewPager2,
     * source as the CircleIndicator3 and result as the background ImageView.
     */
    val binding: u_2
    /**
     * The implementation is chosen once, at construction, by FeatureFlags.isTestMode.
     */
    val pageList: PageManager = if (FeatureFlags.isTestMode) {
        PageRepositoryImpl2()
    } else {
        PageRepositoryImpl()
    }
    val musicRepository: MusicRepository = MusicRepository.getInstance()
    /**
     * Posted 5 s after attach; onPageChanged reschedules it only while a post is still pending,
     * and detach removes it.
     */
    val autoFlipRunnable = ViewPagerContainerRunnable(this, 0)
    var userPresentReceiver: HomeModeFinishReceiver? = null
    /**
     * Set by onPress after it has activated a page, which blocks further activation until
     * onAnimationEnd resets it.
     */
    var initialized: Boolean = false
    var actionReceiver: PageBroadcastReceiver? = null
    /**
     * Starts as DEFAULT_VALUE, which equals TOUCH_STATE_NONE (both 0), so long-press, zoom start
     * and showMusicPage act only while it keeps that value.
     */
    var touchState: Int = DEFAULT_VALUE
    lateinit var pageLayoutManager: PageLayoutManager
    @JvmField
    val pageChangeCallback: ViewPager2.OnPageChangeCallback
    val gestureChecker = GestureChecker()
    val zoomRunnable = ViewPagerContainerRunnable(this, 1)
    var hasPendingUpdate: Boolean = false
    /** Set while the lux level asks for the night clock (PageLuxHandler); autoFlipRunnable reads it. */
    var flipRunning: Boolean = false
    /**
     * Held while the picker is shown so showMusicPage won't open a second one; onDialogResult
     * clears it.
     */
    var musicPickerDialog: BaseDialog? = null

    /**
     * The layout is inflated without attaching and then added, and each required child missing
     * from it throws NullPointerException naming its resource.
     */
    init {
        val view = LayoutInflater.from(context).inflate(Layout.view_pager_container, this, false)
        addView(view)
        val indicator = ViewBindings.findChildViewById<CircleIndicator3>(view, ViewIds.indicator)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(
                    ViewIds.indicator
                )
            )
        val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, ViewIds.view_pager)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(
                    ViewIds.view_pager
                )
            )
        val background =
            ViewBindings.findChildViewById<ImageView>(view, ViewIds.view_pager_background)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(
                        ViewIds.view_pager_background
                    )
                )
        // The inflated root FrameLayout serves as the binding root and as the container
        // PageLayoutManager uses for pages outside the pager.
        val viewPagerContainer = view as FrameLayout
        binding = u_2(viewPagerContainer, indicator, viewPager, background, viewPagerContainer, 16)
        // Scrolling between pages is enabled only for the system user.
        pageList.setScrollEnabled(DeviceUtils.isSystemUser(context))
        val pageLayoutListener = ViewPagerContainerListener(this)
        pageLayoutManager = PageLayoutManager(viewPager, viewPagerContainer, pageLayoutListener)
        // Assigned last because it is a val that must be set in init; it wraps this container in a
        // PageChangeListener2.
        pageChangeCallback = getPageChangeCallback()
    }

    /**
     * Returns the cached device corner radius, or reads it from the first rounded corner
     * the display reports and caches it.
     */
    private fun getCornerRadius(): Float {
        // -1 marks a radius not yet stored; any stored value of 0 or more is returned without
        // asking the display again.
        val prefs = PrefRepository.sharedPref.getPrefs("DailyBoardPrefs")
        var radius = prefs.getFloat("device_corner_round_radius", -1f)
        if (radius < 0) {
            val display = display
            // Corners are tried top-left, top-right, bottom-right, bottom-left, and the first one
            // the display reports wins; e.g. no top-left but a top-right of 48 gives 48, and no
            // display or no corners give 0.
            radius = if (display != null) {
                val round = display.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
                if (round != null) {
                    round.radius.toFloat()
                } else {
                    val round = display.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT)
                    if (round != null) {
                        round.radius.toFloat()
                    } else {
                        val round = display.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT)
                        if (round != null) {
                            round.radius.toFloat()
                        } else {
                            val round =
                                display.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT)
                            if (round != null) round.radius.toFloat() else 0f
                        }
                    }
                }
            } else {
                0f
            }
            val prefs2 = PrefRepository.sharedPref
            // The result, 0 included, is saved under the same key, so later calls read it from
            // preferences.
            prefs2.putFloat("DailyBoardPrefs", "device_corner_round_radius", radius)
        }
        return radius
    }

    private fun getPageChangeCallback(): ViewPager2.OnPageChangeCallback {
        return PageChangeListener2(this)
    }

    /**
     * Factors outside a mode's range are ignored. From CONTENT or ZOOM_OUT a pinch of 0.5..1 maps
     * to 2 * (1 - factor), so 1.0 gives 0, 0.75 gives 0.5 and 0.5 gives 1. From SETTING or ZOOM_IN
     * a spread of 1..2 maps to 2 - factor, so 1.0 gives 1 and 2.0 gives 0.
     */
    override fun onZoom(factor: Float) {
        val pageLayout = pageLayoutManager.topMostPageLayout ?: return
        when (pageLayout.mode) {
            PageMode.CONTENT, PageMode.ZOOM_OUT -> {
                when (factor) {
                    in 0.5f..1.0f -> pageLayout.updateTransition(PageMode.ZOOM_OUT, 2 * (1 - factor))
                }
            }

            PageMode.SETTING, PageMode.ZOOM_IN -> {
                when (factor) {
                    in 1.0f..2.0f -> pageLayout.updateTransition(PageMode.ZOOM_IN, 2 - factor)
                }
            }

            else -> Unit
        }
    }

    override fun applyTheme(theme: Resources.Theme) {
        HomeModeLog.logInfo(TAG, "onAppThemeUpdated")
        pageLayoutManager.topMostPageLayout?.applyTheme(theme)
    }

    /**
     * The gesture checker always sees the event first. A DOWN while the top page is in SETTING
     * turns off pager swiping for that gesture, and the next UP turns it back on.
     */
    override fun dispatchTouchEvent(ev: MotionEvent, child: Boolean) {
        gestureChecker.dispatchTouchEvent(ev, child)
        when {
            ev.action == MotionEvent.ACTION_UP -> {
                (binding.target as ViewPager2).isUserInputEnabled = true
            }

            ev.action == MotionEvent.ACTION_DOWN -> {
                val pageLayout = pageLayoutManager.topMostPageLayout
                if (pageLayout?.mode == PageMode.SETTING) {
                    (binding.target as ViewPager2).isUserInputEnabled = false
                }
            }
        }
    }

    override fun onFling(vX: Float, vY: Float): Boolean {
        val pageLayout = pageLayoutManager.topMostPageLayout
        // With no top-most page, flings and scrolls report not consumed.
        return pageLayout?.onFling(vX, vY) ?: false
    }

    override fun onScroll(dx: Float, dy: Float): Boolean {
        val pageLayout = pageLayoutManager.topMostPageLayout
        return pageLayout?.onScroll(dx, dy) ?: false
    }

    override fun onPress() {
        val pageLayout = pageLayoutManager.topMostPageLayout
        if (pageLayout == null) {
            HomeModeLog.logInfo(TAG, "isFlipAnimationPossible PageLayout not inflated")
            return
        }
        val isLockState = DeviceUtils.isKeyguardLocked(pageLayout.context)
        val isUseAsScreenSaver = DailyBoardSettings.isUseAsScreenSaver()
        HomeModeLog.logInfo(
            TAG,
            "isFlipAnimationPossible isLockState : $isLockState, isUseAsScreenSaver : $isUseAsScreenSaver," +
                    "visibility : ${pageLayout.visibility}, initialized : $initialized, attached : ${pageLayout.isAttachedToWindow}"
        )
        // Activation is skipped when the keyguard is locked and the board is not a screen saver,
        // when the page is not VISIBLE or not attached, or when a previous activation has not been
        // ended by onAnimationEnd.
        if ((isLockState && !isUseAsScreenSaver) || pageLayout.visibility != VISIBLE ||
            initialized || !pageLayout.isAttachedToWindow
        ) {
            return
        }
        HomeModeLog.logInfo(TAG, "startFlipAnimationIfPossible")
        val cornerRadius = getCornerRadius()
        HomeModeLog.logInfo("PageLayoutManager", "setCornerRadius $cornerRadius")
        pageLayoutManager.cornerRadius = cornerRadius
        val pages = pageList.visiblePages
        val isMusicActive = musicRepository.isSessionActive
        HomeModeLog.logInfo(TAG, "page $pages,  $isMusicActive")
        // A visible music page with an active session takes priority; otherwise the page at the
        // pager's current item is shown, if it exists.
        if (pages.contains(Page.MusicPage) && musicRepository.isSessionActive) {
            showMusicPage()
        } else {
            val currentIndex = (binding.target as ViewPager2).currentItem
            val pageLayout2 = pageLayoutManager.getPageAt(currentIndex)
            if (pageLayout2 != null) {
                HomeModeLog.logInfo("PageLayoutManager", "activatePage : " + currentIndex)
                pageLayoutManager.showPage(pageLayout2, null)
            }
        }
        // Set even when no page was found at the current index, so the next onPress returns early
        // until onAnimationEnd runs.
        initialized = true
    }

    override fun onDialogResult(dialog: BaseDialog, result: Boolean) {
        when (dialog.type) {
            // Only the music picker's result is handled, and the reference is dropped whatever the
            // result.
            DIALOG_MUSIC_PICKER -> {
                musicPickerDialog = null
            }
        }
    }

    override fun onPress2() {
        HomeModeLog.logInfo(TAG, "onLongPressed " + touchState)
        // A long press in CONTENT mode locks the pager's swiping and opens SETTING mode; any other
        // mode, or a touchState other than none, is ignored.
        if (touchState == TOUCH_STATE_NONE) {
            val pageLayout = pageLayoutManager.topMostPageLayout
            if (pageLayout != null && pageLayout.mode == PageMode.CONTENT) {
                (binding.target as ViewPager2).isUserInputEnabled = false
                pageLayout.changeMode(PageMode.SETTING)
            }
        }
    }

    override fun onPrefChanged(prefKey: String) {
        if (prefKey == "animator_duration_scale") {
            val pageLayout = pageLayoutManager.topMostPageLayout
            if (pageLayout != null && pageLayout.isActivated) {
                // A changed animator scale restarts the active page: onAnimationEnd clears
                // initialized and removes special pages, so the following onPress can activate
                // again.
                onAnimationEnd()
                onPress()
            }
        } else if (prefKey == "is_displayed_network_charge_toast") {
            val context = context
            if (null != context) {
                SnackbarUtils.showShort(
                    this,
                    context.getString(Strings.mobile_network_charge_warning)
                )
            }
        }
    }

    override fun getEnvironmentContext(): Context = context

    override fun onRelease() {
        HomeModeLog.logInfo(TAG, "onZoomFinished")
        // Nothing happens when there is no top page or it has no setting layout.
        val topPage = pageLayoutManager.topMostPageLayout ?: return
        val settingPage = topPage.getSettingLayout() ?: return
        val contentPage = topPage.getContentLayout()
        when {
            // A fully opaque layer fixes the mode directly; otherwise the more opaque layer wins
            // through changeMode, with ties going to CONTENT, e.g. content 0.6 against setting 0.4
            // gives CONTENT.
            settingPage.alpha == 1.0f -> {
                topPage.mode = PageMode.SETTING
                if (contentPage.isActivated) contentPage.isActivated = false
            }

            contentPage.alpha == 1.0f -> {
                topPage.mode = PageMode.CONTENT
                if (settingPage.isActivated) {
                    settingPage.isActivated = false
                    settingPage.visibility = GONE
                }
            }

            else -> {
                if (contentPage.alpha >= settingPage.alpha) {
                    topPage.changeMode(PageMode.CONTENT)
                } else {
                    topPage.changeMode(PageMode.SETTING)
                }
            }
        }
    }

    override fun onPageChanged() {
        // Only a pending auto-flip is pushed back to 5 s; if none is pending, a page change posts
        // nothing.
        if (handler?.hasCallbacks(autoFlipRunnable) == true) {
            handler?.apply {
                removeCallbacks(autoFlipRunnable)
                postDelayed(autoFlipRunnable, 5000L)
            }
        }
    }

    override fun onAnimationEnd() {
        initialized = false
        // The music listener added by showMusicPage is removed only while the music page is among
        // the visible pages.
        if (pageList.visiblePages.contains(Page.MusicPage)) {
            musicRepository.removePropertyChangeListener(this@ViewPagerContainer)
        }
        // Special pages are added directly to the container, outside of the view pager
        val container = pageLayoutManager.container
        // The children are copied with toList before removal so the loop doesn't walk the live
        // child list while it changes; the pager itself is not a PageLayout and stays.
        for (specialPage in container.children.filterIsInstance<PageLayout>().toList()) {
            container.removeView(specialPage)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        PrefRepository.addListener(
            this@ViewPagerContainer,
            "animator_duration_scale",
            "is_displayed_network_charge_toast"
        )
        // Receivers are created and registered only when null, and detach sets them back to null,
        // so repeated attach cycles register each receiver once.
        if (null == userPresentReceiver) {
            userPresentReceiver = HomeModeFinishReceiver(3, this)
            val filter = IntentFilter(Intent.ACTION_USER_PRESENT)
            getContext().registerReceiver(userPresentReceiver, filter, Context.RECEIVER_EXPORTED)
        }
        if (null == actionReceiver) {
            actionReceiver = PageBroadcastReceiver(this, this)
            val filter = IntentFilter().apply {
                addAction("com.samsung.android.homemode.action.SHOW_MUSIC_BOARD")
                addAction("com.samsung.android.homemode.action.HIDE_MUSIC_BOARD")
                addAction("com.samsung.android.homemode.action.SHOW_NIGHT_CLOCK")
                addAction("com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK")
                addAction("com.samsung.android.homemode.action.MEMO_EDIT_MODE_ENABLED")
                addAction("com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED")
                addAction("com.samsung.android.homemode.action.FINISH_PAGE_SETTING")
            }
            LocalBroadcastManager.getInstance(context).registerReceiver(actionReceiver!!, filter)
        }
        // The brightness manager is put into non-sensor, non-manual mode with a PageLuxHandler
        // callback, which detach clears.
        BrightnessMgrHolder.instance.apply {
            sensorActive = false
            manualBrightnessMode = false
            brightnessCallback = PageLuxHandler(this@ViewPagerContainer, 1)
        }
        handler?.apply {
            removeCallbacks(autoFlipRunnable)
            postDelayed(autoFlipRunnable, 5000L)
        }
        with(binding.target as ViewPager2) {
            val allPages = pageList.pageList
            // With no visible pages the pager starts at DailyInfoPage; otherwise it starts at the
            // first visible page, which is also shown through pageList when the night clock is
            // among them; indexOf returns -1 for a page not in the list.
            val startIndex = pageList.visiblePages.let {
                if (it.isEmpty()) {
                    allPages.indexOf(Page.DailyInfoPage)
                } else {
                    if (it.contains(Page.NightClockPage)) {
                        pageList.showPage(it[0])
                    }
                    allPages.indexOf(it[0])
                }
            }

            val delegate = ViewPagerAdapter(allPages, startIndex, ViewPagerInitTask(this@ViewPagerContainer))
            adapter = delegate
            registerOnPageChangeCallback(pageChangeCallback)
            setCurrentItem(startIndex, false)
            // ViewPager2 keeps up to three pages on each side of the current one alive.
            offscreenPageLimit = 3
        }
        (binding.source as CircleIndicator3).apply {
            val adapter = (binding.target as ViewPager2).adapter
            // The indicator's observer is registered on the adapter so its dots follow data
            // changes; detach unregisters the same observer.
            adapter?.registerAdapterDataObserver(adapterDataObserver)
            setViewPager(binding.target as ViewPager2)

            // Each indicator dot gets a click listener carrying its position.
            children.forEachIndexed { index, view ->
                view.isClickable = true
                view.setOnClickListener(ViewPagerTabClickListener(this@ViewPagerContainer, index))
            }
        }
        gestureChecker.attach(context, this@ViewPagerContainer)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only orientation is forwarded, and only to the top-most page.
        if (newConfig == null) return
        val topPage = pageLayoutManager.topMostPageLayout ?: return
        topPage.onLayerChanged(newConfig.orientation)
    }

    /**
     * Teardown mirrors attach: the gesture checker is cut loose, special pages are removed,
     * callbacks and receivers are unregistered and nulled so the next attach registers them again,
     * and pageList is released before the super call.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logDebug("GestureChecker", "release")
        gestureChecker.gestureListener = null
        gestureChecker.touchTarget = null
        onAnimationEnd()
        (binding.target as ViewPager2).apply {
            unregisterOnPageChangeCallback(pageChangeCallback)
            adapter?.unregisterAdapterDataObserver((binding.source as CircleIndicator3).adapterDataObserver)
        }
        handler?.apply {
            removeCallbacks(autoFlipRunnable)
        }
        userPresentReceiver?.let {
            getContext().unregisterReceiver(it)
            userPresentReceiver = null
        }

        actionReceiver?.apply {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            actionReceiver = null
        }

        BrightnessMgrHolder.instance.brightnessCallback = null
        PrefRepository.removeListener(this)
        pageList.release()
        super.onDetachedFromWindow()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        HomeModeLog.logInfo(TAG, "onVisibilityChanged : $visibility, ${changedView == this}")
        // Only this view's own visibility counts: VISIBLE starts activation and any other value
        // runs the onAnimationEnd teardown.
        if (changedView == this) {
            if (visibility == VISIBLE) {
                onPress()
            } else {
                onAnimationEnd()
            }
        }
    }

    override fun propertyChange(propertyChangeEvent: PropertyChangeEvent) {
        // newValue is compared with the boxed Int 0, so only an Integer 0 playback state stops the
        // music page.
        if (propertyChangeEvent.propertyName == "PlaybackState" &&
            propertyChangeEvent.newValue == 0
        ) {
            HomeModeLog.logDebug(TAG, "MediaSession is deactivated")
            pageLayoutManager.stopMusicPage(PageLuxHandler(this, 0))
        }
    }

    override fun isScrolling(): Boolean {
        // A move already consumed by the page counts as scrolling, and in SETTING mode the first
        // scroll closes settings and is consumed; otherwise, or with no top page, false is
        // returned.
        pageLayoutManager.topMostPageLayout?.let {
            if (it.isMoveConsumed()) return true
            if (it.mode == PageMode.SETTING) {
                it.changeMode(PageMode.CONTENT)
                return true
            }
        }
        return false
    }

    override fun isConsumed(): Boolean {
        HomeModeLog.logInfo(TAG, "onZoomStarted : " + touchState)
        // Outside the none state the zoom start is refused. Otherwise pager swiping is turned off
        // and zoomRunnable is cancelled and run at once; with no handler it is not run, yet true
        // is still returned.
        if (touchState == TOUCH_STATE_NONE) {
            (binding.target as ViewPager2).isUserInputEnabled = false
            handler?.apply {
                removeCallbacks(zoomRunnable)
                zoomRunnable.run()
            }
            return true
        }
        return false
    }

    override fun onScroll2(dx: Float, dy: Float) {
        HomeModeLog.logInfo(TAG, "onSingleTapUp : $dx, $dy")
        // The action-bar broadcast is sent on every tap, whatever the page mode.
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("com.samsung.android.homemode.action.SHOW_BUTTON_GROUP_ACTION_BAR"))
        // In CONTENT mode the indicator is made visible and zoomRunnable is posted 5 s out,
        // replacing any pending post.
        if (pageLayoutManager.topMostPageLayout?.mode == PageMode.CONTENT) {
            (binding.source as CircleIndicator3).apply {
                if (visibility != VISIBLE) {
                    visibility = VISIBLE
                }
            }
            handler?.apply {
                removeCallbacks(zoomRunnable)
                postDelayed(zoomRunnable, 5000L)
            }
        }
    }

    fun showMusicPage() {
        // The page is created and added straight into the container rather than the pager, so
        // onAnimationEnd later removes it; the pager's current page is deactivated first.
        if (touchState != TOUCH_STATE_NONE) return
        if (musicRepository.isSessionActive) {
            HomeModeLog.logInfo("PageLayoutManager", "startMusicPage")
            val container = pageLayoutManager.container
            val musicPage = PageLayoutFactory.createPage(container.context, Page.MusicPage)
            val currentPage = pageLayoutManager.getPageAt(pageLayoutManager.viewPager.currentItem)
            if (currentPage != null && currentPage.isActivated) {
                currentPage.isActivated = false
            }
            container.addView(musicPage)
            pageLayoutManager.preparePage(musicPage)
            pageLayoutManager.pageChangedListener.invoke(musicPage)
            val intent = Intent("com.samsung.android.homemode.action.PAGE_CHANGED")
            intent.putExtra("com.samsung.android.homemode.extra.PAGE_TYPE", musicPage.page)
            LocalBroadcastManager.getInstance(musicPage.context).sendBroadcast(intent)
            // Listening here lets propertyChange stop the music page when the playback state drops
            // to 0.
            musicRepository.addPropertyChangeListener(this@ViewPagerContainer)
        } else {
            HomeModeLog.logInfo(TAG, "showMusicPickerDialog")
            if (musicRepository.hasSupportApp()) {
                // A picker already showing is kept and no second one is created.
                if (null != musicPickerDialog && musicPickerDialog?.isShowing() == true) {
                    HomeModeLog.logDebug(TAG, "Dialog already exist")
                    return
                }
                val createDialog = DialogFactory.createDialog(context, DIALOG_MUSIC_PICKER)
                createDialog.listener = this@ViewPagerContainer
                createDialog.show()
                musicPickerDialog = createDialog
            } else {
                // Without a supporting music app only a snackbar is shown.
                val string = context.getString(Strings.no_compatible_music_apps_in_device)
                SnackbarUtils.showShort(this, string)
            }
        }
    }

    companion object {
        /**
         * DEFAULT_VALUE and TOUCH_STATE_NONE are both 0, so a fresh container starts in the none
         * state.
         */
        const val DEFAULT_VALUE = 0

        private const val TAG = "ViewPagerContainer"
        private const val TOUCH_STATE_NONE = 0
        private const val DIALOG_MUSIC_PICKER = "MusicPicker"
    }

    // Function to update background
    fun updateBackground() {
        // The wallpaper is read, converted and blurred with radius 25 on the Default dispatcher,
        // and only the ImageView updates switch to Main; with no wallpaper drawable the background
        // is left unchanged.
        CoroutineScope(Dispatchers.Default).launch {
            // Blur the wallpaper off the main thread
            val wallpaperManager = WallpaperManager.getInstance(context)
            val wallpaperBmp = wallpaperManager.drawable?.toBitmap()

            if (wallpaperBmp != null) {
                val blurred = UiUtils.blurBitmap(context, wallpaperBmp, 25.0f)
                withContext(Dispatchers.Main) {
                    (binding.result as ImageView).setImageBitmap(blurred)
                    (binding.result as ImageView).foreground =
                        ResourcesCompat.getDrawable(resources, DrawableIds.page_navigation_tint, null)
                }
            }
        }
    }
}
