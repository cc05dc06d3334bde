/*
 * Resource factory that CompanionServiceClient passes to RxJava's using(), so call() runs once per
 * subscription. Subscription kinds yield a Subscriber attached to the process-wide
 * SubscriberAggregate; other kinds yield a RequestExecutor for the request.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.content.Context;

import java.util.concurrent.Callable;

public final class ResponseCallable implements Callable {
    // 0 creates a subscriber, any other value a request executor
    public final int kind;
    public final Context context;
    public final BaseRequest request;

    public ResponseCallable(Context context, BaseRequest baseRequest, int i) {
        this.kind = i;
        this.context = context;
        this.request = baseRequest;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                Context context = this.context;
                // Throws ClassCastException if kind 0 was paired with a request that isn't a
                // FilteredSubscription.
                FilteredSubscription filteredSubscription = (FilteredSubscription) this.request;
                if (SubscriberAggregate.instance == null) {
                    synchronized (SubscriberAggregate.class) {
                        // Checked again under the class lock so racing first calls build only one
                        // aggregate; it keeps the context of whichever call created it.
                        if (SubscriberAggregate.instance == null) {
                            SubscriberAggregate.instance = new SubscriberAggregate(context);
                        }
                    }
                }
                SubscriberAggregate aggregate = SubscriberAggregate.instance;
                return new Subscriber(aggregate, filteredSubscription);
            default:
                return new RequestExecutor(this.context, this.request);
        }
    }
}
