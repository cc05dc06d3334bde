/*
 * Runs the subclass's execute() on the main dispatcher, either a minute after start() if
 * shouldRun() allows it, or at once from terminate() after cancelling any pending start job.
 */
package com.samsung.android.homemode.infra.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.log.HomeModeLog

abstract class SubTask {
    private var job: Job? = null

    fun start() {
        HomeModeLog.logError("SubTask", "start")
        // The job is kept so that terminate() can cancel it during the delay; shouldRun() is
        // checked before the wait.
        job = CoroutineScope(Dispatchers.Main).launch {
            if (shouldRun()) {
                // wait one minute before running the task
                delay(60000L)
                execute()
            }
        }
    }

    fun terminate() {
        HomeModeLog.logError("SubTask", "terminate")
        // Cancelling happens in a new coroutine, so terminate() returns before it completes.
        CoroutineScope(Dispatchers.Main).launch {
            job?.run {
                if (isActive) {
                    cancelAndJoin()
                }
                job = null
            }
            // execute() runs here even when job is null.
            run {
                execute()
            }
        }
    }

    protected abstract fun shouldRun(): Boolean
    protected abstract fun execute()

    companion object {
    }
}
