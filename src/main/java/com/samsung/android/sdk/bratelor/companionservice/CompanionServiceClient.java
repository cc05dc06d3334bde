package com.samsung.android.sdk.bratelor.companionservice;

import android.content.Context;

import app.settings.MultiCallback;
import reactive.Constants;
import scheduling.SchedulerProvider;
import scheduling.TaskScheduler;

public abstract class CompanionServiceClient {
    public static final int DEFAULT = 0;

    static {
        // Assigned only on non-user builds, once, when this class loads.
        if (DebugFlags.debug) {
            com.bumptech.glide.c.b = new MultiCallback(4);
        }

    }

    public static io.reactivex.internal.operators.flowable.y_2 subscribe(Context context,
            FilteredSubscription subscription) {
        // The caller package is added to the params before the callable captures the request.
        subscription.putParam(context.getPackageName(),
                "caller-package");
        // Kind 0 makes the callable build a Subscriber over the shared SubscriberAggregate.
        ResponseCallable callable = new ResponseCallable(context, subscription, 0);
        MultiCallback streamCallback = new MultiCallback(8);
        MultiCallback disposeCallback = new MultiCallback(9);
        // reading the constant makes sure its class is initialized first
        int defaultSize = Constants.DEFAULT_SIZE;
        io.reactivex.internal.operators.flowable.g0_2 source = new io.reactivex.internal.operators.flowable.g0_2(
                callable, streamCallback, disposeCallback);
        TaskScheduler scheduler = SchedulerProvider.get();
        boolean notCreated = !((Object) source instanceof io.reactivex.internal.operators.flowable.h_2);

        return new io.reactivex.internal.operators.flowable.y_2(source, scheduler, notCreated);
    }

    public static io.reactivex.internal.operators.single.e_2 execute(Context context, BaseRequest request) {
        request.putParam(context.getPackageName(),
                "caller-package");
        // Kind 1 makes the callable build a RequestExecutor for this request.
        ResponseCallable callable = new ResponseCallable(context, request, 1);
        MultiCallback streamCallback = new MultiCallback(10);
        MultiCallback disposeCallback = new MultiCallback(11);
        return (new io.reactivex.internal.operators.single.i_2(callable, streamCallback, disposeCallback))
                .c(SchedulerProvider.get());
    }
}
