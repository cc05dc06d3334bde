/*
 * Static entry points that wrap a request in an RxJava stream running on the io scheduler. Each
 * one stamps the caller's package name into the request params, then uses RxJava's using(). There
 * a ResponseCallable creates the per-subscriber resource (a Subscriber for subscribe, a
 * RequestExecutor for execute), and the disposer callback releases it when the stream ends.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.content.Context;

import app.settings.MultiCallback;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public abstract class CompanionServiceClient {
    public static final int DEFAULT = 0;

    static {
        // Runs once at class load; release builds register no logger.
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.setLibApiLogger(new MultiCallback(4));
        }

    }

    public static <T> Flowable<T> subscribe(Context context,
            FilteredSubscription subscription) {
        subscription.putParam(context.getPackageName(),
                "caller-package");
        ResponseCallable callable = new ResponseCallable(context, subscription, 0);
        MultiCallback streamCallback = new MultiCallback(8);
        MultiCallback disposeCallback = new MultiCallback(9);
        // reading the buffer size makes sure Flowable is initialized first
        int defaultSize = Flowable.bufferSize();
        return Flowable.using(callable, streamCallback, disposeCallback).subscribeOn(Schedulers.io());
    }

    public static <T> Single<T> execute(Context context, BaseRequest request) {
        request.putParam(context.getPackageName(),
                "caller-package");
        ResponseCallable callable = new ResponseCallable(context, request, 1);
        MultiCallback streamCallback = new MultiCallback(10);
        MultiCallback disposeCallback = new MultiCallback(11);
        // Nothing is created until someone subscribes, and each subscription builds its own
        // executor.
        return Single.using(callable, streamCallback, disposeCallback).subscribeOn(Schedulers.io());
    }
}
