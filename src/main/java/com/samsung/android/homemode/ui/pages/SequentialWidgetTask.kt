/*
 * Both roles share the same two untyped fields, and run picks between them by mMode. Each
 * constructor must therefore be paired with the field values it expects. Mode 0 needs fromWidget
 * and toWidget set to HomeFrameLayout views before run. Mode 1 fills both fields itself, with the
 * disposable and the task.
 */
package com.samsung.android.homemode.ui.pages

import android.view.View

import io.reactivex.internal.disposables.SequentialDisposable
import io.reactivex.internal.schedulers.ExecutorScheduler
import app.log.HomeModeLog
import ui.widget.HomeFrameLayout

/**
 * Runnable with two roles picked by constructor. Mode 0 swaps two widgets on a
 * SequentialType3Page without animation. Mode 1 schedules a task on an executor worker and
 * hands the result to a SequentialDisposable.
 */
internal class SequentialWidgetTask : Runnable {
    /**
     * Set by the constructor: 0 for the widget swap, 1 for scheduling.
     */
    private val mMode: Int
    /**
     * Holds the page in mode 0 and the executor worker in mode 1. run casts it back to the type
     * its mode implies.
     */
    private val mSequentiallyPageType3Layout: Any?
    lateinit var fromWidget: Any
    lateinit var toWidget: Any

    internal constructor(sequentiallyPageType3Layout: SequentialType3Page?) {
        mMode = 0
        mSequentiallyPageType3Layout = sequentiallyPageType3Layout
    }

    internal constructor(
        companionThread: ExecutorScheduler.ExecutorWorker?,
        sequentialDisposable: SequentialDisposable,
        task: Runnable
    ) {
        mMode = 1
        mSequentiallyPageType3Layout = companionThread
        fromWidget = sequentialDisposable
        toWidget = task
    }

    override fun run() {
        when (mMode) {
            0 -> {
                // Reading a lateinit field before it is set throws
                // UninitializedPropertyAccessException, so callers must set both widgets first.
                val fromWidgetName = (fromWidget as HomeFrameLayout).tag
                val toWidgetName = (toWidget as HomeFrameLayout).tag
                HomeModeLog.logDebug(
                    "SequentiallyPageType3Layout",
                    "WidgetChangingWithoutAnimation - FromWidget : $fromWidgetName ToWidget : $toWidgetName"
                )
                (fromWidget as HomeFrameLayout).alpha = 0f
                (fromWidget as HomeFrameLayout).visibility = View.GONE
                (toWidget as HomeFrameLayout).alpha = 1f
                (toWidget as HomeFrameLayout).visibility = View.VISIBLE
                // Only the clock and weather tags have companion views. The clock's face shadow
                // changes by alpha only. The weather widget also changes visibility, and when it
                // is shown its logo position is updated first. Widgets with other tags are only
                // swapped.
                val isFromClock = (fromWidget as HomeFrameLayout).tag == "clock"
                val layout = mSequentiallyPageType3Layout as SequentialType3Page
                if (isFromClock) {
                    layout.faceShadowImage.alpha = 0f
                } else if ((fromWidget as HomeFrameLayout).tag == "weather") {
                    layout.weatherCpWidget.alpha = 0f
                    layout.weatherCpWidget.visibility = View.GONE
                }
                if ((toWidget as HomeFrameLayout).tag == "clock") {
                    layout.faceShadowImage.alpha = 1f
                } else if ((toWidget as HomeFrameLayout).tag == "weather") {
                    layout.weatherCpWidget.updateLogoPosition()
                    layout.weatherCpWidget.alpha = 1f
                    layout.weatherCpWidget.visibility = View.VISIBLE
                }
                // Runs after every swap, whatever the tags, once all visibility changes are done.
                layout.resetTask.restart()
            }

            else -> {
                // The worker's disposable is passed to replace, which in RxJava swaps in the new
                // disposable without disposing the one held before.
                val disposable = (mSequentiallyPageType3Layout as ExecutorScheduler.ExecutorWorker)
                    .schedule(toWidget as Runnable)
                (fromWidget as SequentialDisposable).replace(disposable)
            }
        }
    }
}
