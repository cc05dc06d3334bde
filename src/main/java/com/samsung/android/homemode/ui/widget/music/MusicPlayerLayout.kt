/*
 * Hosts two MusicPlayerView children and switches between them when the shown track changes:
 * currentIndex picks the target view and the other one is the previous view. A presenter created
 * on attach feeds metadata, lyrics, progress and play state into the public update methods, which
 * apply most changes to both views and debounce track changes into changeMusic. While activated, a
 * self-reposting runnable moves the target's moving layout to a random offset every 20 s,
 * cross-fading through a bitmap snapshot. After 180 such jumps it flips a persisted reverse-scene
 * flag and redraws through the track-change path. All timers run on one main-looper handler and
 * are cancelled on detach.
 */
package com.samsung.android.homemode.ui.widget.music

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.samsung.android.homemode.ui.interfaces.PageEnvironment
import app.log.HomeModeLog
import app.model.CustomActionData
import app.model.LyricsData
import app.model.MusicMetadata
import music.MusicControlListener
import homemode.ui.music.MusicPlayerPresenter
import homemode.ui.music.MusicPlayerView
import com.samsung.android.homemode.ui.interfaces.TouchInterceptor
import app.settings2.PrefRepository
import app.resources.DimensionIds
import app.resources.InterpolatorIds
import app.resources.Strings
import java.security.SecureRandom

class MusicPlayerLayout(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), PageEnvironment, TouchInterceptor {

    /**
     * Durations are in milliseconds. A big scene needs at least 180 × 20 000 ms = 3 600 000 ms of
     * activation. START_INDEX is both the x slot of movingOffset and the reset value of
     * smallJumpCount.
     */
    companion object {
        private const val CLASS_TAG = "MusicPlayerLayout"
        private const val PREF_NAME = "DailyBoardPrefs"
        private const val KEY_REVERSE_SCENE = "is_reverse_scene_music_player"
        private const val START_INDEX = 0
        private const val VIEW_COUNT = 2
        private const val JUMP_CYCLES_BEFORE_BIG_SCENE = 180
        private const val JUMP_INTERVAL_MILLI_SECOND = 20000L
        private const val BIG_SCENE_TRANSITION_DELAY = 300L
        private const val ALPHA_ANIMATE_IN_DURATION = 500L
        private const val ALPHA_ANIMATE_START_DELAY = 150L
        private const val ALPHA_ANIMATE_OUT_DURATION = 450L
    }

    private val interpolator: Interpolator = AnimationUtils.loadInterpolator(
        /* context = */ context, /* id = */ InterpolatorIds.sine_in_out_33
    )
    /**
     * Every runnable is posted here, so jump and track-change code runs on the UI thread between
     * view callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val random = SecureRandom()
    private val playerViews = ArrayList<MusicPlayerView>()
    /**
     * Current [x, y] translation of the target's moving layout in pixels. It is shared by small
     * jumps, the snapshot and changeMusic, so a newly shown view lands where the old one was.
     */
    private val movingOffset = IntArray(2)

    private var currentIndex = 0
    private var smallJumpCount = 0
    /**
     * Loaded from preferences on attach, then toggled and saved on every big scene and on every
     * deactivation.
     */
    private var isReverseScene = false
    private var musicData: MusicMetadata? = null
    private var lyricsData: LyricsData? = null
    private var jumpAnimator: AnimatorSet? = null
    private val jumpRange: Int
    var presenter: MusicPlayerPresenter? = null
        private set
    /**
     * Set by a big scene so that updateMusicData does not take its unchanged-data shortcut.
     * changeMusic clears it after reapplying lyrics.
     */
    private var bigJumpPending = false

    /**
     * Runs every JUMP_INTERVAL_MILLI_SECOND while activated, because it reposts itself at the end
     * of each run whichever branch ran.
     */
    private val jumpRunnable: Runnable = Runnable {
        // Big scene
        if (smallJumpCount >= JUMP_CYCLES_BEFORE_BIG_SCENE) {
            HomeModeLog.logDebug(CLASS_TAG, "doBigJump")
            bigJumpPending = true
            isReverseScene = !isReverseScene
            PrefRepository.sharedPref.putBoolean(PREF_NAME, KEY_REVERSE_SCENE, isReverseScene)
            // With bigJumpPending set, this reaches updateMusicData's last branch and schedules
            // changeMusic, which swaps views. Without metadata nothing is scheduled and the flag
            // stays set.
            musicData?.let(::updateMusicData)
            smallJumpCount = START_INDEX
        } else {
            // Small scene
            if (com.bumptech.glide.c.isAnimationEnabled()) {
                // Fades the real layout in at its new offset, 150 ms after the snapshot starts
                // fading out.
                val makeVisibleAnimator = ObjectAnimator.ofFloat(
                    /* target = */ targetView.movingLayout,
                    /* property = */ View.ALPHA,
                    0.0f, 1.0f
                ).apply {
                    duration = ALPHA_ANIMATE_IN_DURATION
                    startDelay = ALPHA_ANIMATE_START_DELAY
                    interpolator = this@MusicPlayerLayout.interpolator
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Clears the snapshot in case it has not fully faded by the time the
                            // layout is fully shown.
                            snapshotView.alpha = 0.0f
                        }
                    })
                }
                val makeHiddenAnimator = ObjectAnimator.ofFloat(
                    /* target = */ snapshotView,
                    /* property = */ View.ALPHA,
                    1.0f, 0.0f
                ).apply {
                    duration = ALPHA_ANIMATE_OUT_DURATION
                    interpolator = this@MusicPlayerLayout.interpolator
                    addListener(object : AnimatorListenerAdapter() {
                        // Runs as soon as the set starts. It freezes the layout's current look at
                        // the old offset into the snapshot, then moves the hidden layout to a new
                        // random offset.
                        override fun onAnimationStart(animation: Animator) {
                            // Keep the old position on the snapshot while the layout moves on
                            captureMovingLayout()
                            movingOffset[START_INDEX] = getSmallJumpPosition()
                            movingOffset[1] = getSmallJumpPosition()
                            targetView.movingLayout.translationX = movingOffset[START_INDEX].toFloat()
                            targetView.movingLayout.translationY = movingOffset[1].toFloat()
                        }
                    })
                }
                // Kept in jumpAnimator so that detaching can cancel a jump that is still running.
                val set = AnimatorSet()
                set.playTogether(makeVisibleAnimator, makeHiddenAnimator)
                jumpAnimator = set
                set.start()
            } else {
                // Without animation the layout simply moves to the new offset. movingOffset is
                // still updated so later snapshots and view swaps use it.
                targetView.movingLayout.let { targetLayout ->
                    val x = getSmallJumpPosition()
                    val y = getSmallJumpPosition()
                    movingOffset[START_INDEX] = x
                    movingOffset[1] = y
                    targetLayout.translationX = x.toFloat()
                    targetLayout.translationY = y.toFloat()
                }
            }
            smallJumpCount++
        }
        handler.postDelayed(jumpRunnable, JUMP_INTERVAL_MILLI_SECOND)
    }

    /**
     * Debounced target of updateMusicData; runs 300 ms after the last change that needs a view
     * switch.
     */
    private val updateRunnable: Runnable = Runnable {
        changeMusic()
    }

    private val controllerClickListener = MusicControlListener(this)

    private val seekbarControlListener = MusicControlListener(this)

    private val snapshotView = ImageView(context)

    /**
     * With currentIndex 0 the target is playerViews[0] and the previous view is playerViews[1];
     * with currentIndex 1 it is the reverse.
     */
    private val targetView: MusicPlayerView
        get() = playerViews[currentIndex]

    private val previousView: MusicPlayerView
        get() = playerViews[(currentIndex + 1) % VIEW_COUNT]

    init {
        HomeModeLog.logDebug(CLASS_TAG, "initLayout")
        // Both views are added and share one click listener; the snapshot ImageView is added only
        // when the first capture happens.
        for (i in START_INDEX until VIEW_COUNT) {
            playerViews.add(MusicPlayerView(context).also { view ->
                view.setControllerClickListener(controllerClickListener)
            })
            addView(playerViews[i])
        }
        // currentIndex starts at 0, so index 1 starts hidden.
        previousView.visibility = View.GONE
        isFocusable = true
        contentDescription = context.getString(Strings.music)

        val min = resources.getDimensionPixelOffset(
            DimensionIds.music_moving_area_min_size
        )
        val max = resources.getDimensionPixelSize(
            DimensionIds.music_moving_area_max_size
        )
        // Width of the random jump window. With min 40 and max 140, jumpRange is 100 and offsets
        // fall in -50..49.
        jumpRange = (max - min)
    }

    // on Attached/Released
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        HomeModeLog.logDebug(CLASS_TAG, "onAttachedToWindow")
        // The saved flag is restored before the presenter starts sending data.
        isReverseScene = PrefRepository.sharedPref.getBoolean(PREF_NAME, KEY_REVERSE_SCENE, false)
        val musicPresenter = MusicPlayerPresenter()
        presenter = musicPresenter
        HomeModeLog.logDebug("MusicPlayerPresenter", "initialize")
        // The presenter is given this layout as its view before it registers for controller
        // changes, so it has a view to update when a change arrives.
        musicPresenter.view = this
        musicPresenter.controller.addPropertyChangeListener(musicPresenter)
    }

    override fun onDetachedFromWindow() {
        HomeModeLog.logDebug(CLASS_TAG, "onDetachedFromWindow")
        presenter?.let { musicPresenter ->
            HomeModeLog.logDebug("MusicPlayerPresenter", "release")
            musicPresenter.controller.removePropertyChangeListener(musicPresenter)
        }
        // Stops the jump cycle, any debounced view switch and a running cross-fade, so nothing
        // touches the views after detach.
        handler.removeCallbacks(jumpRunnable)
        handler.removeCallbacks(updateRunnable)
        jumpAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    override fun getEnvironmentContext(): Context = context
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        // Both branches put both moving layouts back to the origin and reset the jump counter.
        // Only activation schedules the first jump, 20 s later.
        movingOffset.let { offset ->
            if (activated) {
                previousView.updateReverseLayout()
                targetView.updateReverseLayout()
                targetView.setOnClickListener(true)
                handler.removeCallbacks(jumpRunnable)
                smallJumpCount = START_INDEX
                offset[START_INDEX] = 0
                offset[1] = 0

                previousView.movingLayout.translationX = 0.0f
                previousView.movingLayout.translationY = 0.0f
                targetView.movingLayout.translationX = 0.0f
                targetView.movingLayout.translationY = 0.0f
                handler.postDelayed(jumpRunnable, JUMP_INTERVAL_MILLI_SECOND)
            } else {
                handler.removeCallbacks(jumpRunnable)
                smallJumpCount = START_INDEX
                offset[START_INDEX] = 0
                offset[1] = 0

                previousView.movingLayout.translationX = 0.0f
                previousView.movingLayout.translationY = 0.0f
                targetView.movingLayout.translationX = 0.0f
                targetView.movingLayout.translationY = 0.0f
                // Each deactivation flips the reverse scene and saves the new value, just as a big
                // scene does.
                isReverseScene = !isReverseScene
                PrefRepository.sharedPref.putBoolean(PREF_NAME, KEY_REVERSE_SCENE, isReverseScene)
            }
        }
    }

    /**
     * Offsets are cleared before the page change is passed to both views, so neither keeps a jump
     * offset under the new layout.
     */
    override fun onLayerChanged(page: Int) {
        HomeModeLog.logDebug(CLASS_TAG, "onOrientationChanged : $page")
        movingOffset[START_INDEX] = 0
        movingOffset[1] = 0

        previousView.movingLayout.translationX = 0.0f
        previousView.movingLayout.translationY = 0.0f
        targetView.movingLayout.translationX = 0.0f
        targetView.movingLayout.translationY = 0.0f
        previousView.onLayerChanged(page)
        targetView.onLayerChanged(page)
    }

    override fun onFling(velocityX: Float, velocityY: Float): Boolean =
        targetView.onFling(velocityX, velocityY)

    // Update View
    fun updateCurrentView(state: Int) {
        previousView.updatePlayState(state)
        targetView.updatePlayState(state)
    }

    fun updateCustomActionIcon(packageName: String, list: ArrayList<CustomActionData>) {
        HomeModeLog.logInfo(CLASS_TAG, "updateCustomActionIcon")
        previousView.updateAppIcons(packageName, list)
        targetView.updateAppIcons(packageName, list)
    }

    /**
     * Leaves a view untouched while its isTracking is true. The Long position is narrowed to Int
     * for the progress bar.
     */
    fun updateProgress(position: Long) {
        if (!previousView.isTracking) {
            previousView.views.musicProgress.progress = position.toInt()
            previousView.views.elapsedTime.text = MusicPlayerView.formatTime(position)
        }
        if (!targetView.isTracking) {
            targetView.views.musicProgress.progress = position.toInt()
            targetView.views.elapsedTime.text = MusicPlayerView.formatTime(position)
        }
    }

    /**
     * When enabled, each view's seek bar reports to that view, and both views share one
     * seekbarControlListener. When disabled, both listeners are cleared.
     */
    fun setSeekbarEnabled(enabled: Boolean) {
        previousView.views.musicProgress.isEnabled = enabled
        when {
            enabled -> previousView.views.musicProgress.setOnSeekBarChangeListener(
                previousView
            )
            else -> previousView.views.musicProgress.setOnSeekBarChangeListener(null)
        }
        targetView.views.musicProgress.isEnabled = enabled
        when {
            enabled -> targetView.views.musicProgress.setOnSeekBarChangeListener(
                targetView
            )
            else -> targetView.views.musicProgress.setOnSeekBarChangeListener(null)
        }
        when {
            enabled -> {
                previousView.setSeekbarControlListener(seekbarControlListener)
                targetView.setSeekbarControlListener(seekbarControlListener)
            }
            else -> {
                previousView.setSeekbarControlListener(null)
                targetView.setSeekbarControlListener(null)
            }
        }
    }


    fun updateMusicData(data: MusicMetadata) {
        HomeModeLog.logInfo(CLASS_TAG, "updateView")

        // The first metadata is drawn straight into the target without a switch. Equal data with
        // no pending big scene and matching art is only stored. Anything else schedules
        // changeMusic.
        when {
            musicData == null -> {
                targetView.updateView(data)
            }

            // A null albumArt on the new data makes the expression null, which is not false, so
            // the art counts as unchanged.
            musicData == data && !bigJumpPending &&
                    data.albumArt?.sameAs(musicData?.albumArt) != false -> {
                musicData = data
                return
            }

            else -> {
                // Removing first collapses a burst of updates into a single changeMusic 300 ms
                // after the last one.
                handler.removeCallbacks(updateRunnable)
                handler.postDelayed(
                    /* r = */ updateRunnable,
                    /* delayMillis = */ BIG_SCENE_TRANSITION_DELAY
                )
            }
        }
        musicData = data
    }

    fun updateLyrics(lyrics: LyricsData) {
        // Kept so a big scene can reapply the lyrics to the newly shown view.
        lyricsData = lyrics
        targetView.updateLyrics(lyrics)
    }


    private fun changeMusic() {
        val isAnimationRunning = previousView.let { view ->
            (view.fadeOutAnimator?.isRunning == true) || (view.fadeInAnimator?.isRunning == true)
        }.or(
            targetView.let { view ->
                (view.fadeOutAnimator?.isRunning == true) || (view.fadeInAnimator?.isRunning == true)
            }
        )
        HomeModeLog.logDebug(CLASS_TAG, "changeMusic isAnimationRunning : $isAnimationRunning")

        // The views are switched only when neither view's fade-in or fade-out animator is running.
        // isAnimationRunning above is only logged.
        if (previousView.let { view ->
                (view.fadeOutAnimator?.isRunning == true) || (view.fadeInAnimator?.isRunning == true)
            }.not() && targetView.let { view ->
                (view.fadeOutAnimator?.isRunning == true) || (view.fadeInAnimator?.isRunning == true)
            }.not()) {
            // Flipping the index makes the old target the previous view and the hidden view the
            // new target, which then receives the stored metadata.
            currentIndex = (currentIndex + 1) % VIEW_COUNT
            musicData?.let(targetView::updateView)
            if (bigJumpPending) {
                targetView.updateLyrics(lyricsData)
            }
            bigJumpPending = false
            // While activated, the next small jump is pushed back a full interval. The new target
            // is placed at the current offset so the switch shows no jump.
            if (isActivated) {

                handler.removeCallbacks(jumpRunnable)
                handler.postDelayed(jumpRunnable, JUMP_INTERVAL_MILLI_SECOND)

                movingOffset.let { targetView.movingLayout.translationX = it[START_INDEX].toFloat() }
                movingOffset.let { targetView.movingLayout.translationY = it[1].toFloat() }
            }

            when {
                // The fade is used only when animation is enabled and the layout is activated;
                // otherwise the swap is instant.
                com.bumptech.glide.c.isAnimationEnabled() && isActivated -> startChangeMusicAnimation()
                else -> startChangeMusicWithoutAnimation()
            }
            return
        }

        // Views are still animating: refresh the current target without switching
        musicData?.let(targetView::updateView)
        if (bigJumpPending) {
            targetView.updateLyrics(lyricsData)
        }
        bigJumpPending = false
    }

    private fun startChangeMusicAnimation() {
        HomeModeLog.logInfo(CLASS_TAG, "startChangeMusicAnimation")
        HomeModeLog.logInfo("PlayerView", "startHideAnimation")
        // The old target fades out while the new one fades in; what each animator changes is set
        // inside MusicPlayerView.
        previousView.fadeOutAnimator?.start()
        HomeModeLog.logInfo("PlayerView", "startShowAnimation")
        targetView.fadeInAnimator?.start()
    }

    private fun startChangeMusicWithoutAnimation() {
        HomeModeLog.logInfo(CLASS_TAG, "startChangeMusicWithoutAnimation")
        // Hides the old target and shows the new one at full opacity without animating, then
        // refreshes the new target's click handling.
        previousView.visibility = View.GONE
        previousView.alpha = 0.0f
        targetView.visibility = View.VISIBLE
        targetView.alpha = 1.0f
        targetView.setOnClickListener(true)
    }

    private fun captureMovingLayout() {
        // Removing and re-adding makes the snapshot the last child, so it draws above both player
        // views.
        removeView(snapshotView)
        addView(snapshotView)
        // The real layout is hidden so that, until the fade-in starts, only the snapshot is
        // visible.
        targetView.movingLayout.alpha = 0.0f
        snapshotView.alpha = 1.0f
        // Before the first layout pass, width or height is 0 and the snapshot gets no image.
        val bitmap = if (width > 0 && height > 0) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { snapshot ->
                targetView.movingLayout.draw(Canvas(snapshot))
            }
        } else {
            null
        }
        snapshotView.setImageBitmap(bitmap)
        // The bitmap is drawn at the layout's own origin, so the snapshot is shifted by the old
        // offset to line up with where the layout was.
        movingOffset.let { snapshotView.translationX = it[START_INDEX].toFloat() }
        movingOffset.let { snapshotView.translationY = it[1].toFloat() }
    }

    /**
     * nextInt returns 0..jumpRange-1; subtracting half centres it. For jumpRange 100 this gives
     * -50..49 per axis.
     */
    private fun getSmallJumpPosition(): Int = random.nextInt(jumpRange) - jumpRange / 2
}
