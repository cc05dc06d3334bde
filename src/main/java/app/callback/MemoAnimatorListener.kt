package app.callback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.drawable.Animatable
import app.slideshow.mosaic.SlideShowPictureMosaicAniMgr
import app.slideshow.mosaic.SlideShowPictureMosaicLayout

/**
 * Ends of three animations, chosen by kind:
 * 0 the memo image slide of MemoAnimationManager (flag: entering edit mode);
 * 1 the live memo playback set of the memo jump animator, which plays again unless it was
 * cancelled;
 * 2 the flip of the slideshow mosaic (flag: the album changed), after which the mosaic is built
 * again from the next pictures, from the first one when the album changed.
 */
class MemoAnimatorListener(private val target: Any, private val flag: Boolean, private val kind: Int) :
    AnimatorListenerAdapter() {
    private var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        when (kind) {
            0 -> {
                // The view-mode image stays where edit mode hid it; it starts from the centre
                // again when view mode returns.
                if (flag) {
                    val manager = target as MemoAnimationManager
                    manager.movingView.translationX = 0f
                    manager.movingView.translationY = 0f
                }
            }
            1 -> if (!cancelled) {
                (target as Animatable).start()
            }
            else -> {
                val manager = target as SlideShowPictureMosaicAniMgr
                val layout = manager.mainView as SlideShowPictureMosaicLayout
                if (flag) {
                    layout.slideShowPresenter?.resetPosition(true)
                }
                layout.reinitView()
            }
        }
    }
}
