package com.samsung.android.homemode.external.datasource.photo.sems;

import com.google.android.material.sidesheet.b_2;

import app.log.HomeModeLog;

import mainthread.MainThread;

import scheduling.SchedulerProvider;

import app.settings.DialogCallbacks;

/**
 * On success, runs a task built from the held request off the main thread. Failure is only logged.
 */
public final class ConnectRequestCallback implements ConnectCallback {
    public final b_2 request;

    public ConnectRequestCallback(b_2 request) {
        this.request = request;
    }

    @Override
    public final void onSuccess2() {
        // The request's fields are read only when success arrives, so they must be set before the
        // connect completes.
        new io.reactivex.internal.operators.completable.c(new io.reactivex.internal.operators.completable.b_2(0, new SemsTaskRunnable(1, new DialogCallbacks(this.request.a, (String) this.request.c))).c(SchedulerProvider.IO), MainThread.scheduler(), 0).a(new AsyncTaskObserver(0));
        HomeModeLog.logInfo("SharedAlbumHelper", "connectSessionAsync : onSuccess()");
    }

    @Override
    public final void onFailure2() {
         HomeModeLog.logInfo("SharedAlbumHelper", "connectSessionAsync : onFailure()");
    }
}
