/*
 * Shows a full-screen slideshow by alternating two EffectLayout views. currentIndex selects the
 * incoming layout, and the other one is outgoing. The presenter built in init delivers decoded
 * pictures to the outgoing layout through setPhotoInfo. startFlipAnimation fades the outgoing
 * layout and posts a follow-up step after nextEffectDelay, and changePicture advances currentIndex
 * so the two layouts swap roles. Orientation change, deactivation and detach stop both layouts'
 * effects, reset them and cancel everything posted on the main-looper handler; activation restarts
 * the presenter.
 */
package app.slideshow.mosaic

import analytics.BrightnessHandler
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.log.HomeModeLog
import app.resources.ColorIds
import app.resources.Layout
import app.resources.Strings
import app.resources.ViewIds
import app.settings2.DailyBoardSettings
import app.slideshow.effect.EffectChangeListener
import app.ui.listeners.GlobalLayoutListener
import com.samsung.android.homemode.infra.common.Constant.Slideshow.SlideshowStyle
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectLayout

class SlideShowSingleLayout(
    context: Context,
    private val style: SlideshowStyle
) : SlideShowBaseView(context), EffectChangeListener {

    /**
     * Slot 0 holds the front view and slot 1 the back view, following the id array in init.
     */
    private val layouts: Array<EffectLayout?> = arrayOfNulls(SLIDE_SHOW_ITEM_COUNT)
    private val progressBar: View
    /**
     * Stays 0 or 1 because changePicture takes it modulo 2: at 0, layouts[0] is incoming and
     * layouts[1] is outgoing.
     */
    private var currentIndex = 0
    val pendingTask = LayoutRunnable(this, 0)
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Used as the post delay in startFlipAnimation, and set back to 0 on orientation change and on
     * deactivation.
     */
    var nextEffectDelay = 0L

    override val logTag: String get() = TAG

    init {
        // Fixes left-to-right layout whatever the locale direction is.
        layoutDirection = View.LAYOUT_DIRECTION_LTR
        inflate(context, Layout.layout_single_slideshow, this)
        setBackgroundColor(context.getColor(ColorIds.black_100))

        val viewIds = intArrayOf(ViewIds.front, ViewIds.back)
        for (i in 0 until SLIDE_SHOW_ITEM_COUNT) {
            layouts[i] = findViewById(viewIds[i])
            layouts[i]?.setEffectChangeListener(this)
        }
        progressBar = requireViewById(ViewIds.slide_show_progressbar)

        // The presenter is initialized with this view before it is stored in slideShowPresenter.
        val presenter = SlideShowSinglePresenter().apply {
            initialize(context, this@SlideShowSingleLayout)
        }
        slideShowPresenter = presenter
        contentDescription = context.getString(Strings.slideshow)
    }

    fun resumeSlideShow() {
        HomeModeLog.logInfo(TAG, "resumeSlideShow")
        val inLayout = getInLayout()
        // With no bitmap on the incoming layout, the whole slideshow starts over from the
        // presenter; otherwise the current picture resumes its effect and the flip continues.
        if (inLayout?.bitmap == null) {
            HomeModeLog.logInfo(TAG, "resumeSlideShow - Bitmap is null")
            (slideShowPresenter as SlideShowPresenter?)?.startSlideShow()
        } else {
            inLayout.setEffectState(style)
            startFlipAnimation()
            setProgressVisibility(false)
        }
    }

    fun startTransitionIn() {
        val inLayout = getInLayout()
        if (inLayout != null) {
            HomeModeLog.logDebug("EffectLayout", "startTransitionIn")
            HomeModeLog.logDebug("EffectLayout", "setOpacityBackground")
            // the opacity background follows the size and position of the effect view
            val opacityView = inLayout.blackOpacityImageView
            val layoutParams = opacityView.layoutParams
            if (layoutParams != null) {
                layoutParams.width = inLayout.effectView.width
                layoutParams.height = inLayout.effectView.height
            }
            opacityView.layoutParams = layoutParams
            opacityView.x = inLayout.effectView.x
            opacityView.y = inLayout.effectView.y
            // Both animators use the effect's transition duration times the speed ratio, so 1000
            // ms at ratio 0.5 gives 500 ms; the !! throws if the setting returns null.
            val transitionDuration = inLayout.effectStrategy.type.transitionDuration
            val duration = transitionDuration.toFloat()
            val fadeIn = inLayout.alphaAnimator
            fadeIn.duration = (DailyBoardSettings.getSlideShowTransitionSpeed()!!.ratio * duration).toLong()
            inLayout.fadeAnimator.duration = (duration * DailyBoardSettings.getSlideShowTransitionSpeed()!!.ratio).toLong()
            // Starts from the layout's current alpha, so a partly visible layout continues its
            // fade instead of jumping.
            fadeIn.setFloatValues(inLayout.alpha, 1.0f)
            inLayout.animatorSet = AnimatorSet().apply {
                playTogether(fadeIn, inLayout.effectStrategy.animator)
            }
            inLayout.animatorSet?.start()
            // Toggled after starting, so the next transition of this layout runs the other way.
            inLayout.effectStrategy.toggleDirection()
        }
    }

    private fun getInLayout(): EffectLayout? {
        return layouts[currentIndex % SLIDE_SHOW_ITEM_COUNT]
    }

    private fun getOutLayout(): EffectLayout? {
        return layouts[(currentIndex + 1) % SLIDE_SHOW_ITEM_COUNT]
    }

    /**
     * The picture goes to the outgoing layout, which becomes incoming after the next
     * changePicture; setHasAlpha(false) marks the bitmap opaque.
     */
    override fun setPhotoInfo(photoInfo: PhotoInfo, pictureIndex: Int) {
        HomeModeLog.logInfo(TAG, "setPhotoInfo")
        val bitmap = photoInfo.bitmap
        if (bitmap != null) {
            bitmap.prepareToDraw()
            bitmap.setHasAlpha(false)
        }
        getOutLayout()?.let {
            it.bitmap = bitmap
            it.blurBitmap = photoInfo.blurBitmap
        }
    }

    override fun startFlipAnimation() {
        HomeModeLog.logInfo(TAG, "startFlipAnimation")
        val outLayout = getOutLayout()
        if (outLayout != null) {
            HomeModeLog.logDebug("EffectLayout", "startTransitionOut")
            val fadeOut = outLayout.fadeAnimator
            // Fades from the current alpha down to 0.
            fadeOut.setFloatValues(outLayout.alpha, 0.0f)
            fadeOut.start()
        }
        // The follow-up step runs on the main looper after nextEffectDelay.
        // removeCallbacksAndMessages(null) elsewhere cancels it.
        handler.postDelayed(LayoutRunnable(this, 1), nextEffectDelay.toLong())
    }

    override fun pauseAnimation() {
        getOutLayout()?.stopEffect()
        getInLayout()?.stopEffect()
    }

    /**
     * Releases both layouts and cancels posted steps before restarting, and restarts only while
     * activated.
     */
    override fun reinitView() {
        HomeModeLog.logInfo(TAG, "initViewByChanged")
        releaseImageViews()
        handler.removeCallbacksAndMessages(null)
        if (isActivated) {
            (slideShowPresenter as SlideShowPresenter?)?.startSlideShow()
        }
    }

    override fun setFaceList(faceList: List<Rect>) {
        getOutLayout()?.faceList = faceList
    }

    override fun isProgressVisible(): Boolean =
        progressBar.visibility == VISIBLE

    /**
     * Ignores mode, width and height and always returns the maximum window bounds.
     */
    override fun getScaledRect(mode: Int, width: Int, height: Int): Rect {
        return BrightnessHandler.getMaximumWindowBounds(context)
    }

    override fun onLayerChanged(rotation: Int) {
        // Layout params are reset before the activation check, so the view fills its parent after
        // rotation even when inactive.
        this@SlideShowSingleLayout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        if (!isActivated) {
            HomeModeLog.logInfo(TAG, "onOrientationChanged but not activated")
            return
        }
        HomeModeLog.logDebug(TAG, "onOrientationChanged")
        nextEffectDelay = 0L
        setProgressVisibility(true)
        // Same reset as deactivation: both layouts stop, drop their blur image, reset the effect
        // strategy, leave hardware layers and turn transparent before the presenter pauses.
        getInLayout()?.apply {
            stopEffect()
            blurImageView.setImageBitmap(null)
            effectStrategy.reset()
            setLayerType(LAYER_TYPE_NONE, null)
            alpha = 0f
        }
        getOutLayout()?.apply {
            stopEffect()
            blurImageView.setImageBitmap(null)
            effectStrategy.reset()
            setLayerType(LAYER_TYPE_NONE, null)
            alpha = 0f
        }
        slideShowPresenter?.pauseSlideShow()
        handler.removeCallbacksAndMessages(null)

        // The rest of the rotation handling waits for the next layout pass, through a
        // GlobalLayoutListener created with code 2.
        viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutListener(this@SlideShowSingleLayout, 2)
        )
    }

    /**
     * Recycles both layouts' effect and blur bitmaps and clears their references, then shows the
     * progress bar until new pictures arrive.
     */
    fun releaseImageViews() {
        HomeModeLog.logInfo(TAG, "releaseImageView")
        getInLayout()?.apply {
            stopEffect()
            blurImageView.setImageBitmap(null)
            effectStrategy.reset()
            setLayerType(LAYER_TYPE_NONE, null)
            alpha = 0f
        }
        getOutLayout()?.apply {
            stopEffect()
            blurImageView.setImageBitmap(null)
            effectStrategy.reset()
            setLayerType(LAYER_TYPE_NONE, null)
            alpha = 0f
        }
        for (layout in layouts) {
            layout?.apply {
                UiUtils.recycleImageBitmap(effectView)
                UiUtils.recycleImageBitmap(blurImageView)
                bitmap = null
                blurBitmap = null
            }
        }
        setProgressVisibility(true)
    }

    /**
     * A presenter is needed for either branch; activation resets the position before starting.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        HomeModeLog.logInfo(TAG, "setActivated - $activated")
        val presenter = slideShowPresenter
        if (presenter != null) {
            if (activated) {
                presenter.resetPosition(false)
                (presenter as SlideShowPresenter).startSlideShow()
            } else {
                nextEffectDelay = 0L
                setProgressVisibility(true)
                getInLayout()?.apply {
                    stopEffect()
                    blurImageView.setImageBitmap(null)
                    effectStrategy.reset()
                    setLayerType(LAYER_TYPE_NONE, null)
                    alpha = 0f
                }
                getOutLayout()?.apply {
                    stopEffect()
                    blurImageView.setImageBitmap(null)
                    effectStrategy.reset()
                    setLayerType(LAYER_TYPE_NONE, null)
                    alpha = 0f
                }
                slideShowPresenter?.pauseSlideShow()
                handler.removeCallbacksAndMessages(null)
                // The presenter saves the last displayed image only after the slideshow is paused
                // and posted steps are cancelled.
                presenter.saveLastDisplayedImage()
            }
        }
    }

    /**
     * Drops queued items and resets the position, so the next decoding follows the new order.
     */
    override fun onOrderChanged() {
        HomeModeLog.logInfo(TAG, "orderChanged")
        (slideShowPresenter as SlideShowPresenter?)?.apply {
            recycleSlideShowItems()
            resetPosition(false)
        }
    }

    /**
     * Stops the presenter and clears the reference, so later calls through slideShowPresenter do
     * nothing.
     */
    override fun onDetachedFromWindow() {
        HomeModeLog.logInfo(TAG, "onDetachedFromWindow")
        releaseImageViews()
        handler.removeCallbacksAndMessages(null)
        slideShowPresenter?.stopSlideShow()
        slideShowPresenter = null
        super.onDetachedFromWindow()
    }

    override fun changePicture() {
        HomeModeLog.logInfo(TAG, "changePicture")
        // Advancing swaps the roles: the layout that received the last picture becomes incoming.
        currentIndex = (currentIndex + 1) % SLIDE_SHOW_ITEM_COUNT
        val inLayout = getInLayout() ?: return
        UiUtils.recycleImageBitmap(inLayout.effectView)
        UiUtils.recycleImageBitmap(inLayout.blurImageView)
        inLayout.setEffectState(this@SlideShowSingleLayout.style)
        val drawable = inLayout.effectView.drawable
        val bitmap = (drawable as? BitmapDrawable)?.bitmap
        // If the incoming layout has no bitmap once its effect state is set, both layouts are
        // released and the progress bar shows.
        if (bitmap == null) {
            this@SlideShowSingleLayout.releaseImageViews()
        }
    }

    override fun setProgressVisibility(visible: Boolean) {
        HomeModeLog.logDebug(TAG, "setLoadingVisibility - $visible")
        val visibility = if (visible) VISIBLE else GONE
        progressBar.visibility = (visibility)
    }

    companion object {
        private val TAG = "SlideShowSingleLayout"

        /**
         * Two layouts are enough to alternate incoming and outgoing, and every index into layouts
         * is taken modulo this count.
         */
        private const val SLIDE_SHOW_ITEM_COUNT = 2
    }
}
