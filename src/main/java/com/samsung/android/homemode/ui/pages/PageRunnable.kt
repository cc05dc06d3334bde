/*
 * Runs one of two deferred actions chosen by kind. Kind 0 casts the target to
 * SequentialPageType2Layout, prepares its contents and may restart its animator set. Any other
 * kind casts the target to ViewPagerAdapter and runs its callback. A target of the wrong type
 * throws ClassCastException.
 */
package com.samsung.android.homemode.ui.pages

import com.bumptech.glide.c

class PageRunnable(
    val kind: Int,
    private val target: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as SequentialPageType2Layout
                with(owner) {
                    prepareContents()
                    // Contents are always prepared, but the animation restarts only while
                    // activated and c.isAnimationEnabled() holds.
                    if (isActivated && c.isAnimationEnabled()) {
                        animatorSet.start()
                    }
                }
            }
            else -> {
                val owner = target as ViewPagerAdapter
                owner.callback.run()
            }
        }
    }
}
