package com.samsung.android.homemode.ui.pages

import android.widget.FrameLayout

import ui.widget.AnimationController
import com.samsung.android.homemode.infra.manager.BrightnessModeListener

/**
 * One listener serves several layouts. Each callback casts target to the layout type it expects,
 * so pairing it with the wrong layout throws ClassCastException.
 */
class PageCallbackListener(
    val target: FrameLayout,
    val index: Int
) : BrightnessModeListener, AnimationController {
    override fun onModeChanged(value: Int) { PageContainerLayout.handleNightClockState(target as PageContainerLayout, value) }
    override fun dispatch() { when (index) {
        // Index 1 drives SequentialType1Layout; every other index advances SequentialType4Layout.
        1 -> SequentialType1Layout.showNextContentView(target as SequentialType1Layout)
        else -> SequentialType4Layout.advance(target as SequentialType4Layout)
    } }
    // Counts a finished item; once all are done while the layout is active, the sequence restarts from zero
    fun onLoadCompleted() {
        val v2 = target as SequentialType3Layout
        v2.sequenceIndex = (v2.sequenceIndex + 1).let {
            // The reset to zero must come before scheduleRunnables. Whatever sequenceIndex holds
            // afterwards is the value stored.
            if (v2.runnableQueue.size != it || !v2.isActivated) it else { v2.sequenceIndex = 0; v2.scheduleRunnables(); v2.sequenceIndex } } }

}
