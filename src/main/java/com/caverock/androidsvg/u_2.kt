/*
 * Holds one of several unrelated roles in five untyped slots, picked by the integer mode that each
 * constructor sets. In mode 1 it gathers a set of service names and an app id from manifest
 * meta-data, and buildSession turns them into a session object that shares a manager per app id.
 * In mode 2 it plays a live memo: startLiveMemoAnimation builds an AnimatorSet that counts the
 * memo up, fades it out and back in, and keeps that set in result. In mode 3 it owns a plain
 * AnimationTargets and a mode 2 instance; on each start it stops the old choice and starts the one
 * that current settings allow. In the view-binding modes getRoot only hands back the stored root
 * view.
 */
package com.caverock.androidsvg

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Animatable
import android.os.Looper
import android.util.Property
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.callback.LiveMemoProperty
import app.callback.MemoAnimatorListener
import com.samsung.android.homemode.ui.pages.PageAnimatorListener
import com.samsung.android.homemode.ui.widget.memo.MemoImageView
import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl
import com.samsung.android.sdk.mobileservice.util.SdkLog
import com.samsung.context.sdk.samsunganalytics.internal.sender.SenderUtils
import common.AnimationTargets
import analytics.BrightnessHandler
import app.log.HomeModeLog
import app.settings2.DailyBoardSettings
import app.resources.InterpolatorIds
import java.util.Optional
import java.util.concurrent.Executors

// One holder class serving several unrelated roles; the role is selected by [mode].
class u_2() : Animatable,
    ViewBinding {

    /**
     * Read by getRoot, isRunning, start and stop to pick their behavior. The shown constructors
     * set 1, 2 or 3, or take the value from the caller.
     */
    @JvmField
    var mode: Int = 0

    /**
     * The meaning of this slot and the three below depends on mode. In mode 1 it holds the app id,
     * in mode 2 the running AnimatorSet or null, and in mode 3 the controller picked by the last
     * start.
     */
    @JvmField
    var result: Any? = null

    @JvmField
    var target: Any? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var source: Any? = null

    /**
     * The caller supplies mode; getRoot later casts context by that value, so a flag of 14 needs
     * rootView to be a ConstraintLayout.
     */
    constructor(
        rootView: ViewGroup,
        emptyView: ViewGroup,
        wallPaper: View,
        tabSwitchView: ImageView,
        space: View,
        flag: Int
    ) : this() {

        mode = flag

        context = rootView
        source = emptyView
        target = wallPaper
        result = tabSwitchView

    }

    /**
     * Stores its four arguments in fixed slots with no checks; the caller must pass objects of the
     * types that the chosen mode casts them to.
     */
    constructor(animationSet: Any?, animationMemo: Any?, animationMemoText: Any?, anime: Any?, flag: Int) : this() {

        mode = flag
        context = animationSet
        source = animationMemo
        target = animationMemoText
        result = anime
    }

    /**
     * Sets up mode 1 for buildSession. The service set always holds "AuthService". If context is
     * null, result stays null and no other service is added.
     */
    constructor(context: Context?, sessionBuilder: com.bumptech.glide.g_2?) : this() {
        mode = 1
        val services = HashSet<Any?>()
        source = services
        this.context = context
        target = sessionBuilder
        services.clear()
        services.add("AuthService")

        if (context != null) {
            // "SocialService" is added only when all three checks pass on this context.
            if (SenderUtils.supportsStandAlone(context) &&
                BrightnessHandler.isMobileServiceInstalled(context) && BrightnessHandler.isMobileServiceEnabled(context)
            ) {
                services.add("SocialService")
            }
            val clientId = SenderUtils.getMetaDataString(
                context, context.packageName, "com.samsung.android.mobileservice.AppId"
            )
            // Falls back to the "account_app_id" meta-data key when the first key is absent; if
            // both are absent, result is null.
            if (clientId == null) {
                result = SenderUtils.getMetaDataString(
                    context, context.packageName, "account_app_id"
                )
            } else {
                result = clientId
            }
        }
    }

    /**
     * Mode 3 builds both candidate controllers up front, and both share the same view, memo view
     * and interpolator. start chooses between them each time.
     */
    constructor(context: Context, planeView: View, liveMemoOption: MemoImageView) : this() {

        mode = 3
        this.context = liveMemoOption
        val interpolator = AnimationUtils.loadInterpolator(context, InterpolatorIds.sine_in_out_33)
        source = AnimationTargets(planeView, liveMemoOption, interpolator)
        target = u_2(planeView, liveMemoOption, interpolator)
    }

    /**
     * In mode 2, result stays null until startLiveMemoAnimation stores its AnimatorSet, so
     * isRunning reports false before the first start.
     */
    constructor(view: View, memoText: MemoImageView, interpolator: Interpolator) : this() {

        mode = 2
        result = null
        context = view
        source = memoText
        target = interpolator
    }

    /**
     * Works only on the mode 1 slot layout; otherwise the casts below throw. Returns null, with a
     * log line, when no context was stored.
     */
    fun buildSession(): SeMobileServiceSessionImpl? {
        val context = this.context as Context?
        if (context == null) {
            SdkLog.d("SeMobileServiceSessionFactory", "context is null")
            return null
        }
        val services = source as HashSet<*>
        val appId = result as String?
        val sessionBuilder = target as com.bumptech.glide.g_2?
        val session = SeMobileServiceSessionImpl()
        val serviceSet = HashSet<Any?>()
        session.b = serviceSet
        session.c = null
        session.d = null
        session.e = null
        session.j = null
        // The support checks are read again from the application context here rather than reused
        // from the constructor, so their results can differ from the ones that chose the services.
        val mainLooper = Looper.getMainLooper()
        session.n = com.samsung.android.sdk.mobileservice.f_2(session, mainLooper)
        val applicationContext = context.applicationContext
        session.a_3 = applicationContext
        session.f = sessionBuilder
        serviceSet.addAll(services)
        session.g = appId
        session.i = SenderUtils.supportsStandAlone(applicationContext)
        session.k = BrightnessHandler.isMobileServiceInstalled(applicationContext)
        session.l = BrightnessHandler.isMobileServiceEnabled(applicationContext)
        // By the code, the manager constructor below receives, in order, standalone support,
        // installed and enabled.
        val socialServiceEnabled = session.l
        val mobileServiceAvailable = session.i
        val socialFeature = session.k
        var manager: com.samsung.android.sdk.mobileservice.e_2?
        // Managers are shared per app id
        synchronized(com.samsung.android.sdk.mobileservice.e_2::class.java) {
            val managers = com.samsung.android.sdk.mobileservice.e_2.p
            manager = managers["" + appId] as com.samsung.android.sdk.mobileservice.e_2?
            if (manager == null) {
                manager = com.samsung.android.sdk.mobileservice.e_2(
                    appId, mobileServiceAvailable, socialFeature, socialServiceEnabled
                )
                managers["" + appId] = manager
            }
        }
        // The block above always leaves manager set, so this assertion cannot fail.
        session.h = manager!!
        // Each built session gets its own new cached thread pool.
        session.m = Executors.newCachedThreadPool()
        SdkLog.d("SeMobileServiceSessionFactory", "build " + (source as HashSet<*>).toString())
        return session
    }

    /**
     * A context of another type makes these casts throw ClassCastException.
     */
    override fun getRoot(): View {
        when (mode) {
            14 -> {
                return context as ConstraintLayout
            }
            15 -> {
                return context as FrameLayout
            }
            else -> {
                return context as FrameLayout
            }
        }

    }

    /**
     * In mode 3, result is the controller picked last, and it is null until the first start.
     */
    override fun isRunning(): Boolean {

        when (mode) {
            2 -> {
                val animatorSet = result as AnimatorSet?
                return animatorSet != null && animatorSet.isRunning()
            }
            else -> {
                val command = result as Animatable?
                return command != null && command.isRunning()
            }
        }

    }

    /**
     * Builds and starts the sequence memo count-up, fade-out, fade-in, and keeps it in result so
     * that isRunning and stop can reach it.
     */
    fun startLiveMemoAnimation(startDelay: Int) {
        HomeModeLog.logInfo("LiveMemoCommand", "startLiveMemoAnimation")
        val memoView = source as MemoImageView
        if (!memoView.isLiveMemoPossible()) {
            // The caller must check isLiveMemoPossible first. start() in mode 2 calls this method
            // whether or not the check passes.
            throw IllegalStateException("Could not create live memo animator. check state whether live memo is available or not.")
        }
        val liveMemoData = memoView.liveMemoObjects
        // The end value is the difference between two values pulled from the memo's live data,
        // each through four mapping steps. If a step maps to null, that side falls back to 0.
        val toValue = (Optional.of<Any>(liveMemoData)
            .map(com.google.android.material.color.utilities.LiveMemoStepFunction(2))
            .map(com.google.android.material.color.utilities.LiveMemoStepFunction(3))
            .map(com.google.android.material.color.utilities.LiveMemoStepFunction(4))
            .map(com.google.android.material.color.utilities.LiveMemoStepFunction(5))
            .orElse(0) as Int) -
            (Optional.of<Any>(liveMemoData)
                .map(com.google.android.material.color.utilities.LiveMemoStepFunction(6))
                .map(com.google.android.material.color.utilities.LiveMemoStepFunction(3))
                .map(com.google.android.material.color.utilities.LiveMemoStepFunction(7))
                .map(com.google.android.material.color.utilities.LiveMemoStepFunction(5))
                .orElse(0) as Int)
        HomeModeLog.logInfo("MemoImageView", "createLiveMemoAnimator, toValue : " + toValue)
        var duration: Long
        // Dark theme uses duration 0, so the count-up jumps straight to its end value.
        if (memoView.darkTheme) {
            HomeModeLog.logInfo("MemoImageView", "createLiveMemoAnimator, For dark theme")
            duration = 0L
        } else {
            duration = toValue.toLong()
            // Below 40000 the duration equals toValue; for example, 25000 gives 25000 ms.
            if (duration < 40000L) {
                HomeModeLog.logDebug("MemoImageView", "createLiveMemoAnimator, duration : " + duration)
            } else {
                // Longer recordings get 50 seconds more per full hour
                val hours = toValue / 3600000
                duration = hours * 50000L + 40000L
                HomeModeLog.logDebug("MemoImageView", "createLiveMemoAnimator, hours : " + hours + ", duration : " + duration)
            }
        }
        // The animator is stored on the memo view and drives its live memo property from 0 up to
        // toValue.
        memoView.animator = ObjectAnimator.ofInt(memoView, LiveMemoProperty(memoView), 0, toValue)
            .setDuration(duration)
        memoView.animator.setInterpolator(LinearInterpolator())
        memoView.animator.addListener(PageAnimatorListener(6, memoView))
        val memoAnimator: Animator = memoView.animator
        val property: Property<View, Float> = View.ALPHA
        val fadeOut: Animator = ObjectAnimator.ofFloat(memoView, property, 1.0f, 0.0f)
        fadeOut.setDuration(450L)
        val interpolator = target as Interpolator
        fadeOut.setInterpolator(interpolator)
        memoAnimator.setStartDelay(startDelay.toLong())
        // After the count-up ends, the memo holds for 10 s before it fades out over 450 ms. The
        // fade-in then waits 150 ms and takes 500 ms.
        fadeOut.setStartDelay(10000L)
        val fadeIn: Animator = ObjectAnimator.ofFloat(memoView, property, 0.0f, 1.0f)
        fadeIn.setDuration(500L)
        fadeIn.setStartDelay(150L)
        fadeIn.setInterpolator(interpolator)
        fadeIn.addListener(PageAnimatorListener(4, this))
        val animatorSet = AnimatorSet()
        // Assigned before start so that a stop during playback finds the set.
        result = animatorSet
        animatorSet.playSequentially(memoAnimator, fadeOut, fadeIn)
        (result as AnimatorSet).addListener(MemoAnimatorListener(this, false, 1))
        (result as AnimatorSet).start()
    }

    override fun start() {
        when (mode) {
            2 -> {

                HomeModeLog.logDebug("LiveMemoCommand", "start")
                val memoView = source as MemoImageView
                // Clears drawn strokes, erasures and the bitmap only when live playback is
                // possible. Otherwise the call below throws.
                if (memoView.isLiveMemoPossible()) {
                    memoView.strokes.clear()
                    memoView.erasures.clear()
                    memoView.setImageBitmap(null)
                    memoView.recycleBitmap()
                    memoView.invalidate()
                }
                this.startLiveMemoAnimation(500)
            }
            else -> {
                // Mode 3 picks a controller on every start. The live command (target) is used only
                // when the live memo display is on and live memo data is available; otherwise the
                // plain AnimationTargets in source is used. Result holds whichever was picked last.
                val previous = this.result as Animatable?
                val z2: Boolean = DailyBoardSettings.isLiveMemoDisplay()
                val b2: Boolean = (this.context as MemoImageView).isLiveMemoPossible()
                HomeModeLog.logInfo("MemoImageCommand", "animation start data : " + z2 + "," + b2)

                if (z2 && b2) {

                    HomeModeLog.logInfo("MemoImageCommand", "animation command select : live")
                    result = (target as u_2)

                } else {

                    HomeModeLog.logInfo("MemoImageCommand", "animation command select : normal")

                    result = (source as AnimationTargets)

                }

                // The old controller is stopped only when a different one was picked and the old
                // one is still running.
                if (previous != null && previous !== result && previous.isRunning()) {
                    previous.stop()
                }
                // This check now asks the newly picked controller. If the same controller is
                // picked again while it runs, it keeps running untouched; if a different one is
                // already running, it is stopped and restarted.
                if (isRunning()) {

                    val selected = result as Animatable
                    if (previous !== selected) {

                        selected.stop()

                        (result as Animatable).start()

                    }

                } else {

                    (result as Animatable).start()

                }
            }
        }


    }

    /**
     * In mode 2, cancelling also clears result, so the next start builds a fresh AnimatorSet. In
     * other modes, only a running controller is stopped.
     */
    override fun stop() {
        when (mode) {
            2 -> {
                HomeModeLog.logDebug("LiveMemoCommand", "stop")
                val animatorSet = result as AnimatorSet?
                if (animatorSet != null && animatorSet.isRunning()) {
                    (result as AnimatorSet).cancel()
                    result = null
                }
            }
            else -> {

                if (isRunning()) {

                    (result as Animatable).stop()

                }

            }
        }
    }

}
