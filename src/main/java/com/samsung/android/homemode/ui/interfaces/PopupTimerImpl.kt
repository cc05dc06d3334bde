/*
 * Runs a cancellable countdown on a background coroutine; when it finishes, it notifies a listener
 * and sets an expired flag. setExpireTimeInMs starts a new delay job and replaces any running one
 * under a lock on this instance. clear cancels the job and drops the listener. Construction starts
 * a 180-second countdown at once, and the listener is read only at expiry.
 */
package com.samsung.android.homemode.ui.interfaces

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger

internal class PopupTimerImpl: PopupTimer {

    private var timerJob: Job? = null
    private var listener: PopupTimerListener? = null

    // default 180 sec for AutoClose with countdown timer
    private var expireTimeMs: Long = -1

    private var expired : Boolean = false

    override val isExpired: Boolean
        get() = expired

    private suspend fun closeDialogImmediately() {
        Logger.e(TAG, "closeDialogImmediately")
        // Taking the job out under the lock means only one caller cancels it; cancelAndJoin waits
        // until the delay coroutine has fully stopped.
        synchronized(this) { timerJob.also { timerJob = null } }?.let {
            it.cancelAndJoin()
        }
    }

    private suspend fun closeDialogWithDelayed(time: Long) {
        Logger.e(TAG, "closeDialogWithDelayed $time")

        if (timerJob?.isActive == true) closeDialogImmediately()

        val job = CoroutineScope(Dispatchers.Default).launch {
            delay(time)
        }
        synchronized(this) {
            timerJob?.cancel()
            timerJob = job
        }

        job.let {
            it.join()
            // A job cancelled by a newer call or by clear still returns from join, but with
            // isCancelled true, so only a delay that ran to its end reports expiry.
            if (!it.isCancelled) { // after delay, check if it was cancelled or timeout
                Logger.e(TAG, "closeDialogWithDelayed onTimerExpired call")
                listener?.onTimerExpired()
                expired = true
            }
            // The identity check keeps this call from clearing a newer job that was installed
            // while this one waited.
            synchronized(this) { if (timerJob === it) timerJob = null }
        }
    }

    override fun clear() {
        Logger.e(TAG, "clear")
        CoroutineScope(Dispatchers.Default).launch {
            closeDialogImmediately()
        }

        listener = null
    }

    override fun setExpireTimeInMs(time: Long) {
        Logger.e(TAG, "setExpireTimeInMs time : $time")

        // For example, 30_000 is below 60_000, so any running countdown is cancelled, expireTimeMs
        // becomes -1 and the call throws.
        if (time < MINIMUM_TIME_INTERVAL) {
            expireTimeMs = -1
            CoroutineScope(Dispatchers.Default).launch {
                closeDialogImmediately()
            }
            throw IllegalArgumentException("min time is $MINIMUM_TIME_INTERVAL")
        }

        expired = false
        expireTimeMs = time
        // reset start from closeDialogWithDelayed
        CoroutineScope(Dispatchers.Default).launch {
            closeDialogWithDelayed(expireTimeMs)
        }
    }

    override fun setListener(listener: PopupTimerListener) {
        this.listener = listener
    }

    companion object {
        private const val TAG = "PopupTimerImpl"
        private const val MINIMUM_TIME_INTERVAL = 60*1000L // 1min
    }

    init {
        // 3 min for default
        setExpireTimeInMs(180*1000L)
    }
}
