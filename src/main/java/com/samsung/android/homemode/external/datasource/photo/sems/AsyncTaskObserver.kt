/*
 * Completable observer that disposes itself when done. On error it logs under a tag chosen by
 * taskType, 0 for sync requests and any other value for the disk cache, then disposes.
 */
package com.samsung.android.homemode.external.datasource.photo.sems

import io.reactivex.observers.DisposableCompletableObserver
import app.log.HomeModeLog

class AsyncTaskObserver(val taskType: Int) : DisposableCompletableObserver() {
    override fun onComplete() {
        dispose()
    }

    override fun onError(t: Throwable) {
        when (taskType) {
            0 -> {
                HomeModeLog.logError("RequestSyncTask", "RequestSyncTask - onError. $t")
                dispose()
            }
            else -> {
                HomeModeLog.logError("ImageDiskCache", "DiskCacheAsyncTask - onError. $t")
                dispose()
            }
        }
    }
}
