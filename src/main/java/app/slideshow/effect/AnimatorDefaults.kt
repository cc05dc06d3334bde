package app.slideshow.effect

import android.animation.ValueAnimator

object AnimatorDefaults {
    /**
     * An animator that does nothing and ends at once, for effects that have no movement. A new
     * one is made on every read, because an animator can belong to one set only.
     */
    val emptyAnimator: ValueAnimator
        get() = ValueAnimator.ofFloat(0f, 1f).setDuration(0L)
}
