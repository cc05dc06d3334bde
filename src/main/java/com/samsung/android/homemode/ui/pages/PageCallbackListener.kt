package com.samsung.android.homemode.ui.pages

import android.widget.FrameLayout

import ui.widget.AnimationController
import com.samsung.android.homemode.infra.manager.BrightnessCallback

/**
 * One listener serves several layouts. Each callback casts target to the layout type it expects,
 * so pairing it with the wrong layout throws ClassCastException.
 */
class PageCallbackListener(
    val target: FrameLayout,
    val index: Int
) : BrightnessCallback, AnimationController {
    override fun onModeChanged(value: Int) { (target as PageContainerLayout).handleNightClockState(value) }
    override fun startHideAnimation() { when (index) {
        // Index 1 drives SequentiallyPageType1Layout; every other index advances SequentialType4Page.
        1 -> (target as SequentiallyPageType1Layout).onContentAnimationEnd()
        else -> SequentialType4Page.advance(target as SequentialType4Page)
    } }
    // Counts a finished item; once all are done while the layout is active, the sequence restarts from zero
    fun restart() {
        val v2 = target as SequentialType3Page
        v2.sequenceIndex = (v2.sequenceIndex + 1).let {
            // The reset to zero must come before scheduleRunnables. Whatever sequenceIndex holds
            // afterwards is the value stored.
            if (v2.runnableQueue.size != it || !v2.isActivated) it else { v2.sequenceIndex = 0; v2.scheduleRunnables(); v2.sequenceIndex } } }

}
