/*
 * Coordinates a container of pages: it decides when the current page's flip display starts or
 * stops, forwards gestures to that page, and asks the view to switch to the left, right or music
 * page. The flags attached, visible, flipRunning and pageTransitioning are shared by every
 * callback and together decide whether a flip may start or a switch may begin. attachView hands
 * the presenter to the view as its state listener. onAttachedChanged(true) registers listeners
 * through initialize, and release removes them. A switch is requested with view.onPageSwitch, and
 * onTransitionStart and onTransitionEnd bracket it. Swipe analytics are deferred by three seconds
 * and dropped when a newer swipe or a stop cancels them.
 */
package com.samsung.android.homemode.ui.pages

import analytics.EventLogger
import android.content.Intent
import android.os.Trace
import android.view.View
import com.samsung.android.homemode.R
import com.samsung.android.homemode.external.repository.music.MusicRepository
import com.samsung.android.homemode.infra.preference.PrefRepository
import com.samsung.android.homemode.ui.dialog.MusicPickerDialog
import com.samsung.android.homemode.ui.interfaces.Page
import gesture.GestureListener
import java.beans.PropertyChangeEvent
import java.beans.PropertyChangeListener
import java.util.HashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import util.LockStateUtils
import util.SnackbarUtils

/**
 * Presenter for handling page container view
 *
 *  @constructor Create a presenter
 *
 */
class PageContainerPresenter(
    private var pageRepository: PageRepository,
    private val musicRepository: MusicRepository
) : PagePresenter, PropertyChangeListener, GestureListener, MusicPickerDialog.Listener,
    PageContainerView.Listener, PageRepository.Listener {
    private var view: PageContainerView? = null
    /**
     * True from startFlipAnimation until stopFlipAnimation or initPage. While true,
     * isFlipRunningPossible refuses a restart, and the music board broadcasts are acted on only in
     * this state.
     */
    private var flipRunning = false
    private var musicPickerDialog: MusicPickerDialog? = null
    private var attached = false
    private var visible = false
    /**
     * Set in onTransitionStart and cleared in onTransitionEnd. While it is set, each page-switch
     * request returns early, so a second swipe during an animation is dropped.
     */
    private var pageTransitioning = false
    /**
     * The pending three-second delay that must finish before a swipe is logged; null when nothing
     * is pending.
     */
    private var delaySwipeLoggingJob: Job? = null

    /**
     * The music listener is added only when the music page is current at this point, matching
     * release, which removes it under the same condition.
     */
    fun initialize() {
        Logger.d(TAG, "init")
        initPage()
        PrefRepository.addListener(
            this,
            "animator_duration_scale",
            "is_displayed_network_charge_toast"
        )
        if (isMusicPageCurrent()) {
            musicRepository.addPropertyChangeListener(this)
        }
        pageRepository.addListener(this)
    }

    override fun stopPageAnimation() {
        Logger.d(TAG, "stopPageAnimation")
        if (flipRunning) {
            stopFlipAnimation()
        } else {
            view?.hidePage()
        }
    }

    /**
     * Clearing flipRunning here lets the next isFlipRunningPossible check succeed. The environment
     * is passed to the repository only when a view is attached.
     */
    override fun initPage() {
        Logger.d(TAG, "initPage")
        view?.resetPage()
        flipRunning = false
        view?.let {
            pageRepository.setEnvironment(it.environmentContext)
        }
    }

    override fun onResume() {
        if (isFlipRunningPossible()) {
            showSwipeHelpGuideIfNeeded()
            startFlipAnimation()
        } else {
            view?.showPage()
        }
    }

    /**
     * A null view counts as unlocked. For example, a locked device with the screen saver setting
     * off gives false. A locked device with the setting on gives true, provided the container is
     * attached and visible and no flip is already running.
     */
    private fun isFlipRunningPossible(): Boolean {
        val isLockState = if (view == null) {
            false
        } else {
            LockStateUtils.isLocked(view!!.environmentContext)
        }
        val isScreenSaver = PrefRepository.Setting.isUseAsScreenSaver()

        Logger.d(
            TAG,
            "isFlipRunningPossible isLockState : $isLockState" +
                "isUseAsScreenSaver : $isScreenSaver" +
                " isAttached : $attached" +
                " isVisible : $visible" +
                " isFlipRunning : $flipRunning"
        )

        return (!isLockState || isScreenSaver) && attached && visible && !flipRunning
    }

    private fun isMusicPageCurrent(): Boolean {
        val currentPage = view?.currentPage
        // The constant is compared first, so a page with a null tag simply fails the check.
        return currentPage != null && "music" == currentPage.tag
    }

    /**
     * An existing help overlay is always dismissed. It is shown again only when the preference
     * says the guide is needed and the current page is enabled in the repository.
     */
    private fun showSwipeHelpGuideIfNeeded() {
        Logger.e(TAG, "showSwipeHelpGuideIfNeeded")
        resetViewState(false)
        if (PrefRepository.General.isSwipeHelpGuideNeeded()) {
            if (pageRepository.isEnabled(getPage().tag)) {
                view?.showSwipeHelp()
            }
        }
    }

    /**
     * The current page is put back at the origin, made visible and activated, and then announced
     * with a PAGE_CHANGED broadcast carrying its tag.
     */
    private fun startFlipAnimation() {
        Logger.e(TAG, "startFlipAnimation")
        flipRunning = true
        getPage().x = 0F
        getPage().y = 0F
        getPage().visibility = View.VISIBLE
        getPage().isActivated = true
        notifyPageChanged(getPage())
    }

    private fun notifyPageChanged(page: Page) {
        val extras = HashMap<String, Any?>()
        extras["com.samsung.android.homemode.extra.PAGE_TAG"] = page.tag
        view?.sendBroadcast("com.samsung.android.homemode.action.PAGE_CHANGED", extras)
    }

    /**
     * There are three outcomes. With no active session and a supporting app installed, the picker
     * dialog opens. With no active session and no app, a snackbar is shown. With an active
     * session, playback changes are observed, the music page is selected and it slides in from the
     * top. The trace section is closed on both return paths.
     */
    fun startMusicBoard() {
        Logger.d(TAG, "startMusicBoard")
        if (pageTransitioning) {
            return
        }
        Trace.beginSection("startMusicBoard")
        if (!musicRepository.isSessionActive()) {
            if (musicRepository.hasSupportApp()) {
                showMusicPickerDialog()
            } else {
                Logger.d(TAG, "There is no music app installed on the device")
                view?.let {
                    SnackbarUtils.show(
                        it.view,
                        it.environmentContext.getString(R.string.not_installed_music_apps_in_device)
                    )
                }
            }
            Trace.endSection()
            return
        }
        val from = getPage()
        musicRepository.addPropertyChangeListener(this)
        val to = pageRepository.getPage("music")
        pageRepository.selectPage(to.tag)
        animatePageSwitch(to, from, Direction.TOP)
        Trace.endSection()
    }

    /**
     * Calling clearCurrentPage and then getCurrentPage yields the page to return to. The music
     * page then slides out toward the bottom, and playback changes are no longer observed.
     */
    private fun finishMusicBoard() {
        Logger.d(TAG, "finishMusicBoard")
        if (pageTransitioning) {
            return
        }
        Trace.beginSection("finishMusicBoard")
        val from = getPage()
        musicRepository.removePropertyChangeListener(this)
        pageRepository.clearCurrentPage()
        val to = pageRepository.getCurrentPage()
        animatePageSwitch(to, from, Direction.BOTTOM)
        Trace.endSection()
    }

    /**
     * Logging is keyed by the target page's parameter, and a rating-dialog broadcast follows each
     * switch that is not blocked by a running transition.
     */
    fun showLeftPage(from: Page) {
        Logger.e(TAG, "showLeftPage : $pageTransitioning")
        if (pageTransitioning) {
            return
        }
        Trace.beginSection("showLeftPage")
        val to = pageRepository.getLeftPage()
        animatePageSwitch(to, from, Direction.LEFT)
        scheduleSwipeLogging(to.swipeToSAParameter)
        view?.sendBroadcast("com.samsung.android.homemode.action.RATING_DIALOG_SHOW", null)
        Trace.endSection()
    }

    fun showRightPage(from: Page) {
        Logger.e(TAG, "showRightPage : $pageTransitioning")
        if (pageTransitioning) {
            return
        }
        Trace.beginSection("showRightPage")
        val to = pageRepository.getRightPage()
        animatePageSwitch(to, from, Direction.RIGHT)
        scheduleSwipeLogging(to.swipeToSAParameter)
        view?.sendBroadcast("com.samsung.android.homemode.action.RATING_DIALOG_SHOW", null)
        Trace.endSection()
    }

    private fun scheduleSwipeLogging(swipeToLoggingTag: String?) {
        swipeToLoggingTag?.let { createDelaySwipeLoggingJob(it) }
    }

    /**
     * Also cancels any pending swipe log, so leaving the page within three seconds of a swipe
     * records nothing.
     */
    fun stopFlipAnimation() {
        Logger.e(TAG, "stopFlipAnimation")
        flipRunning = false
        getPage().isActivated = false
        getPage().visibility = View.INVISIBLE

        cancelDelaySwipeLoggingJob()
    }

    /**
     * Enabling a page needs no action here. Disabling removes it from the repository and the view.
     * The view's current page is read before removal, so if it was the removed page the view moves
     * to the repository's current page and the flip restarts when visible.
     */
    private fun updatePageStatus(tag: String, enabled: Boolean) {
        Logger.e(TAG, "updatePageStatus - page : $tag enabled : $enabled")
        if (enabled) {
            return
        }

        val currentPage = view?.currentPage
        pageRepository.disablePage(tag)
        view?.onPageRemoved(tag)
        if (currentPage?.tag == tag) {
            view?.setCurrentPage(pageRepository.getCurrentPage())
            if (visible) {
                startFlipAnimation()
            }
        }
    }

    /**
     * A dialog that is already showing is reused. The reference is cleared in onDialogDismissed,
     * so a later call creates a fresh one.
     */
    private fun showMusicPickerDialog() {
        Logger.d(TAG, "showMusicPickerDialog : $musicPickerDialog")
        if (musicPickerDialog?.isShowing == true) {
            Logger.d(TAG, "Dialog already exist")
        } else {
            musicPickerDialog = view?.createDialog("MusicPicker")
        }
    }

    private fun animatePageSwitch(to: Page, from: Page, direction: Direction) {
        view?.onPageSwitch(to, from, direction)
    }

    /**
     * Falls back to the repository's current page when the view has none. That page is handed to
     * the view only when it is not attached to a window. With no view at all, the repository page
     * is still returned.
     */
    private fun getPage(): Page {
        var page = view?.currentPage
        if (page == null) {
            page = pageRepository.getCurrentPage()
            if (!page.isAttachedToWindow) {
                view?.setCurrentPage(page)
            }
        }
        return page
    }

    override fun onReceive(action: String) {
        Logger.e(TAG, "onReceive : $action")
        when (action) {
            // Runs the same start path as onResume once the user unlocks.
            Intent.ACTION_USER_PRESENT -> {
                if (isFlipRunningPossible()) {
                    showSwipeHelpGuideIfNeeded()
                    startFlipAnimation()
                }
            }
            "com.samsung.android.homemode.action.HIDE_MUSIC_BOARD" -> {
                if (flipRunning) {
                    finishMusicBoardIfActive()
                }
            }
            "com.samsung.android.homemode.action.SHOW_MUSIC_BOARD" -> {
                if (flipRunning) {
                    startMusicBoardIfNeeded()
                }
            }
        }
    }

    /**
     * Attach and detach drive the whole listener lifecycle through initialize and release.
     */
    override fun onAttachedChanged(attached: Boolean) {
        this.attached = attached
        if (attached) {
            initialize()
        } else {
            release()
        }
    }

    /**
     * Showing mirrors onResume. Hiding stops a running flip, or otherwise just hides the page.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        this.visible = visible
        if (visible) {
            if (isFlipRunningPossible()) {
                showSwipeHelpGuideIfNeeded()
                startFlipAnimation()
            } else {
                view?.showPage()
            }
        } else {
            if (flipRunning) {
                stopFlipAnimation()
            } else {
                view?.hidePage()
            }
        }
    }

    /**
     * The page callbacks run in the order showing and hiding here, then shown and hidden in
     * onTransitionEnd. The shown page is also recorded in the repository and broadcast.
     */
    override fun onTransitionStart(show: Page, hide: Page) {
        pageTransitioning = true
        show.onShowing()
        hide.onHiding()
        pageRepository.setShownPage(show.tag)
        notifyPageChanged(show)
    }

    override fun onTransitionEnd(show: Page, hide: Page) {
        pageTransitioning = false
        show.onShown()
        hide.onHidden()
    }

    /**
     * initPage clears flipRunning, which is what allows the flip to start again under the new
     * animation scale.
     */
    override fun onPreferenceChanged(prefKey: String) {
        if ("animator_duration_scale" == prefKey) {
            if (attached) {
                initPage()
            }
            if (isFlipRunningPossible()) {
                startFlipAnimation()
            }
        } else if ("is_displayed_network_charge_toast" == prefKey) {
            view?.let {
                SnackbarUtils.show(
                    it.view,
                    it.environmentContext.getString(R.string.mobile_network_charge_warning)
                )
            }
        }
    }

    /**
     * Has an effect only when the music page is current, through finishMusicBoardIfActive.
     */
    override fun propertyChange(propertyChangeEvent: PropertyChangeEvent) {
        // A playback state of 0 means the media session is no longer active
        if (propertyChangeEvent.propertyName == "PlaybackState" &&
            musicRepository.getPlaybackState() == 0
        ) {
            Logger.d(TAG, "MediaSession is deactivated")
            finishMusicBoardIfActive()
        }
    }

    override fun onSingleTapUp(x: Float, y: Float): Boolean {
        Logger.e(TAG, "onSingleTapUp : $x, $y")
        view?.sendBroadcast(
            "com.samsung.android.homemode.action.SHOW_ACTION_BAR",
            null
        )
        // The action-bar broadcast is sent, and the result then comes from the interface's default
        // handling.
        return super.onSingleTapUp(x, y)
    }

    override fun onTouchDown(x: Float, y: Float): Boolean {
        return getPage().onTouchDown(x, y)
    }

    override fun onScroll(x: Float, y: Float): Boolean {
        return getPage().onScroll(x, y)
    }

    /**
     * The page may consume the swipe itself. Otherwise the swipe switches pages when the page is
     * enabled and swipeable, and reports true even if showLeftPage returned early during a
     * transition.
     */
    override fun onSwipeLeft(x: Float, y: Float): Boolean {
        if (getPage().onSwipeLeft(x, y)) {
            return true
        }
        return if (isSwipeAllowed(getPage())) {
            showLeftPage(getPage())
            resetViewState(true)
            true
        } else {
            false
        }
    }

    /**
     * Same rules as onSwipeLeft, moving to the right-hand page.
     */
    override fun onSwipeRight(x: Float, y: Float): Boolean {
        if (getPage().onSwipeRight(x, y)) {
            return true
        }
        if (isSwipeAllowed(getPage())) {
            showRightPage(getPage())
            resetViewState(true)
            return true
        } else {
            return false
        }
    }

    private fun isSwipeAllowed(page: Page): Boolean {
        return pageRepository.isEnabled(page.tag) && page.isSwipeable
    }

    /**
     * Passing true also sets the swipe-help preference to false after a user-made switch.
     */
    private fun resetViewState(needReset: Boolean) {
        view?.dismissSwipeHelp()
        if (needReset) {
            PrefRepository.General.setSwipeHelpGuideShown(false)
        }
    }

    fun finishMusicBoardIfActive() {
        if (isMusicPageCurrent()) {
            finishMusicBoard()
        }
    }

    fun startMusicBoardIfNeeded() {
        if (!isMusicPageCurrent()) {
            startMusicBoard()
        }
    }

    override fun onDialogDismissed(dialog: MusicPickerDialog, selected: Boolean) {
        musicPickerDialog = null
    }

    override fun attachView(view: PageContainerView) {
        view.setViewStateChangedListener(this)
        this.view = view
    }

    override fun onPageEnabledChanged(tag: String, enabled: Boolean) {
        updatePageStatus(tag, enabled)
    }

    override fun release() {
        if (musicPickerDialog?.isShowing == true) {
            musicPickerDialog?.dismiss()
        }
        pageRepository.removeListener(this)
        pageRepository.release()
        resetViewState(false)
        PrefRepository.removeListener(this)
        view?.setViewStateChangedListener(null)
        if (isMusicPageCurrent()) {
            musicRepository.removePropertyChangeListener(this)
        }
    }

    /**
     * The outer coroutine on the main dispatcher first cancels any active earlier delay and waits
     * for it. It then starts a new three-second delay and waits on it. Event "1007" is logged with
     * the tag only if that delay was not cancelled. For example, swipes at 0s and 2s cancel the
     * first delay at 2s, so only the second tag is logged, at 5s.
     */
    private fun createDelaySwipeLoggingJob(swipeToLoggingTag: String) {
        Logger.e(
            TAG,
            "createDelaySwipeLoggingJob ${delaySwipeLoggingJob != null} $swipeToLoggingTag"
        )
        CoroutineScope(Dispatchers.Main).launch {
            delaySwipeLoggingJob?.apply {
                if (isActive) {
                    cancelAndJoin()
                }
            }
            delaySwipeLoggingJob = CoroutineScope(Dispatchers.Main).launch {
                delay(3000)
            }
            delaySwipeLoggingJob?.apply {
                join()
                if (!isCancelled) {
                    EventLogger.log(
                        null,
                        "1007",
                        swipeToLoggingTag
                    )
                }
            }
            delaySwipeLoggingJob = null
        }
    }

    /**
     * Only an active job is cancelled and cleared; a finished job is left for its own coroutine to
     * clear.
     */
    private fun cancelDelaySwipeLoggingJob() {
        Logger.e(TAG, "cancelDelaySwipeLoggingJob")
        CoroutineScope(Dispatchers.Main).launch {
            delaySwipeLoggingJob?.apply {
                if (isActive) {
                    cancelAndJoin()
                    delaySwipeLoggingJob = null
                }
            }
        }
    }

    companion object {
        private const val TAG = "PageContainerPresenter"
    }
}
