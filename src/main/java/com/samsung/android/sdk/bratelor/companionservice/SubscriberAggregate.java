/*
 * Holds the subscription state shared by all Subscribers: request-code buckets, their listener
 * stubs, keyed listeners, a count of registered subscribers and the companion service connection.
 * Changes arrive as messages that AggregatorCallback handles on a dedicated HandlerThread, and
 * that callback is what invokes unregister and disconnect. The connection is closed once the count
 * returns to zero and no register is queued.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import app.companion.IService;

import java.util.HashMap;
import java.util.Optional;
import java.util.Set;

public final class SubscriberAggregate {
    public static volatile SubscriberAggregate instance;
    public final Context context;
    public volatile CompanionServiceConnection connector;
    public final Handler handler;
    public final SparseArray listenersByCode;
    public final HashMap listenersBySubscriber;
    public volatile int pendingCount;
    public volatile IService service;
    public final SparseArray subscribersByCode;

    public SubscriberAggregate(Context context) {
        // Uses the application context when one exists and falls back to the given context
        // otherwise.
        this.context = Optional.ofNullable(context.getApplicationContext()).orElse(context);
        this.subscribersByCode = new SparseArray<>(10);
        this.listenersByCode = new SparseArray<>(10);
        this.listenersBySubscriber = new HashMap<>(10);
        HandlerThread thread = new HandlerThread("SubscriberAggregate");
        thread.start();
        this.handler = new Handler(thread.getLooper(), new AggregatorCallback(this));
    }

    public final void disconnect() {
        if (DebugFlags.debug) {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "disconnect", null);
        }
        Optional.ofNullable(this.connector).ifPresent(CompanionServiceConnection::disconnect);
        this.connector = null;
    }

    public final void unregister(Subscriber object) {
        int n = object.subscription.getRequestCode();
        boolean bl = 90000 < object.subscription.getRequestCode();
        Set set = (Set) this.subscribersByCode.get(n);
        // Keyed subscribers, those with codes above 90000, skip the bucket lookup and are always
        // counted down. A bucket subscriber is counted down only if it was actually removed, so
        // repeated unregisters have no further effect.
        if (!bl) {
            if (set == null) {
                return;
            }
            if (!set.remove(object)) {
                return;
            }
        }
        --this.pendingCount;
        if (bl || set.size() == 0) {
            Optional.ofNullable(this.service).ifPresent(new UnregisterListenerConsumer(this, n, bl, object));
        }
        if (this.pendingCount == 0 && !this.handler.hasMessages(0)) {
            this.disconnect();
        }
    }
}
