/*
 * Worker loop that takes queued pairs one at a time and starts a task for each on an I/O thread,
 * with completion observed on the main thread. The static lock guards the stack, and the loop
 * waits on it while the stack is empty. The busy flag, set here, keeps the loop from starting
 * another task until it is cleared.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

import android.util.Pair;

import app.log.HomeModeLog;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PendingSessionThread extends Thread {
    public static final Object lock = new Object();
    public final AtomicBoolean busy = new AtomicBoolean(false);
    public final Stack pending = new Stack();

    @Override
    public final void run()
    {
        try {
            while (true) {
                synchronized (lock) {
                    if (!pending.isEmpty()) {
                        // Handles the oldest pending entry, one at a time
                        Pair pair = (Pair)pending.get(0);
                        if (pair != null && !busy.get()) {
                            busy.set(true);
                            // The entry is removed before its task starts, so the same pair cannot
                            // be started twice.
                            pending.remove(pair);
                            Completable.fromRunnable(new SemsTaskRunnable(0, pair)).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ContentObserverSubscriber(this));
                        }
                    } else {
                        // Producers must push onto the stack and call notify on this same lock
                        // while holding it; otherwise the loop stays blocked.
                        lock.wait();
                    }
                }
            }
        } catch(Exception e) {
            // Any exception, including an interrupt during wait, ends the loop and the thread
            // after it is logged.
            HomeModeLog.logErrorWithThrowable("ContentObserverThread", "Exception", e);
        }

    }
}
