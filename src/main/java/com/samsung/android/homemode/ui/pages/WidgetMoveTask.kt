/*
 * Snaps a widget and the page's background layer to a fixed offset, or back to rest, along the
 * axis named by the page's translationProperty. Callers set widget and direction, then run the
 * task. The offset size comes from the page's transitionDistance. Whenever a direction matches,
 * both views get the same value, and the page's resetTask is restarted afterwards.
 */
package com.samsung.android.homemode.ui.pages

import android.widget.FrameLayout

import app.log.HomeModeLog
import ui.widget.HomeFrameLayout

/**
 * Moves a widget and the background without animation. The second role of this merged class (mode
 * 1, the mobile service SDK's session reconnect, which no app code builds) is kept in
 * WidgetMoveTaskLibraryRoles.kt.
 */
internal class WidgetMoveTask : Runnable {
    /**
     * The constructor here sets 0, so run always takes the single branch.
     */
    private val mMode: Int
    private val mSequentiallyPageType3Layout: Any?
    var direction = 0
    /**
     * Must be set to a HomeFrameLayout before run, or the lateinit read or the cast throws.
     */
    lateinit var widget: Any

    internal constructor(sequentiallyPageType3Layout: SequentialType3Page?) {
        mMode = 0
        mSequentiallyPageType3Layout = sequentiallyPageType3Layout
    }

    override fun run() {
        when (mMode) {
            0 -> {
                val direction = this.direction
                val widgetName = (widget as HomeFrameLayout).tag
                val layout = mSequentiallyPageType3Layout as SequentialType3Page
                val property = layout.translationProperty
                HomeModeLog.logDebug(
                    "SequentiallyPageType3Layout",
                    "WidgetMovingWithoutAnimation - Direction : $direction Widget : $widgetName mProperty : $property"
                )
                // Example with transitionDistance 100. Direction 0 puts both views at translationY
                // 100 on the Y axis, or at translationX -100 otherwise. Direction 1 gives -100 on
                // Y and 100 on X. Direction 2 returns both views to 0. So direction 0 moves down
                // on Y but left on X.
                if (direction == 0) {
                    // Any property other than TRANSLATION_Y is treated as the X axis.
                    if (property == FrameLayout.TRANSLATION_Y) {
                        layout.backgroundLayout.translationY =
                            layout.transitionDistance.toFloat()
                        (widget as HomeFrameLayout).translationY =
                            layout.transitionDistance.toFloat()
                    } else {
                        layout.backgroundLayout.translationX =
                            -layout
                                .transitionDistance.toFloat()
                        (widget as HomeFrameLayout).translationX =
                            -layout.transitionDistance.toFloat()
                    }
                } else if (direction == 1) {
                    if (property == FrameLayout.TRANSLATION_Y) {
                        layout.backgroundLayout.translationY =
                            -layout.transitionDistance.toFloat()
                        (widget as HomeFrameLayout).translationY =
                            -layout.transitionDistance.toFloat()
                    } else {
                        layout.backgroundLayout.translationX =
                            layout.transitionDistance.toFloat()
                        (widget as HomeFrameLayout).translationX =
                            layout.transitionDistance.toFloat()
                    }
                } else if (direction == 2) {
                    if (property == FrameLayout.TRANSLATION_Y) {
                        layout.backgroundLayout.translationY = 0f
                        (widget as HomeFrameLayout).translationY = 0f
                    } else {
                        layout.backgroundLayout.translationX = 0f
                        (widget as HomeFrameLayout).translationX = 0f
                    }
                }
                layout.resetTask.restart()
            }

        }
    }
}
