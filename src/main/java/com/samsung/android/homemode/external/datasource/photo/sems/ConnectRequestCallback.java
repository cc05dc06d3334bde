/*
 * Connect callback that, on success, runs the stored request as a task on an I/O thread and
 * observes its completion on the main thread; on failure it only logs.
 */
package com.samsung.android.homemode.external.datasource.photo.sems;

import android.util.Pair;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.log.HomeModeLog;




public final class ConnectRequestCallback implements ConnectCallback {
    public final Pair<Integer, String> request;

    public ConnectRequestCallback(Pair<Integer, String> request) {
        this.request = request;
    }

    @Override
    public final void onSuccess2() {
        // Subscribing returns at once, so the log line below can print before the task has run.
        Completable.fromRunnable(new SemsTaskRunnable(1, this.request)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new AsyncTaskObserver(0));
        HomeModeLog.logInfo("SharedAlbumHelper", "connectSessionAsync : onSuccess()");
    }

    @Override
    public final void onFailure2() {
         HomeModeLog.logInfo("SharedAlbumHelper", "connectSessionAsync : onFailure()");
    }
}
