package com.samsung.android.sdk.bratelor.companionservice;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

/**
 * Pairs a subscription with the emitter its events go to. The emitter is assigned after
 * construction, so error paths check it for null.
 */
public final class Subscriber implements FlowableOnSubscribe {
    public FlowableEmitter emitter;
    public final SubscriberAggregate aggregator;
    public final FilteredSubscription subscription;

    public Subscriber(SubscriberAggregate subscriberAggregate, FilteredSubscription filteredSubscription) {
        String string2 = "Subscriber::".concat(filteredSubscription.getClass().getSimpleName());
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo(string2, "Constructor", null);
        }
        this.aggregator = subscriberAggregate;
        this.subscription = filteredSubscription;
    }

    /**
     * Called when the Flowable is subscribed: the emitter is kept and registration is queued as
     * message 0, so it runs on the aggregator's thread.
     */
    @Override
    public final void subscribe(FlowableEmitter emitter) {
        this.emitter = emitter;
        this.aggregator.handler.obtainMessage(0, this).sendToTarget();
    }
}
