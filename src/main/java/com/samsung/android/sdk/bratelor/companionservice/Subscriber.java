package com.samsung.android.sdk.bratelor.companionservice;

import reactive.EventEmitter;

/**
 * Pairs a subscription with the emitter its events go to. The emitter is assigned after
 * construction, so error paths check it for null.
 */
public final class Subscriber {
    public EventEmitter emitter;
    public final SubscriberAggregate aggregator;
    public final FilteredSubscription subscription;

    public Subscriber(SubscriberAggregate subscriberAggregate, FilteredSubscription filteredSubscription) {
        String string2 = "Subscriber::".concat(filteredSubscription.getClass().getSimpleName());
        if (DebugFlags.debug) {
            com.bumptech.glide.c.A(string2, "Constructor", null);
        }
        this.aggregator = subscriberAggregate;
        this.subscription = filteredSubscription;
    }
}
