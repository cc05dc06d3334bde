/*
 * Runs on the aggregator's handler thread and applies the three subscription messages to
 * SubscriberAggregate's shared maps and counter. A register message opens the service connection
 * on first use and posts itself again until that connection reports connected. It then files the
 * subscriber either in a request-code bucket or under a listener of its own. For the first member
 * of a bucket, or for any keyed subscriber, it registers the listener with the remote service by a
 * one-way binder call. An unregister message delegates to SubscriberAggregate.unregister, and a
 * connection error fails every subscriber and may disconnect.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

import io.reactivex.FlowableEmitter;
import android.os.IInterface;
import app.companion.ServiceProxy;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AggregatorCallback
implements Handler.Callback {
    public final SubscriberAggregate aggregator;

    public AggregatorCallback(SubscriberAggregate subscriberAggregate) {
        this.aggregator = subscriberAggregate;
    }

    // what: -1 connection error, 0 register, 1 unregister
    @Override
    public final boolean handleMessage(Message message) {
        SubscriberAggregate aggregator = this.aggregator;
        int n = message.what;
        if (n != -1) {
            boolean bl = false;
            if (n != 0) {
                if (n != 1) {
                    // Any other what value is not handled here, and returning false lets the
                    // Handler fall back to its own handleMessage.
                    return false;
                }
                aggregator.unregister((Subscriber) message.obj);
            } else {
                Subscriber subscriber = (Subscriber) message.obj;
                // The connector is created lazily by the first register after a disconnect, since
                // disconnect sets it to null. ConnectionConsumer kind 0 stores the service on
                // connect, and kind 1 posts message -1 on error.
                if (aggregator.connector == null) {
                    if (DebugFlags.debug) {
                        com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "connect", null);
                    }
                    aggregator.connector = new CompanionServiceConnection("SubscriberAggregate");
                    aggregator.connector.connect(aggregator.context, new ConnectionConsumer(aggregator, 0), new ConnectionConsumer(aggregator, 1));
                }
                if (!aggregator.connector.connected) {
                    // Until the connection is up, the same message is posted again. Registration
                    // therefore waits on this thread without blocking, and hasMessages(0) stays
                    // true, which stops unregister and the error path from disconnecting in the
                    // meantime.
                    aggregator.handler.obtainMessage(0, subscriber).sendToTarget();
                } else {
                    int n2 = subscriber.subscription.getRequestCode();
                    // request codes above 90000 get a listener of their own per subscriber
                    if (90000 < subscriber.subscription.getRequestCode()) {
                        bl = true;
                    }
                    Set set = (Set) aggregator.subscribersByCode.get(n2);
                    // A keyed subscriber gets a listener stub over a one-element set, so only it
                    // receives that listener's events; it is never put in subscribersByCode.
                    if (bl) {
                        aggregator.listenersBySubscriber.put(subscriber, new ServiceListenerStub(Collections.singleton(subscriber)));
                    } else {
                        // The first subscriber for a code creates the bucket and a stub that
                        // shares the same set instance, so subscribers added later reach the
                        // listener that is already registered.
                        if (set == null) {
                            set = new CopyOnWriteArraySet<>();
                            aggregator.subscribersByCode.put(n2, set);
                            aggregator.listenersByCode.put(n2, new ServiceListenerStub(set));
                        }
                        // A subscriber already in the bucket is a duplicate register: it returns
                        // before pendingCount is raised, which keeps one count per stored
                        // subscriber.
                        if (!set.add(subscriber)) {
                            return true;
                        }
                    }
                    // pendingCount counts registered subscribers across buckets and keyed entries,
                    // but the remote call is made only for the first subscriber in a bucket.
                    // Example: two subscribers for code 70001 raise the count to 1 and then 2, and
                    // only the first passes set.size() == 1.
                    ++aggregator.pendingCount;
                    if (bl || set.size() == 1) {
                        HashMap params = subscriber.subscription.buildParams();
                        Type type = BaseRequest.requestType;
                        String json = GsonHolder.gson.toJson(params, type);
                        try {
                            com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "registerListener for " + n2, null);
                            IInterface listener = bl ? (IInterface) aggregator.listenersBySubscriber.get(subscriber) : (IInterface) aggregator.listenersByCode.get(n2);
                            ServiceProxy proxy = (ServiceProxy) aggregator.service;
                            Parcel parcel = Parcel.obtain();
                            try {
                                // The parcel carries the IService interface token, the request
                                // code, the JSON parameters and the listener binder. Transaction 2
                                // is sent with flag 1, FLAG_ONEWAY, so no reply parcel is read.
                                parcel.writeInterfaceToken("com.samsung.android.oneconnect.companionservice.IService");
                                parcel.writeInt(n2);
                                parcel.writeString(json);
                                parcel.writeStrongInterface(listener);
                                proxy.remote.transact(2, parcel, null, 1);
                            }
                            finally {
                                // Recycling in finally returns the parcel to the pool even when
                                // transact throws.
                                parcel.recycle();
                            }
                        }
                        catch (RemoteException remoteException) {
                            // On failure the subscriber's Flowable is ended with the error, and
                            // its bookkeeping is undone through unregister, which lowers
                            // pendingCount again.
                            com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "register0", remoteException);
                            FlowableEmitter emitter = subscriber.emitter;
                            if (emitter != null && !emitter.isCancelled()) {
                                subscriber.emitter.tryOnError(remoteException);
                            }
                            aggregator.unregister(subscriber);
                        }
                    }
                }
            }
        } else {
            Throwable error = (Throwable) message.obj;
            n = aggregator.subscribersByCode.size();
            // The keys are copied first because removing entries from the SparseArray while
            // indexing it would shift the remaining positions.
            ArrayList<Integer> codes = new ArrayList<>(n);
            for (int i = 0; i < n; ++i) {
                codes.add(aggregator.subscribersByCode.keyAt(i));
            }
            int removed = 0;
            for (int n3 : codes) {
                Set set = (Set) aggregator.subscribersByCode.get(n3);
                if (set != null) {
                    removed += set.size();
                    // Every subscriber in the bucket with a live emitter gets the error;
                    // tryOnError does not route the error to the global handler if the Flowable
                    // has already ended.
                    for (Subscriber subscriber : (Set<Subscriber>) set) {
                        FlowableEmitter emitter = subscriber.emitter;
                        if (emitter == null || emitter.isCancelled()) continue;
                        subscriber.emitter.tryOnError(error);
                    }
                    aggregator.subscribersByCode.remove(n3);
                }
            }
            Set keyedSubscribers = aggregator.listenersBySubscriber.keySet();
            for (Subscriber subscriber : (Set<Subscriber>) keyedSubscribers) {
                FlowableEmitter emitter = subscriber.emitter;
                if (emitter == null || emitter.isCancelled()) continue;
                subscriber.emitter.tryOnError(error);
            }
            // Subtracts one per subscriber in each dropped code bucket, whose later unregister
            // finds no bucket. Keyed subscribers are not subtracted here: the error ends each
            // one's Flowable, whose disposer posts unregister (message 1), and unregister
            // subtracts keyed subscribers without any lookup.
            aggregator.pendingCount -= removed;
            // Keyed listener entries are cleared together, after their subscribers have been sent
            // the error.
            aggregator.listenersBySubscriber.clear();
            // Disconnecting only when no subscriber remains counted and no register message is
            // queued keeps the connection open for any register still waiting.
            if (aggregator.pendingCount == 0 && !aggregator.handler.hasMessages(0)) {
                aggregator.disconnect();
            }
        }
        return true;
    }
}
