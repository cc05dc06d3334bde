/*
 * Runs a single coroutine-backed countdown that begins as soon as the object is built and can be
 * stopped with cancel. The coroutine body is given this instance, so it can reach the caller's
 * callback.
 */
package com.samsung.android.homemode.ui.interfaces;

import callback.TimeoutCallback;
import kotlinx.coroutines.internal.m;
import kotlinx.coroutines.x0_2;
import kotlinx.coroutines.y_2;
import app.log.HomeModeLog;

public final class CountdownTimer {

    public x0_2 job;
    public boolean running;
    public final TimeoutCallback callback;
    /**
     * 180000 ms, which is three minutes.
     */
    public final long timeoutMillis = 180000L;

    public CountdownTimer(TimeoutCallback callback) {
        this.callback = callback;
        // Starting here means every instance is already counting when the constructor returns.
        start();
    }

    // Launches the countdown coroutine on the main dispatcher unless one is already active.
    private void start() {
        if (job != null && job.a()) {
            HomeModeLog.logWarning("TimerImpl", "Can not start timer. Already running");
            return;
        }
        job = y_2.o(
                y_2.a(m.a),
                null,
                null,
                new TimerImpl$start$1(this, null),
                3
        );
    }

    public void cancel() {
        if (job != null) {
            x0_2 currentJob = job;
            if (currentJob != null) {
                x0_2 activeJob = currentJob.a() ? currentJob : null;
                if (activeJob != null) {
                    activeJob.b(null);
                }
            }
            // Cleared even when the job was no longer active, so a second cancel finds null and
            // does nothing.
            job = null;
        }
    }
}
