package com.samsung.android.homemode.ui.pages

import android.widget.FrameLayout

import com.samsung.android.sdk.mobileservice.SeMobileServiceSessionImpl
import com.samsung.android.sdk.mobileservice.util.SdkLog
import app.log.HomeModeLog
import ui.widget.HomeFrameLayout

/**
 * Runnable with two roles picked by constructor. Mode 0 moves a widget and the background without
 * animation. Mode 1 reconnects a mobile service session.
 */
internal class WidgetMoveTask : Runnable {
    private val mMode: Int
    private val mSequentiallyPageType3Layout: Any?
    var mDirection = 0
    lateinit var widget: Any

    /**
     * widget is lateinit and must be assigned before run.
     */
    internal constructor(sequentiallyPageType3Layout: SequentiallyPageType3Layout?) {
        mMode = 0
        mSequentiallyPageType3Layout = sequentiallyPageType3Layout
    }

    internal constructor(
        direction: Int,
        companionThread: SeMobileServiceSessionImpl?,
        widget: String
    ) {
        mMode = 1
        mSequentiallyPageType3Layout = companionThread
        mDirection = direction
        this.widget = widget
    }

    override fun run() {
        when (mMode) {
            0 -> {
                // Direction 0 shifts by +transitionDistance on Y or -transitionDistance on X.
                // Direction 1 is the opposite and direction 2 returns to 0. For example, with
                // distance 120 on X, 0 gives -120 and 1 gives 120. Other values leave offsets
                // unchanged.
                val direction = mDirection
                val widgetName = (widget as HomeFrameLayout).tag
                val layout = mSequentiallyPageType3Layout as SequentiallyPageType3Layout
                val property = layout.property
                HomeModeLog.logDebug(
                    "SequentiallyPageType3Layout",
                    "WidgetMovingWithoutAnimation - Direction : $direction Widget : $widgetName mProperty : $property"
                )
                if (direction == 0) {
                    // Any property other than TRANSLATION_Y is handled as the X axis.
                    if (property == FrameLayout.TRANSLATION_Y) {
                        // The background and the widget always get the same offset, so they move
                        // together.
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
                // Restarted after every run in mode 0, including an unknown direction.
                layout.resetTask.restart()
            }

            else -> {
                val adapter = (mSequentiallyPageType3Layout as SeMobileServiceSessionImpl).connectionListener
                if (adapter != null) {
                    val client = adapter.target as SeMobileServiceSessionImpl
                    // Only direction -1 reconnects. Any other value, or a null connection
                    // listener, does nothing.
                    if (mDirection == -1) {
                        SdkLog.i("SeMobileServiceSession", "reconnect " + SdkLog.getReference(client))
                        // An already connected session is only logged, so connect is never called
                        // on a live session.
                        if (client.isConnected()) {
                            SdkLog.i(
                                "SeMobileServiceSession",
                                "reconnect : already connected" + SdkLog.getReference(client)
                            )
                        } else {
                            client.connect()
                        }
                    }
                }
            }
        }
    }
}
