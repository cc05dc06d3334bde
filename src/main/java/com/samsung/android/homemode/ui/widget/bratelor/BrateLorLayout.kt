/*
 * Hosts a dashboard page: it inflates a container of location, device, scene, weather and divider
 * views, plus an OOBE page, a loading view and a fade-out image, and switches between them as the
 * presenter reports state. On attach a presenter is created, registered with BrateLorRepository
 * and PrefRepository, and wired to the device and scene adapters; on detach it is unwired and
 * dropped. Activation controls the animation: setActivated posts a delayed task on the main-thread
 * handler, and deactivation or stopAnimation cancels it and resets the container's alpha and
 * translation. A stored flag that flips on every detach, together with the orientation, picks the
 * vertical order that updateLayoutOrder applies through a ConstraintSet. An orientation change
 * rebuilds every child view except the guide arrow.
 */
package com.samsung.android.homemode.ui.widget.bratelor

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AppUtils
import app.log.HomeModeLog
import app.resources.AttrIds
import app.resources.ColorIds
import app.resources.DimensionIds
import app.resources.Layout
import app.resources.InterpolatorIds
import app.resources.Strings
import app.resources.StyleableIds
import app.resources.ViewIds
import app.settings2.PrefRepository
import app.bratelor.device.DialogCloseListener
import app.bratelor.device.LayoutReadyListener
import app.bratelor.device.OobeClickListener
import app.bratelor.device.SceneAdapter
import app.bratelor.device.BrateLorGuideArrowView
import app.bratelor.device.BrateLorLayoutTask
import app.bratelor.device.BrateLorPage
import app.bratelor.device.BrateLorPresenter
import app.system.HomeModePackages
import com.samsung.android.homemode.external.repository.bratelor.BrateLorRepository
import com.samsung.android.homemode.infra.utils.DeviceUtils
import com.samsung.android.homemode.ui.dialog.BaseDialog
import com.samsung.android.homemode.ui.dialog.DialogObserver
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.utils.isMultiWindowMode
import com.samsung.android.homemode.ui.widget.weather.BrateLorWeatherLayout
import com.samsung.android.homemode.ui.dialog.DialogFactory
import java.util.Random

/**
 * Implements BrateLorPage for the presenter and page host, and TouchInterceptor so that scroll and
 * fling gestures over its lists can be claimed. All lateinit view fields are assigned by
 * initLayout, which runs from init, so they are set before any other method runs.
 */
class BrateLorLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context, attrs
),
    BrateLorPage,
    TouchInterceptor {

    lateinit var containerLayout: ConstraintLayout
    lateinit var bgView: View

    lateinit var loadingView: View
    lateinit var oobeLayout: BrateLorOobeLayout

    /**
     * Faded from opaque to transparent by fadeOutAnimator; initAnimators builds that animator
     * against whatever view this field holds at the time.
     */
    lateinit var fadeOutImage: ImageView
    @JvmField
    var fadeOutAnimator: ObjectAnimator? = null

    lateinit var mainLayout: BrateLorMainLayout
    lateinit var locationLayout: BrateLorLocationLayout
    lateinit var sceneList: RecyclerView
    lateinit var weatherLayout: BrateLorWeatherLayout
    lateinit var divider: View
    /**
     * Invisible bounds for randomJump: the container's random offset is kept inside this view's
     * hit rect.
     */
    lateinit var randomMovingRect: View

    /**
     * Fades containerLayout in from alpha 0 to 1; stopAnimation cancels it and clears this field
     * only if it is running.
     */
    @JvmField
    var containerFadeInAnimator: ObjectAnimator? = null

    /**
     * Non-null only while the arrow view is attached to this layout; hideGuideArrow removes it and
     * resets the field to null.
     */
    var guideArrow: BrateLorGuideArrowView? = null
    /**
     * Set on each activation and cleared when the arrow is shown, so the arrow appears at most
     * once per activation.
     */
    var guideArrowPending = false

    lateinit var sceneAdapter: SceneAdapter

    /**
     * Read from preferences on attach; the opposite value is written back on detach, so the order
     * alternates across attaches (false stored, attach reads false, detach writes true, next
     * attach reads true).
     */
    @JvmField
    var reverseOrder = false

    val random = Random()
    /**
     * Bound to the main looper, so posted tasks run on the UI thread; deactivation removes
     * everything posted to it.
     */
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted by startAnimation after JUMP_INTERVAL and removed on detach, on deactivation and
     * before each repost.
     */
    @JvmField
    val jumpRunnable = BrateLorLayoutTask(this, 0)
    @JvmField
    val fadeRunnable = BrateLorLayoutTask(this, 1)
    val interpolator: Interpolator = AnimationUtils.loadInterpolator(
        context,
        InterpolatorIds.sine_in_out_33
    )

    /**
     * Compared in onLayerChanged so a repeated orientation is ignored.
     */
    var orientation = resources.configuration.orientation

    /**
     * Null until the first attach and again after detach; most methods check for null, but
     * onLayerChanged dereferences it with !! and so needs an attached page.
     */
    var presenter: BrateLorPresenter? = null

    /**
     * Created at most once while non-null, when the network error is shown on an activated page.
     */
    @JvmField
    var dialog: DialogObserver? = null

    init {
        initLayout()
    }

    /**
     * Each child view gets the same theme to resolve on its own; this method only sets the
     * background and divider colors itself.
     */
    override fun applyTheme(theme: Resources.Theme) {
        val value = TypedValue()

        // Nothing changes, children included, if the theme lacks brateLorViewTheme. Fallbacks
        // are the light background color and a white divider.
        if (theme.resolveAttribute(AttrIds.brateLorViewTheme, value, true)) {
            // The styled array is read from the style that brateLorViewTheme points at, and is
            // recycled at the end of the branch.
            val typedArray = context.obtainStyledAttributes(
                value.resourceId,
                StyleableIds.BrateLorView
            )

            bgView.setBackgroundColor(
                typedArray.getColor(
                    StyleableIds.BrateLorView_brateLorPageBgColor,
                    context.getColor(ColorIds.smart_things_bg_color_light)
                )
            )

            mainLayout.applyTheme(theme)
            locationLayout.applyTheme(theme)
            sceneAdapter.applyTheme(theme)
            weatherLayout.applyTheme(theme)
            oobeLayout.applyTheme(theme)

            divider.setBackgroundColor(
                typedArray.getColor(
                    StyleableIds.BrateLorView_commonBrateLorDividerColor,
                    Color.WHITE
                )
            )

            typedArray.recycle()
        }
    }

    override fun getEnvironmentContext(): Context = context

    /**
     * Returns true when the point lies inside the scene list, so horizontal scrolls there are kept
     * by this page.
     */
    override fun onScroll(x: Float, y: Float): Boolean =
        UiUtils.isPointInsideView(sceneList, x, y)

    /**
     * Returns true when the point lies inside the main layout or the weather layout, so flings
     * there are kept by this page.
     */
    override fun onFling(x: Float, y: Float): Boolean =
        UiUtils.isPointInsideView(
            mainLayout, x, y
        ) || weatherLayout.isPointInside(x, y)

    /**
     * Creates and registers a presenter only if none exists, so repeated attaches without a detach
     * in between do not register it twice.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        HomeModeLog.logInfo(TAG, "onAttachedToWindow")

        if (presenter == null) {
            val newPresenter = BrateLorPresenter()
            newPresenter.locationInfoUpdated = false
            newPresenter.deviceInfoUpdated = false
            newPresenter.sceneInfoUpdated = false
            newPresenter.otherInfoUpdated = false
            newPresenter.allInfoUpdated = false
            presenter = newPresenter

            HomeModeLog.logInfo("BrateLorPresenter", "initialize()")
            newPresenter.context = context.applicationContext
            newPresenter.view = this
            BrateLorRepository.addPropertyChangeListener(newPresenter)
            // The presenter listens only to the preference keys in BrateLorPresenter.PREF_KEYS.
            PrefRepository.addListener(newPresenter, *BrateLorPresenter.PREF_KEYS)
            linkPresenterViews()

            reverseOrder = PrefRepository.sharedPref
                .getBoolean(
                    DAILY_BOARD_PREFS,
                    PREF_IS_REVERSE,
                    false
                )

            // Re-applies the current activation state: setActivated returns early while presenter
            // is null, so an activation set before attach takes effect only here, once the
            // presenter exists.
            isActivated = isActivated
        }
    }

    /**
     * Undoes onAttachedToWindow: the presenter is cut off from its adapters and views, its flags
     * are reset and it is removed from both repositories so it receives no updates after detach.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow")

        // The jump stops here; the next attach restarts it through isActivated.
        handler.removeCallbacks(jumpRunnable)

        val currentPresenter = presenter
        if (currentPresenter != null) {
            HomeModeLog.logInfo("BrateLorPresenter", "release")
            currentPresenter.releaseAdapters()
            currentPresenter.view = null
            currentPresenter.baseAdapter = null
            currentPresenter.deviceAdapter = null
            currentPresenter.sceneAdapterRef = null
            currentPresenter.sceneAdapter = null
            currentPresenter.locationInfoUpdated = false
            currentPresenter.deviceInfoUpdated = false
            currentPresenter.sceneInfoUpdated = false
            currentPresenter.otherInfoUpdated = false
            currentPresenter.allInfoUpdated = false
            BrateLorRepository.removePropertyChangeListener(currentPresenter)
            PrefRepository.removeListener(currentPresenter)
            currentPresenter.context = null
            presenter = null
        }

        // An open location popup is dismissed so it does not outlive the window; the field is
        // cleared only when the popup was showing.
        locationLayout.listPopup?.let {
            if (it.isShowing) {
                it.dismiss()
                locationLayout.listPopup = null
            }
        }

        // Alternate the layout order for the next attach.
        val isReverse = !reverseOrder
        PrefRepository.sharedPref
            .putBoolean(
                DAILY_BOARD_PREFS,
                PREF_IS_REVERSE,
                isReverse
            )
        super.onDetachedFromWindow()
    }

    /**
     * Called with the new orientation; rebuilds the whole page for it. The order matters: adapters
     * are released and animations stopped before the old views are removed, and initLayout runs
     * before linkPresenterViews, updateLayoutOrder and initAnimators, which all use the new views.
     */
    override fun onLayerChanged(orientation: Int) {
        if (this.orientation == orientation) {
            HomeModeLog.logDebug(
                TAG,
                "onOrientationChanged() orientation is same as before. do nothing."
            )
            return
        }
        HomeModeLog.logDebug(TAG, "onOrientationChanged, orientation - $orientation")

        this.orientation = orientation

        // Read before the views are torn down so a visible notification can be restored on the new
        // main layout.
        val isShowingNotification = mainLayout.isNotificationVisible()
        presenter!!.releaseAdapters()
        stopAnimation()
        setActivatedOfChild(false)

        // Children are removed back to front so indices stay valid while removing; the guide arrow
        // is kept, so it survives the rebuild.
        val arrow = guideArrow
        for (i in this.childCount - 1 downTo 0) {
            val child = getChildAt(i)
            if (child !== arrow) {
                removeView(child)
            }
        }

        initLayout()
        linkPresenterViews()
        updateLayoutOrder()
        // Children inflated by initLayout start deactivated, so the page's own activation is
        // copied to them.
        setActivatedOfChild(this.isActivated)

        presenter!!.setViewVisibilityByState()
        initAnimators()
        startAnimation()

        if (isShowingNotification) {
            mainLayout.updateNotification(BrateLorRepository.notificationDataList)
        }
    }

    /**
     * super is called first so isActivated already holds the new value when startAnimation checks
     * it.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logInfo(
            TAG,
            "setActivated() : activated = $activated"
        )

        val unwrappedPresenter = presenter
        if (unwrappedPresenter == null) {
            HomeModeLog.logInfo(
                TAG,
                "setActivated() : presenter is null. not initialized"
            )
            return
        }

        if (activated) {
            guideArrowPending = true

            // When not all info has been updated yet, the views are set from the presenter's
            // current state before connecting.
            if (!unwrappedPresenter.isAllInfoUpdated) {
                unwrappedPresenter.setViewVisibilityByState()
            }

            BrateLorRepository.requestConnect()
            startAnimation()
        } else {
            // Clearing with null removes every pending callback and message on this handler, the
            // jump task included.
            handler.removeCallbacksAndMessages(null)

            // Both tips are hidden and the tip manager's shown flags and tip references are
            // cleared, so tips can be shown anew on the next activation.
            val tipManager = mainLayout.deviceAdapter.tipManager
            tipManager.hideMainActionTip()
            tipManager.hideNoActionTip()
            tipManager.mainTipShown = false
            tipManager.noActionTipShown = false
            tipManager.mainTip = null
            tipManager.noActionTip = null

            stopAnimation()
            hideGuideArrow()
        }
    }

    override fun setContainerLayoutVisible(visibility: Boolean) {
        containerLayout.visibility = if (visibility) VISIBLE else INVISIBLE
    }

    /**
     * Hidden uses GONE rather than INVISIBLE, unlike the container, so the loading view takes no
     * layout space.
     */
    override fun setLoadingViewVisible(visibility: Boolean) {
        loadingView.visibility = if (visibility) VISIBLE else GONE
    }

    /**
     * When shown, the container, loading view, OOBE page and guide arrow are all hidden. An
     * activated page shows a network error dialog once; an inactive page instead falls back to
     * refreshOobeState.
     */
    override fun setNetworkDialogVisible(visible: Boolean) {
        if (visible) {
            setContainerLayoutVisible(false)
            setLoadingViewVisible(false)
            setOobeLayoutVisible(false)

            hideGuideArrow()

            if (this.isActivated) {
                if (dialog == null) {
                    dialog = DialogFactory.createDialog(this.context, "NetworkError")
                        .also { newDialog ->
                            newDialog.listener = DialogCloseListener(this, 0)
                            newDialog.show()
                        }
                }
            } else {
                refreshOobeState()
            }
        } else {
            // The dismiss path casts the observer to BaseDialog, so it expects the dialog made by
            // DialogFactory.
            if (dialog != null) {
                (dialog as BaseDialog).dismiss()
            }
        }
    }

    /**
     * Despite the parameter name, true shows the OOBE page: setup text and button when the
     * BrateLor app is available, download text and button otherwise.
     */
    override fun setOobeLayoutVisible(isNeedDownload: Boolean) {
        if (isNeedDownload) {
            setContainerLayoutVisible(false)
            setLoadingViewVisible(false)

            // The action button's text and click handler are chosen from whether the BrateLor app
            // is available, and a matching screen-view log entry is recorded for each case.
            val context = oobeLayout.context
            val sctAvailable = HomeModePackages.isBrateLorAvailable(context)
            val brateLorOobeText = oobeLayout.oobeText
            val brateLorAppName = oobeLayout.appName
            val oobeActionButton = oobeLayout.oobeButton
            if (sctAvailable) {
                oobeActionButton.text = brateLorAppName
                oobeActionButton.setOnClickListener(OobeClickListener(oobeLayout, 0))
                AppUtils.insertScreenViewLog("Stdb02")

                brateLorOobeText.text = oobeLayout.context.getString(
                    Strings.smart_things_oobe_setup_first_message,
                    brateLorAppName,
                    brateLorAppName
                )
            } else {
                oobeActionButton.text = oobeLayout.context.getString(
                    Strings.smart_things_oobe_download
                )
                oobeActionButton.setOnClickListener(OobeClickListener(oobeLayout, 1))
                AppUtils.insertScreenViewLog("Stdb01")

                brateLorOobeText.text = oobeLayout.context.getString(
                    Strings.smart_things_oobe_download_message,
                    brateLorAppName,
                    brateLorAppName
                )
            }
            oobeLayout.visibility = VISIBLE

            mainLayout.visibility = INVISIBLE
            hideGuideArrow()
        } else {
            oobeLayout.visibility = GONE
            mainLayout.visibility = VISIBLE
        }
    }

    /**
     * Removes the arrow from the view tree and clears the reference; with no arrow it only logs.
     */
    fun hideGuideArrow() {
        HomeModeLog.logInfo(TAG, "hideGuideArrow")

        if (guideArrow != null) {
            removeView(guideArrow)
            guideArrow = null
        }
    }

    /**
     * Inflates the page layout into this view and binds every view field; called from init and
     * again on each orientation change after the old children are removed. requireViewById throws
     * if an id is missing from the inflated layout.
     */
    fun initLayout() {
        HomeModeLog.logDebug(TAG, "initLayout")
        val context = this.context

        inflate(context, Layout.layout_bratelor, this)

        containerLayout = this.requireViewById<ConstraintLayout>(ViewIds.smart_things_layout_container)
        randomMovingRect = this.requireViewById<View>(ViewIds.smart_things_page_random_moving_rect)
        // A global layout listener on the moving rect is registered on each inflate.
        randomMovingRect.getViewTreeObserver()
            .addOnGlobalLayoutListener(LayoutReadyListener(this, 0))

        bgView = this.requireViewById<View>(ViewIds.smart_things_bg)
        mainLayout = this.requireViewById<BrateLorMainLayout>(ViewIds.smart_things_main_layout)
        locationLayout = this.requireViewById<BrateLorLocationLayout>(ViewIds.location_layout)
        sceneList = this.requireViewById<RecyclerView>(ViewIds.scene_list)
        weatherLayout = this.requireViewById<BrateLorWeatherLayout>(ViewIds.weather_widget)
        divider = this.requireViewById<View>(ViewIds.divider)

        oobeLayout = this.requireViewById<BrateLorOobeLayout>(ViewIds.smart_things_oobe_view)

        loadingView = this.requireViewById<View>(ViewIds.smart_things_loading_progress)

        fadeOutImage = this.requireViewById<ImageView>(ViewIds.smart_things_page_fade_out_image)

        // A new scene adapter is made on each inflate, so linkPresenterViews must run afterwards
        // to hand it to the presenter.
        sceneAdapter = SceneAdapter(context)
        sceneList.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        sceneList.setAdapter(sceneAdapter)

        // Runs after every view is bound, because applyTheme touches the background, divider and
        // child layouts.
        applyTheme(context.theme)

        initAnimators()
    }

    /**
     * Does nothing before the first attach; otherwise points the presenter at the current device
     * and scene adapters and points each adapter back at the presenter. Each adapter is set on two
     * presenter fields, which onDetachedFromWindow clears together.
     */
    fun linkPresenterViews() {
        val currentPresenter = presenter
        if (currentPresenter == null) {
            return
        }

        val deviceAdapter = mainLayout.deviceAdapter

        currentPresenter.deviceAdapter = deviceAdapter
        currentPresenter.baseAdapter = deviceAdapter
        deviceAdapter.presenter = currentPresenter
        deviceAdapter.helper = currentPresenter

        currentPresenter.sceneAdapter = sceneAdapter
        currentPresenter.sceneAdapterRef = sceneAdapter
        sceneAdapter.presenter = currentPresenter
    }

    /**
     * With the app available, the container shows and OOBE hides, and when offline the add-scene
     * message is shown and the order is reapplied; without the app, the OOBE page is shown.
     */
    fun refreshOobeState() {
        if (HomeModePackages.isBrateLorAvailable(this.context)) {
            containerLayout.visibility = VISIBLE
            setOobeLayoutVisible(false)

            if (!DeviceUtils.isNetworkConnected(this.context)) {
                showAddSceneAndDeviceMessage()
                updateLayoutOrder()
            }
        } else {
            setOobeLayoutVisible(true)
        }
    }

    /**
     * Builds fresh animators against the current views; it must run again after views are
     * re-inflated, as onLayerChanged does.
     */
    fun initAnimators() {
        // 450 ms fade of the fade-out image from opaque to transparent with the shared sine
        // interpolator; the page animator listener is attached to it.
        val fadeOutAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        val fadeOut = ObjectAnimator.ofPropertyValuesHolder(fadeOutImage, fadeOutAlpha)
            .setDuration(450)
        fadeOutAnimator = fadeOut
        fadeOut.setInterpolator(interpolator)
        fadeOut.addListener(PageAnimatorListener(11, this))

        // 500 ms fade of the container from transparent to opaque, with no listener.
        val containerFadeInAlpha = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        val containerFadeIn = ObjectAnimator.ofPropertyValuesHolder(
            containerLayout,
            containerFadeInAlpha
        ).setDuration(500)
        containerFadeInAnimator = containerFadeIn
        containerFadeIn.setInterpolator(interpolator)
    }

    /**
     * Hides the guide arrow, scene list, divider, nickname and list button, and makes the location
     * layout unclickable, then shows the container and switches the main layout with value 1.
     */
    fun showAddSceneAndDeviceMessage() {
        HomeModeLog.logInfo(TAG, "showAddSceneAndDeviceMessage")

        hideGuideArrow()

        sceneList.visibility = INVISIBLE
        divider.visibility = INVISIBLE
        locationLayout.nicknameView.visibility = INVISIBLE
        locationLayout.listButtonLayout.visibility = INVISIBLE

        locationLayout.setClickable(false)

        containerLayout.visibility = VISIBLE
        mainLayout.setBrateLorLayout(1)
    }

    /**
     * Adds the arrow only when the device adapter has several pages, the first-swipe preference is
     * still true (true when unset), an activation is pending, no notification is visible and the
     * network is connected. Any old arrow is removed first, and the pending flag is cleared so the
     * arrow is not added twice per activation.
     */
    fun showGuideArrow() {
        HomeModeLog.logInfo(TAG, "showGuideArrow")

        if (!mainLayout.deviceAdapter.hasMultiplePages()) {
            return
        }

        if (!PrefRepository.sharedPref
                .getBoolean(
                    DAILY_BOARD_PREFS,
                    PREF_IS_FIRST_ST_SWIPE,
                    true
                ) ||
            !guideArrowPending ||
            mainLayout.isNotificationVisible() ||
            !DeviceUtils.isNetworkConnected(this.context)
        ) {
            return
        }

        hideGuideArrow()
        guideArrowPending = false

        guideArrow = BrateLorGuideArrowView(this.context, getGuideArrowPosition()).apply {
            // The arrow copies the container's current horizontal offset so it lines up with the
            // moved container.
            translationX = containerLayout.translationX
            this@BrateLorLayout.addView(this)
        }
    }

    /**
     * Vertical screen position of the device list's top edge, taken from getRectOnScreen.
     */
    private fun getGuideArrowPosition(): Int =
        getRectOnScreen(requireViewById<RecyclerView>(ViewIds.device_list)).top

    /**
     * Starts nothing when the page is inactive or in multi-window mode. Otherwise it resets the
     * step counter and removes any pending jump task before posting a new one, so only one is
     * queued.
     */
    fun startAnimation() {
        HomeModeLog.logInfo(TAG, "startAnimation")

        if (!this.isActivated) {
            HomeModeLog.logDebug(TAG, "startAnimation : page is not activated. so do not start animation")
            return
        }

        if (isMultiWindowMode()) {
            HomeModeLog.logDebug(TAG, "startAnimation : isMultiWindowMode, so do not start animation")
            return
        }

        mAnimationStep = 0

        handler.removeCallbacks(jumpRunnable)
        handler.postDelayed(jumpRunnable, JUMP_INTERVAL)
    }

    // Moves the container to a random offset that keeps it inside the random moving rect.
    fun randomJump() {
        if (isMultiWindowMode()) {
            return
        }

        // Hit rects include the views' current translation, so the gaps below are measured from
        // where the container is now.
        val randomRect = Rect()
        randomMovingRect.getHitRect(randomRect)

        val containerRect = Rect()
        containerLayout.getHitRect(containerRect)

        // Space left between the container and each side of the moving rect. For example, a rect
        // from 0 to 1000 and a container from 100 to 900 give top and bottom gaps of 100 each.
        val containerInRandomTop = containerRect.top - randomRect.top
        val containerInRandomBottom = randomRect.bottom - containerRect.bottom
        val containerInRandomLeft = containerRect.left - randomRect.left
        val containerInRandomRight = randomRect.right - containerRect.right

        try {
            val offsetY = containerLayout.translationY
            // nextInt(top + bottom) minus top gives a shift from -top to bottom - 1; with gaps of
            // 100 and 100 the shift is -100 to 99, so the container stays inside the rect.
            val translationY = offsetY +
                random.nextInt(containerInRandomBottom + containerInRandomTop) -
                containerInRandomTop

            val offsetX = containerLayout.translationX
            val translationX = (
                offsetX +
                    random.nextInt(containerInRandomRight + containerInRandomLeft) -
                    containerInRandomLeft
                )

            HomeModeLog.logDebug(
                TAG,
                "doRandomJump(), translationY : $translationY, translationX : $translationX"
            )

            containerLayout.translationY = translationY
            containerLayout.translationX = translationX
            return
        } catch (ex: IllegalArgumentException) {
            HomeModeLog.logError(TAG, ex.toString())
        }
    }

    /**
     * Each animator is cancelled and its field cleared only while running; afterwards the
     * container is made fully opaque and moved back to zero translation, undoing any random jump.
     */
    fun stopAnimation() {
        HomeModeLog.logInfo(TAG, "stopAnimation")

        val fadeOut = fadeOutAnimator
        if (fadeOut != null && fadeOut.isRunning) {
            fadeOut.cancel()
            fadeOutAnimator = null
        }
        val containerFadeIn = containerFadeInAnimator
        if (containerFadeIn != null && containerFadeIn.isRunning) {
            containerFadeIn.cancel()
            containerFadeInAnimator = null
        }
        mAnimationStep = 0
        if (containerLayout.alpha != 1f) {
            containerLayout.alpha = 1f
        }

        containerLayout.translationX = 0f
        containerLayout.translationY = 0f
    }

    /**
     * Reset to 0 by startAnimation and stopAnimation.
     */
    @JvmField
    var mAnimationStep: Int = 0

    /**
     * Sets activation on direct children only; deeper views are left to their parents.
     */
    private fun setActivatedOfChild(activated: Boolean) {
        for (i in 0 until this.childCount) {
            this.getChildAt(i).isActivated = activated
        }
    }

    /**
     * Rebuilds the container's constraints from a clone of the current set, so constraints not
     * changed here are kept. In portrait the normal order puts weather, divider, location and
     * scene list in a chain under a top-pinned main layout, and the reverse order puts location at
     * the top with scene list, divider and weather chained below the main layout.
     */
    fun updateLayoutOrder() {
        val constraintSet = ConstraintSet()
        constraintSet.clone(containerLayout)

        val resources = resources

        val isPortraitMode =
            resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        HomeModeLog.logDebug(
            TAG,
            "updateLayoutOrder : $isPortraitMode, $reverseOrder"
        )

        if (isPortraitMode) {
            if (reverseOrder) {
                constraintSet.connect(
                    locationLayout.id,
                    TOP,
                    ConstraintSet.PARENT_ID,
                    TOP,
                    0
                )
                constraintSet.connect(
                    mainLayout.id,
                    TOP,
                    ConstraintSet.PARENT_ID,
                    TOP,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_device_list_margin_top_reverse
                    )
                )
                constraintSet.connect(
                    sceneList.id,
                    TOP,
                    mainLayout.id,
                    BOTTOM,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_scene_list_margin_top_reverse
                    )
                )
                constraintSet.connect(
                    divider.id,
                    TOP,
                    sceneList.id,
                    BOTTOM,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_divider_margin_top_reverse
                    )
                )
                constraintSet.connect(
                    weatherLayout.id,
                    TOP,
                    divider.id,
                    BOTTOM,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_weather_margin_top_portrait_reverse
                    )
                )
            } else {
                constraintSet.connect(
                    locationLayout.id,
                    TOP,
                    divider.id,
                    BOTTOM,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_location_name_margin_top
                    )
                )
                constraintSet.connect(
                    mainLayout.id,
                    TOP,
                    ConstraintSet.PARENT_ID,
                    TOP,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_device_list_margin_top
                    )
                )
                constraintSet.connect(
                    sceneList.id,
                    TOP,
                    locationLayout.id,
                    BOTTOM,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_scene_list_margin_top
                    )
                )
                constraintSet.connect(
                    divider.id,
                    TOP,
                    weatherLayout.id,
                    BOTTOM,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_divider_margin_top
                    )
                )
                constraintSet.connect(
                    weatherLayout.id,
                    TOP,
                    ConstraintSet.PARENT_ID,
                    TOP,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_weather_margin_top_portrait
                    )
                )
            }
        } else {
            // In landscape only the location and main layouts move. Each branch clears the
            // opposite vertical constraint of the location layout, because keeping both top and
            // bottom would make ConstraintLayout center it between them.
            if (reverseOrder) {
                constraintSet.connect(
                    locationLayout.id,
                    BOTTOM,
                    ConstraintSet.PARENT_ID,
                    BOTTOM,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_location_name_margin_bottom
                    )
                )
                constraintSet.clear(locationLayout.id, TOP)
                constraintSet.connect(
                    mainLayout.id,
                    TOP,
                    ConstraintSet.PARENT_ID,
                    TOP,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_device_list_margin_top_reverse
                    )
                )
            } else {
                constraintSet.connect(
                    locationLayout.id,
                    TOP,
                    ConstraintSet.PARENT_ID,
                    TOP,
                    0
                )
                constraintSet.clear(locationLayout.id, BOTTOM)
                constraintSet.connect(
                    mainLayout.id,
                    TOP,
                    ConstraintSet.PARENT_ID,
                    TOP,
                    resources.getDimensionPixelOffset(
                        DimensionIds.smart_things_device_list_margin_top
                    )
                )
            }
        }

        // After the new constraints are applied, a global layout listener is registered on the
        // container.
        constraintSet.applyTo(containerLayout)

        containerLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(LayoutReadyListener(this, 1))
    }

    companion object {
        private const val TAG = "BrateLorLayout"
        private const val DAILY_BOARD_PREFS = "DailyBoardPrefs"
        private const val PREF_IS_REVERSE = "smart_things_is_reverse"
        private const val PREF_IS_FIRST_ST_SWIPE = "is_first_st_swipe"
        /**
         * Delay before the posted jump task runs: 60000 ms, that is 60 seconds.
         */
        private const val JUMP_INTERVAL = 60000L
        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun updateGuideArrow(view: BrateLorLayout) {
            val arrow = view.guideArrow
            if (arrow != null) {
                arrow.setViewPosition(view.getGuideArrowPosition())
                arrow.translationX = view.containerLayout.translationX
                arrow.bringToFront()
            }
        }

        @JvmStatic
        fun getRectOnScreen(view: ViewGroup): Rect {
            val location = IntArray(2)
            view.getLocationOnScreen(location)

            return Rect(
                location[0], location[1],
                (location[0] + view.measuredWidth),
                (location[1] + view.measuredHeight)
            )
        }
    }
}
