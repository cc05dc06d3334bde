/*
 * Receives the two outcomes of a CompanionServiceConnection opened by the subscription aggregator.
 * Kind 0 stores the connected service for later binder calls. Any other kind forwards the error to
 * the aggregator's handler as message -1 and clears the service.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import app.companion.IService;

import java.util.function.Consumer;

public final class ConnectionConsumer
implements Consumer {
    public final int kind;
    public final SubscriberAggregate aggregator;

    public ConnectionConsumer(SubscriberAggregate subscriberAggregate, int n) {
        this.kind = n;
        this.aggregator = subscriberAggregate;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                IService service = (IService) object;
                if (DebugFlags.debug) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "onConnected", null);
                }
                this.aggregator.service = service;
                return;
            }
            default: {
                Throwable error = (Throwable) object;
                if (DebugFlags.debug) {
                    com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "onConnectionError", error);
                }
                // The error is posted rather than handled here so that failing the subscribers
                // runs on the handler thread that owns the aggregator's maps.
                this.aggregator.handler.obtainMessage(-1, error).sendToTarget();
                this.aggregator.service = null;
                return;
            }
        }
    }
}
