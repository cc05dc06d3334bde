/*
 * Uses one AnimatorListenerAdapter for many animations, choosing its work by an integer type code
 * and casting target to the class that code expects. A target of the wrong class for its type
 * throws ClassCastException at the cast. Most branches call super and then act on that target:
 * they recycle fade-out bitmaps, lock and unlock memo tools, clear or restore memo drawings,
 * jitter memo positions, drive mosaic flips, schedule a hide, or restart a progress animator. A
 * type a callback does not list only gets the superclass behaviour.
 */
package com.samsung.android.homemode.ui.pages

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.caverock.androidsvg.u_2
import com.samsung.android.homemode.infra.manager.DateTimeChangeManager
import com.samsung.android.homemode.ui.utils.UiUtils
import com.samsung.android.homemode.ui.widget.calendar.SequentialType4CalendarLayout
import com.samsung.android.homemode.ui.widget.clock.SequentialType4DateLayout
import com.samsung.android.homemode.ui.widget.memo.MemoImageView
import com.samsung.android.homemode.ui.widget.slideshow.effect.EffectLayout
import com.samsung.android.homemode.ui.widget.bratelor.BrateLorLayout
import com.samsung.android.homemode.ui.widget.weather.SequentialType4WeatherLayout
import common.AnimationTargets
import app.bratelor.device.DeviceViewHolder
import app.log.HomeModeLog
import app.callback.MemoAnimationManager
import app.callback.MemoUtils
import app.callback.MemoWelcomeView
import app.slideshow.mosaic.SlideShowPictureMosaicAniMgr

/**
 * Each constructor site picks type and target together; for example, AbsAllOnOnePageLayout passes
 * 0 with itself.
 */
class PageAnimatorListener(private val type: Int, private val target: Any) :
    AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        when(type){
3 -> {
                super.onAnimationStart(animation)
                val mgr = target as MemoAnimationManager
                // The tools stay disabled while the animation runs; type 3's end re-enables them
                // and clears any translation.
                mgr.toolsLayout.isEnabled = false
            }
4 -> {
                super.onAnimationStart(animation)
                val binding = target as u_2
                val imageView = binding.source as MemoImageView
                // The drawing is cleared only when a live memo is possible; the position jitter
                // below always runs.
                if (imageView.isLiveMemoPossible()) {
                    imageView.erasures.clear()
                    imageView.strokes.clear()
                    // The bitmap is detached before recycling so the view never draws a recycled
                    // bitmap.
                    imageView.setImageBitmap(null)
                    imageView.recycleBitmap()
                    imageView.invalidate()
                }
                val anchor = binding.context as View
                // Uses the anchor's own context, the anchor as container and binding.source as the
                // view to move.
                MemoUtils.jitterPosition(anchor.context, anchor, binding.source as MemoImageView)
            }
5 -> {
                super.onAnimationStart(animation)
                val animationTargets = target as AnimationTargets
                MemoUtils.jitterPosition(
                    animationTargets.container.context,
                    animationTargets.container,
                    animationTargets.view
                )
            }
6 -> {
                super.onAnimationStart(animation)
                HomeModeLog.logDebug(
                    "MemoImageView",
                    "live memo, onAnimationStart"
                )
                val imageView = target as MemoImageView
                imageView.erasures.clear()
                imageView.strokes.clear()
                imageView.setImageBitmap(null)
                // At start the drawing is emptied; type 6's end clears currentStroke as well and
                // shows defaultBitmap again.
                imageView.recycleBitmap()
                imageView.invalidate()
            }
7 -> {
                super.onAnimationStart(animation)
                val welcomeView = target as MemoWelcomeView
                MemoUtils.jitterPosition(
                    welcomeView.context,
                    welcomeView.welcomeLayout,
                    welcomeView.welcomeContainer
                )
            }
9 -> {
                super.onAnimationStart(animation)
                val layoutTemp = target as EffectLayout
                // The hide runs totalDuration milliseconds after this animation starts.
                layoutTemp.postDelayed(layoutTemp.hideRunnable, layoutTemp.totalDuration)
            }
else -> {
                super.onAnimationStart(animation)
            }
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        when(type){
0 -> {
                super.onAnimationEnd(animation)
                val layout = target as AbsAllOnOnePageLayout
                // Runs once the fade-out image has reached alpha 0, so recycling cannot show a
                // blank frame mid-fade.
                UiUtils.recycleImageBitmap(layout.fadeOutImageView)
            }
3 -> {
                super.onAnimationEnd(animation)
                val animatorMgr = target as MemoAnimationManager
                animatorMgr.toolsLayout.isEnabled = true
                animatorMgr.toolsLayout.translationX = 0f
                animatorMgr.toolsLayout.translationY = 0f
            }
6 -> {
                super.onAnimationEnd(animation)
                HomeModeLog.logDebug(
                    "MemoImageView",
                    "live memo, onAnimationEnd"
                )
                val imageView = target as MemoImageView
                imageView.erasures.clear()
                imageView.strokes.clear()
                imageView.currentStroke = null
                imageView.setImageBitmap(null)
                imageView.recycleBitmap()
                imageView.setImageBitmap(imageView.defaultBitmap)
            }
8 -> {
                super.onAnimationEnd(animation)
                val animationManager = target as SlideShowPictureMosaicAniMgr
                animationManager.restoreThumbnail()
                // A reversed pass is flipped back at once and the flag cleared; otherwise the next
                // flip is posted to the main handler rather than run inside this callback.
                if (animationManager.reverseOrder) {
                    animationManager.reverseOrder = false
                    animationManager.flipMosaic(false)
                } else {
                    animationManager.mainHandler.post(animationManager.flipRunnable)
                }
            }
10 -> {
                super.onAnimationEnd(animation)
                val listenerTemp = target as DeviceViewHolder
                // The progress animator restarts only while runningProgress is GONE. The listener
                // then removes itself, so it acts once per registration.
                if (listenerTemp.runningProgress.visibility == View.GONE) {
                    listenerTemp.animator?.start()
                }
                listenerTemp.animateIcon.removeAnimatorListener(this)
            }
11 -> {
                super.onAnimationEnd(animation)
                val viewTemp = target as BrateLorLayout
                UiUtils.recycleImageBitmap(viewTemp.fadeOutImage)
            }
else -> {
                super.onAnimationEnd(animation)
            }
        }
    }

    /**
     * The framework calls this two-argument form, whose default forwards to the one-argument
     * onAnimationEnd. Types 1, 2 and 12 skip super, so no one-argument branch runs for them.
     */
    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
        when(type){
1 -> {
                val layout = target as SequentialType4DateLayout
                val context = layout.context
                // The date observer is removed before the hide starts, so time updates stop
                // reaching this layout.
                DateTimeChangeManager.removeObserver(context, layout)
                layout.listener?.startHideAnimation()
            }
2 -> {
                val context = target as SequentialType4CalendarLayout
                context.contentListener?.startHideAnimation()
            }
12 -> {
                val context = target as SequentialType4WeatherLayout
                context.contentListener?.startHideAnimation()
            }
else -> {
                super.onAnimationEnd(animation, isReverse)
            }
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        when(type){
8 -> {
                super.onAnimationCancel(animation)
                val mosaicAniMgr = target as SlideShowPictureMosaicAniMgr
                // A cancelled mosaic animation is put back to full alpha and scale 1 so it is not
                // left half-transformed.
                mosaicAniMgr.mosaicRecyclerView.setAlpha(1.0f)
                mosaicAniMgr.pictureMosaicLayout.scaleX = 1.0f
                mosaicAniMgr.pictureMosaicLayout.scaleY = 1.0f
            }
else -> {
                super.onAnimationCancel(animation)
            }
        }
    }
}
