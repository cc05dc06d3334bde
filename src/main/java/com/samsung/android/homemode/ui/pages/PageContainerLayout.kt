/*
 * Hosts the PageLayout children of a swipeable board and runs one page session at a time, started
 * by onPress and ended by onAnimationEnd. onPress starts a session only when the view is visible,
 * attached and unlocked (or used as a screen saver). It then binds the gesture checker and page
 * navigator, posts the timer and shows the current page. During the session the GestureListener
 * callbacks either forward moves to the top layout or call changePage, which animates or swaps
 * layouts and updates the navigator. The shared flags flipRunning and pageAnimator gate every page
 * change. Receivers and the pref listener are tied to window attach and detach instead.
 */
package com.samsung.android.homemode.ui.pages

import analytics.AppUtils
import analytics.BrightnessHandler
import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.os.Trace
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.samsung.android.homemode.R
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.infra.manager.BrightnessMgrHolder
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.infra.utils.FeatureFlags
import com.samsung.android.homemode.infra.utils.SnackbarUtils
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogListener
import com.samsung.android.homemode.ui.interfaces.Page
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import com.samsung.android.homemode.ui.utils.GestureListener
import com.samsung.android.homemode.ui.view.SwipeHelpGuideView
import gesture.GestureChecker
import app.log.HomeModeLog
import app.log.HomeModeLog.logDebug
import app.log.HomeModeLog.logInfo
import app.settings2.DailyBoardSettings
import app.settings2.PrefChangeListener
import app.settings2.PrefRepository
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener

class PageContainerLayout(context: Context) : FrameLayout(context), GestureListener,
    DialogListener, PageEnvironment, PrefChangeListener, PropertyChangeListener,
    PageGestureHandler {

    private val TAG = "PageContainerLayout"
    /**
     * Touch events reach it through dispatchTouchEvent; attach links it to this container when a
     * session starts, and onAnimationEnd clears its listener and touch target.
     */
    val gestureChecker = GestureChecker()
    /**
     * Filled by BrightnessHandler.setMaximumWindowBounds on attach and on each configuration
     * change, and handed to every page-change animator.
     */
    val touchRect = Rect()
    /**
     * Chosen once at construction from FeatureFlags.isTestMode; either implementation is the
     * PageManager that holds the current page and answers getAdjacentPage.
     */
    val pageNavigator: PageManager = if (FeatureFlags.isTestMode) {
        PageRepositoryImpl2()
    } else {
        PageRepositoryImpl()
    }

    val musicRepository = MusicRepository.getInstance()
    /**
     * Holds the AnimatorSet of the last animated page change; gestures, night clock and music all
     * refuse to change page while it is non-null, and only changePage assigns it here.
     */
    var pageAnimator: AnimatorSet? = null
    /**
     * Both receivers are non-null exactly while registered, so a repeated attach does not register
     * twice and detach unregisters only what was registered.
     */
    var userPresentReceiver: PageContainerReceiver? = null
    var actionReceiver: PageContainerReceiver? = null
    /**
     * Last orientation handed to page layouts; onLayerChanged forwards a new value only when it
     * differs from this one.
     */
    var orientation = resources.configuration.orientation
    /**
     * True from a successful onPress until the next onAnimationEnd; it gates page changes and
     * makes each of those two methods act only once per session.
     */
    var flipRunning = false
    /**
     * Set only by handleNightClockState; startNightClockPage refuses to switch while it is false.
     */
    var isNightClockLux = false
    /**
     * Dismissed before switching to the night clock, and set to null when a MusicPicker dialog
     * reports a result.
     */
    var dialog: BaseDialog? = null
    /**
     * Non-null only while the guide view is a child; it is removed when a new session starts or on
     * the first successful left or right swipe.
     */
    var swipeHelpView: SwipeHelpGuideView? = null

    /**
     * Each task is kept as a single instance so that removeCallbacks can cancel exactly the
     * pending post before it is posted again.
     */
    val nightClockRunnable = PageContainerTask(this, 0)
    val swipeHelpRunnable = PageContainerTask(this, 1)
    val pageHideRunnable = PageContainerTask(this, 2)

    /**
     * The last PageLayout child in view order (the one added or brought to front last, on top of
     * the GONE pages left behind), or null when none is attached. It is recomputed and logged on
     * every read.
     */
    private val currentPageLayout: PageLayout?
        get() = pageLayoutList.lastOrNull().apply {
            logInfo(TAG, "getCurrentPageLayout ${this?.page?.let { it.type }}")
        }

    /**
     * toList builds a fresh snapshot on every read, so callers such as onAnimationEnd can call
     * removeView while iterating it.
     */
    private val pageLayoutList: List<PageLayout>
        get() = children.filterIsInstance<PageLayout>().toList()

    /**
     * Sends the log only when there is a top layout and it returns a non-null swipe parameter;
     * otherwise nothing happens.
     */
    fun reportSwipeToSA() {
        currentPageLayout?.getSwipeToSAParameter()?.also { swipeToSAParameter ->
            AppUtils.insertSALogWithDetail(
                null,
                "1007",
                swipeToSAParameter,
            )
        }
    }

    /**
     * Does nothing for an enabled page. A disabled page is removed from the navigator before
     * currentPage is read. If its layout is the one on top, the navigator's current page is shown,
     * activated and announced with PAGE_CHANGED before the disabled layout is removed.
     */
    fun handlePageDisabled(page: Page) {
        if (!page.enabled) {
            pageNavigator.removePage(page)
            pageLayoutList.find { it.page == page }?.also { layout ->
                if (currentPageLayout == layout) {
                    getOrCreatePageLayout(pageNavigator.currentPage).also { newPageLayout ->
                        addPageLayout(newPageLayout)
                        newPageLayout.setActivated(true)

                        val type = newPageLayout.page
                        LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(
                                Intent("com.samsung.android.homemode.action.PAGE_CHANGED").apply {
                                    putExtra("com.samsung.android.homemode.extra.PAGE_TYPE", type)
                                }
                            )
                    }
                }
                // Runs whether or not the layout was on top, so a found layout of a disabled page
                // never stays a child.
                removeView(layout)
            }
        }
    }

    /**
     * State 0 sets isNightClockLux and may broadcast SHOW_NIGHT_CLOCK, and state 1 only clears the
     * flag. State 2 clears it and, when NightClockPage is on top, logs and broadcasts
     * HIDE_NIGHT_CLOCK. Any other value is ignored.
     */
    fun handleNightClockState(state: Int) {
        when (state) {
            0 -> {
                isNightClockLux = true
                // When detached the handler is null, so the comparison gives null rather than
                // false and no broadcast is sent; the broadcast also waits while
                // nightClockRunnable is still pending.
                if (handler?.hasCallbacks(nightClockRunnable) == false) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.samsung.android.homemode.action.SHOW_NIGHT_CLOCK"))
                }
            }

            1 -> {
                isNightClockLux = false
            }

            2 -> {
                isNightClockLux = false
                currentPageLayout?.also { currentLayout ->
                    if (currentLayout.page == Page.NightClockPage) {
                        AppUtils.insertSALogWithDetail(
                            "110",
                            "1111",
                            "2"
                        )
                        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK"))
                    }
                }
            }
        }
    }

    /**
     * Only the top layout is themed here; a layout brought back to the front is themed again in
     * addPageLayout.
     */
    override fun applyTheme(theme: Resources.Theme) {
        currentPageLayout?.applyTheme(theme)
    }

    override fun dispatchTouchEvent(ev: MotionEvent, onlyCheckBasic: Boolean) {
        gestureChecker.dispatchTouchEvent(ev, onlyCheckBasic)
    }

    /**
     * Position and alpha are reset so that a layout left offset or faded by an earlier animation
     * shows fully. A detached layout is added on top. One already attached is raised to the front,
     * then themed and given the current orientation.
     */
    fun addPageLayout(newPage: PageLayout) {
        logInfo(TAG, "addPageLayout : ${newPage.page}")
        newPage.x = 0f
        newPage.y = 0f
        newPage.alpha = 1f
        newPage.visibility = View.VISIBLE

        if (newPage.parent == null) {
            addView(newPage)
        } else {
            newPage.bringToFront()
            newPage.applyTheme(newPage.context.theme)
            newPage.onLayerChanged(orientation)
        }
    }

    /**
     * Resets the old page's layout first. With an old page and a passing animation check, it
     * animates both layouts together in the given direction. Otherwise it shows and activates the
     * new layout at once and broadcasts PAGE_CHANGED. In both cases the navigator is then told the
     * new page, pageHideRunnable is rescheduled and RATING_DIALOG_SHOW is broadcast.
     */
    fun changePage(newPage: Page, oldPage: Page?, direction: Direction) {
        logInfo(TAG, "changePage $oldPage -> $newPage")
        Trace.beginSection("changePage $oldPage -> $newPage")

        // reset old page layout state when page changed
        oldPage?.also {
            // If the old page has no attached layout, a new one is created here only to be reset.
            getOrCreatePageLayout(it).onPageReset()
        }

        if (oldPage != null && com.bumptech.glide.c.isAnimationEnabled()) {
            val newPageLayout = getOrCreatePageLayout(newPage)
            val oldPageLayout = getOrCreatePageLayout(oldPage)
            logDebug("PageChangeAnimationFactory", "getPageChangeAnimatorSet direction : $direction")
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(
                PageChangeAnimationFactory.getPageChangeAnimator(direction, true, newPageLayout, touchRect),
                PageChangeAnimationFactory.getPageChangeAnimator(direction, false, oldPageLayout, touchRect)
            )
            pageAnimator = animatorSet
            // The listener receives both layouts, so any work done when the animation ends belongs
            // there; this branch itself broadcasts no PAGE_CHANGED.
            animatorSet.addListener(PageChangeAnimatorListener(newPageLayout, this, oldPageLayout))
            animatorSet.start()
        } else {
            getOrCreatePageLayout(newPage).also {
                addPageLayout(it)
                it.setActivated(true)

                val type = it.page
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(
                        Intent("com.samsung.android.homemode.action.PAGE_CHANGED").apply {
                            putExtra("com.samsung.android.homemode.extra.PAGE_TYPE", type)
                        }
                    )
            }
        }

        // Runs right after the animation starts, so the navigator already reports newPage as
        // current while the animation plays.
        pageNavigator.showPage(newPage)
        // Removing first keeps a single pending pageHideRunnable, so each page change restarts the
        // full 5000 ms delay.
        removeCallbacks(pageHideRunnable)
        postDelayed(pageHideRunnable, 5000L)
        LocalBroadcastManager.getInstance(context)
            .sendBroadcast(Intent("com.samsung.android.homemode.action.RATING_DIALOG_SHOW"))
        Trace.endSection()
    }

    /**
     * Acts only during a session with no stored animator, and only when MusicPage is current and
     * has a page in Direction.BOTTOM. After the switch the music listener is dropped so later
     * playback events do not call this again.
     */
    fun finishMusicPage() {
        if (flipRunning && pageAnimator == null) {
            val currPage = pageNavigator.currentPage
            val direction = Direction.BOTTOM
            val page = pageNavigator.getAdjacentPage(currPage, direction)
            logInfo(TAG, "finishMusicPage $currPage -> $page")
            if (currPage == Page.MusicPage && page != null) {
                changePage(page, currPage, direction)
                musicRepository.removePropertyChangeListener(this)
            }
        }
    }

    /**
     * Reuses the attached layout for the page when there is one; otherwise it returns a new layout
     * that is not attached yet.
     */
    fun getOrCreatePageLayout(page: Page): PageLayout {
        return pageLayoutList.find { it.page == page } ?: PageLayoutFactory.createPage(context, page)
    }

    /**
     * Needs isNightClockLux, a running session, no stored animator and a current layout that
     * allows a mode change. Then, unless NightClockPage is already current, it dismisses a showing
     * dialog, switches with Direction.NONE and enables manual brightness. Any unmet condition
     * falls through to the failure log.
     */
    fun startNightClockPage() {
        val currentPage = pageNavigator.currentPage

        if (isNightClockLux) {
            val currentPageLayout = getOrCreatePageLayout(currentPage)

            // skip while a previous transition animation is running
            if (flipRunning && pageAnimator == null && currentPageLayout.canChangeMode()) {
                val nightClockPage = Page.NightClockPage
                if (currentPage != nightClockPage) {
                    AppUtils.insertSALog(null, "1110")

                    // dismiss the dialog if it is shown
                    dialog?.also {
                        (if (it.isShowing()) it else null)?.dismiss()
                    }

                    changePage(nightClockPage, currentPage, Direction.NONE)
                    BrightnessMgrHolder.instance.applyManualBrightnessMode(true)
                }
                return
            }
        }

        HomeModeLog.logInfo(TAG, "failed to startNightClockPage isNightClockLux : " + isNightClockLux)
    }

    /**
     * Cancels and reposts nightClockRunnable 5000 ms out, so repeated calls push it further back;
     * nothing happens while the handler is null.
     */
    fun resetAutoFlipTimer() {
        handler?.apply {
            removeCallbacks(nightClockRunnable)
            postDelayed(nightClockRunnable, 5000L)
        }
    }

    /**
     * Starts a session only when the view is unlocked or used as a screen saver, visible, attached
     * to a window and not already running. When any of these fails, the call only logs.
     */
    override fun onPress() {
        logInfo(TAG, "startFlipAnimationIfPossible")
        val isLockState = DeviceUtils.isKeyguardLocked(context)
        val isUseAsScreenSaver = DailyBoardSettings.isUseAsScreenSaver()
        logInfo(
            TAG,
            "isFlipAnimationPossible isLockState : $isLockState, isUseAsScreenSaver : $isUseAsScreenSaver" +
                    ",visibility : $visibility, flipRunning : $flipRunning attached : $isAttachedToWindow"
        )

        // check visibility & isLocked to allow the touch event
        if ((!isLockState || isUseAsScreenSaver) && visibility == View.VISIBLE && !flipRunning && isAttachedToWindow) {
            // Set before any setup, so a nested call to onPress during this block is rejected.
            flipRunning = true

            gestureChecker.attach(context, this)
            // Passes whether this is the system user as the scroll-enabled flag.
            pageNavigator.setScrollEnabled(DeviceUtils.isSystemUser(context))
            pageNavigator.bindContainer(PageContainerHolder(this))

            // register auto flip runnable
            resetAutoFlipTimer()

            // setup BrightnessManager
            BrightnessMgrHolder.instance.apply {
                manualBrightnessMode = false
                sensorActive = false
                // The callback is cleared again in onAnimationEnd when the session ends.
                brightnessCallback = PageCallbackListener(this@PageContainerLayout, 0)
            }

            // set current page layout
            val currentPage = pageNavigator.currentPage
            // The first page of a session appears without animation and is announced exactly like
            // the non-animated branch of changePage.
            getOrCreatePageLayout(currentPage).also {
                addPageLayout(it)
                it.setActivated(true)

                val type = it.page
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(
                        Intent("com.samsung.android.homemode.action.PAGE_CHANGED").apply {
                            putExtra("com.samsung.android.homemode.extra.PAGE_TYPE", type)
                        }
                    )
            }

            logInfo(TAG, "showSwipeHelpGuideIfNeeded")
            // hide swipe help guide view.
            removeCallbacks(swipeHelpRunnable)

            // Clears a guide left from an earlier session before deciding whether to show one
            // again.
            if (swipeHelpView != null) {
                removeView(swipeHelpView)
                swipeHelpView = null
            }

            // Defaults to true, so the guide keeps appearing until a successful left or right
            // swipe stores false.
            val isFirstSwipe = PrefRepository.sharedPref.getBoolean(
                "DailyBoardPrefs",
                "is_first_swipe",
                true
            )
            // The guide is shown only when the navigator contains its current page.
            if (isFirstSwipe && pageNavigator.containsPage(pageNavigator.currentPage)) {
                if (swipeHelpView == null) {
                    swipeHelpView = SwipeHelpGuideView(context).also {
                        addView(it)
                    }

                    // hide swipe help view after 5 seconds
                    removeCallbacks(swipeHelpRunnable)
                    postDelayed(swipeHelpRunnable, 5000L)
                }
            }

            // Registered only when the session starts on MusicPage; onAnimationEnd removes it when
            // the session ends.
            if (currentPage == Page.MusicPage) {
                musicRepository.addPropertyChangeListener(this)
            }
        }
    }

    /**
     * Refreshes the touch bounds used by later animations, then forwards the orientation, which
     * onLayerChanged ignores when unchanged.
     */
    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        BrightnessHandler.setMaximumWindowBounds(context, touchRect)
        onLayerChanged(resources.configuration.orientation)
    }

    /**
     * Ends the session: resets and hides the top layout, detaches every PageLayout child, clears
     * the brightness callback, pending tasks and gesture links, and releases the navigator. The
     * early return makes repeated calls from detach, visibility changes and pref changes do
     * nothing.
     */
    override fun onAnimationEnd() {
        if (!flipRunning) {
            return
        }

        logInfo(TAG, "stopFlipAnimation")
        flipRunning = false

        // finish current pageLayout
        currentPageLayout?.apply {
            onPageReset()

            setActivated(false)
            visibility = View.INVISIBLE
            removeCallbacks(pageHideRunnable)
            removeCallbacks(swipeHelpRunnable)

            if (page == Page.MusicPage) {
                musicRepository.removePropertyChangeListener(this@PageContainerLayout)
            }
        }

        // Also removed regardless of the top page, which covers a session that began on MusicPage
        // but ended on another page.
        musicRepository.removePropertyChangeListener(this)

        // remove all pages from view
        pageLayoutList.forEach {
            removeView(it)
        }

        // Drops the callback that onPress installed, so brightness changes no longer reach this
        // container after the session.
        BrightnessMgrHolder.instance.brightnessCallback = null

        handler?.apply {
            // Drops only this container's pending tasks.
            removeCallbacks(nightClockRunnable)
            removeCallbacks(swipeHelpRunnable)
            removeCallbacks(pageHideRunnable)
        }

        logDebug("GestureChecker", "release")
        gestureChecker.apply {
            gestureListener = null
            touchTarget = null
        }

        // release page manager
        pageNavigator.release()
    }

    /**
     * An animator duration scale change restarts a running session by ending it and calling
     * onPress again; onPress repeats its own checks, so the session may stay ended. The network
     * charge key shows a short snackbar.
     */
    override fun onPrefChanged(prefKey: String) {
        when (prefKey) {
            Settings.Global.ANIMATOR_DURATION_SCALE -> {
                if (flipRunning) {
                    onAnimationEnd()
                    flipRunning = false
                    onPress()
                }
            }

            "is_displayed_network_charge_toast" -> {
                context?.also {
                    val text = context.getString(R.string.mobile_network_charge_warning)
                    SnackbarUtils.showShort(this, text)
                }
            }
        }
    }

    override fun getEnvironmentContext(): Context {
        return context
    }

    /**
     * Only a real change is stored and forwarded, and only to the top layout; other attached
     * layouts receive it when addPageLayout brings them to the front.
     */
    override fun onLayerChanged(orientation: Int) {
        if (this.orientation != orientation) {
            this.orientation = orientation
            currentPageLayout?.onLayerChanged(this.orientation)
        }
    }

    /**
     * Only a MusicPicker result is handled, and only by forgetting the dialog; the boolean result
     * is ignored.
     */
    override fun onDialogResult(baseDialog: BaseDialog, event: Boolean) {
        when (baseDialog.type) {
            "MusicPicker" -> {
                dialog = null
            }
        }
    }

    /**
     * Registers the pref listener, the USER_PRESENT receiver and a local receiver for the music,
     * night clock and memo actions. The null checks stop double registration. It also refreshes
     * the touch bounds and orientation for the next session.
     */
    override fun onAttachedToWindow() {
        logInfo(TAG, "onAttachedToWindow")
        super.onAttachedToWindow()
        PrefRepository.addListener(
            this,
            Settings.Global.ANIMATOR_DURATION_SCALE,
            "is_displayed_network_charge_toast"
        )

        if (userPresentReceiver == null) {
            userPresentReceiver = PageContainerReceiver(this, 1).also {
                context.registerReceiver(
                    it,
                    IntentFilter("android.intent.action.USER_PRESENT"),
                    Context.RECEIVER_EXPORTED
                )
            }
        }

        if (actionReceiver == null) {
            actionReceiver = PageContainerReceiver(this, 0).also {
                LocalBroadcastManager.getInstance(context).registerReceiver(
                    it, IntentFilter().apply {
                        addAction("com.samsung.android.homemode.action.SHOW_MUSIC_BOARD")
                        addAction("com.samsung.android.homemode.action.HIDE_MUSIC_BOARD")
                        addAction("com.samsung.android.homemode.action.SHOW_NIGHT_CLOCK")
                        addAction("com.samsung.android.homemode.action.HIDE_NIGHT_CLOCK")
                        addAction("com.samsung.android.homemode.action.MEMO_EDIT_MODE_DISABLED")
                    }
                )
            }
        }

        BrightnessHandler.setMaximumWindowBounds(context, touchRect)
        orientation = resources.configuration.orientation
    }

    /**
     * Ends any session before unregistering, undoing what onAttachedToWindow registered.
     */
    override fun onDetachedFromWindow() {
        logInfo(TAG, "onDetachedFromWindow")
        super.onDetachedFromWindow()
        onAnimationEnd()
        handler?.removeCallbacks(nightClockRunnable)

        userPresentReceiver?.also {
            context.unregisterReceiver(it)
            userPresentReceiver = null
        }

        actionReceiver?.also {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
            actionReceiver = null
        }

        PrefRepository.removeListener(this)
    }

    /**
     * Only this view's own visibility starts or ends a session; changes reported for an ancestor
     * are only logged.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        logInfo(TAG, "onVisibilityChanged : $visibility, ${changedView == this}")

        if (changedView == this) {
            if (visibility == View.VISIBLE) {
                onPress()
            } else {
                onAnimationEnd()
            }
        }
    }

    /**
     * Refused when no session runs, an animator is stored, the top layout forbids a change or
     * there is no page to the right. A successful swipe hides the guide and stores is_first_swipe
     * as false, so later sessions skip the guide.
     */
    override fun onRight() {
        val direction = Direction.RIGHT
        val currentPage = pageNavigator.currentPage
        val page = pageNavigator.getAdjacentPage(currentPage, direction)
        val currentPageLayout = getOrCreatePageLayout(currentPage)

        // previous transition animation is running
        // skip to change page
        if (!flipRunning || pageAnimator != null || !currentPageLayout.canChangeMode() || page == null) {
            return
        }

        changePage(page, currentPage, direction)
        // hide swipe help guide view.
        removeCallbacks(swipeHelpRunnable)

        if (swipeHelpView != null) {
            removeView(swipeHelpView)
            swipeHelpView = null
        }

        PrefRepository.sharedPref.putBoolean(
            "DailyBoardPrefs",
            "is_first_swipe",
            false
        )
    }

    /**
     * Same guards and follow-up as onRight, using Direction.LEFT.
     */
    override fun onLeft() {
        val direction = Direction.LEFT
        val currentPage = pageNavigator.currentPage
        val page = pageNavigator.getAdjacentPage(currentPage, direction)
        val currentPageLayout = getOrCreatePageLayout(currentPage)

        // previous transition animation is running
        // skip to change page
        if (!flipRunning || pageAnimator != null || !currentPageLayout.canChangeMode() || page == null) {
            return
        }

        changePage(page, currentPage, direction)
        // hide swipe help guide view.
        removeCallbacks(swipeHelpRunnable)

        if (swipeHelpView != null) {
            removeView(swipeHelpView)
            swipeHelpView = null
        }

        PrefRepository.sharedPref.putBoolean(
            "DailyBoardPrefs",
            "is_first_swipe",
            false
        )
    }

    /**
     * Each call only broadcasts a request for the button group action bar; the coordinates are
     * logged and not used.
     */
    override fun onScroll2(x: Float, y: Float) {
        logInfo(TAG, "onSingleTapUp : $x, $y")
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.samsung.android.homemode.action.SHOW_BUTTON_GROUP_ACTION_BAR"))
    }

    /**
     * Restarts the timer only while nightClockRunnable is already pending, so a page change never
     * queues one that was not there.
     */
    override fun onPageChanged() {
        // reset auto flip timer threshold
        handler?.apply {
            if (hasCallbacks(nightClockRunnable)) {
                resetAutoFlipTimer()
            }
        }
    }

    /**
     * The gesture callbacks here and below delegate to the top layout and return false, meaning
     * not consumed, when no layout is attached.
     */
    override fun onScroll(dx: Float, dy: Float): Boolean {
        return currentPageLayout?.onScroll(dx, dy) ?: false
    }

    /**
     * Reports whether the top layout has consumed a move; false when no layout is attached.
     */
    override fun isScrolling(): Boolean {
        logInfo(TAG, "onBackPressed")
        return currentPageLayout?.isMoveConsumed() ?: false
    }

    /**
     * Only a PlaybackState change whose new value equals 0 leads to finishMusicPage; all other
     * properties and values are ignored.
     */
    override fun propertyChange(propertyChangeEvent: PropertyChangeEvent) {
        if (propertyChangeEvent.propertyName == "PlaybackState" && propertyChangeEvent.newValue == 0) {
            logDebug(TAG, "MediaSession is deactivated")
            finishMusicPage()
        }
    }

    override fun onMoveStart(dx: Float, dy: Float): Boolean {
        return currentPageLayout?.onMoveStart(dx, dy) ?: false
    }

    override fun onMove(dx: Float, dy: Float): Boolean {
        return currentPageLayout?.onMove(dx, dy) ?: false
    }

    override fun onFling(vx: Float, vy: Float): Boolean {
        return currentPageLayout?.onFling(vx, vy) ?: false
    }
}
