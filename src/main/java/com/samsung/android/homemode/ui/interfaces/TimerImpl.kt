/*
 * Runs a one-shot countdown on a main-thread coroutine that, after timeoutMillis, sets the expired
 * flag and calls onExpired; cancel stops a pending wait without setting the flag.
 */
package com.samsung.android.homemode.ui.interfaces

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.log.HomeModeLog

class TimerImpl(
    private var timeoutMillis: Long = 1000L * 60 * 3, // 3 min
    startNow: Boolean = true,
    private val onExpired: () -> Unit = {}
    ) :
    CancelableTimer {

    companion object {
        private const val TAG = "TimerImpl"
    }

    private var job: Job? = null
    private var expired: Boolean = false

    init {
        // A zero or negative timeout throws, so every run waits at least 1 ms.
        if (timeoutMillis <= 0) {
            throw IllegalArgumentException("Can not set timer with {$timeoutMillis}. Min time is 1")
        }

        if (startNow) {
            start()
        }
    }

    override fun isExpired(): Boolean {
        return expired
    }

    override fun cancel() {
        job?.apply {
            if (isActive) {
                cancel()
            }
        }
        job = null
    }

    fun start() {
        // A second start while waiting only logs, keeping the first deadline.
        if (job?.isActive == true) {
            HomeModeLog.logWarning(TAG, "Can not start timer. Already running")
            return
        }

        val scope = CoroutineScope(Dispatchers.Main)
        job = scope.launch {
            delay(timeoutMillis)
            HomeModeLog.logWarning(TAG, "Timer expired")
            // The flag stays true through later cancel or start calls.
            expired = true
            onExpired()
            // Clearing job lets start launch a new run.
            job = null
        }
    }

}
