/*
 * Completable observer tied to a PendingSessionThread. On both completion and error it logs,
 * clears the thread's busy flag and disposes itself, so a failure never leaves the flag set.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import io.reactivex.observers.DisposableCompletableObserver
import app.log.HomeModeLog

class ContentObserverSubscriber(val contentObserverThread: PendingSessionThread) : DisposableCompletableObserver() {
    override fun onComplete() {
        HomeModeLog.logInfo("ContentObserverThread", "Run onComplete ")
        contentObserverThread.busy.set(false)
        dispose()
    }

    override fun onError(t: Throwable) {
        HomeModeLog.logError("ContentObserverThread", "Run onError. $t")
        contentObserverThread.busy.set(false)
        dispose()
    }
}
