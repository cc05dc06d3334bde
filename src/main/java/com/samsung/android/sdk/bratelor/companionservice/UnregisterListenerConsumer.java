/*
 * Removes a listener registration from the companion service once it is given the connected
 * service; SubscriberAggregate.unregister uses it through Optional.ifPresent. It sends one-way
 * transaction 3 with the request code and the listener binder. A keyed subscriber's listener is
 * taken out of listenersBySubscriber, while a code listener stays in listenersByCode.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.os.Parcel;
import android.os.RemoteException;

import app.companion.IService;
import android.os.IInterface;
import app.companion.ServiceProxy;

import java.util.function.Consumer;

public final class UnregisterListenerConsumer
implements Consumer {
    public final SubscriberAggregate aggregator;
    public final int code;
    public final boolean keyed;
    public final Subscriber subscription;

    public UnregisterListenerConsumer(SubscriberAggregate subscriberAggregate, int n, boolean bl, Subscriber subscriber) {
        this.aggregator = subscriberAggregate;
        this.code = n;
        this.keyed = bl;
        this.subscription = subscriber;
    }

    @Override
    public final void accept(Object object) {
        int n = this.code;
        Subscriber subscriber = this.subscription;
        IService service = (IService) object;
        SubscriberAggregate aggregator = this.aggregator;
        try {
            com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "unregisterListener for " + n, null);
            IInterface listener = this.keyed ? (IInterface) aggregator.listenersBySubscriber.remove(subscriber) : (IInterface) aggregator.listenersByCode.get(n);
            ServiceProxy proxy = (ServiceProxy) service;
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeInterfaceToken("com.samsung.android.oneconnect.companionservice.IService");
                parcel.writeInt(n);
                parcel.writeStrongInterface(listener);
                // Flag 1 is FLAG_ONEWAY, so the call returns without waiting for the service and
                // no reply parcel is needed.
                proxy.remote.transact(3, parcel, null, 1);
            }
            finally {
                parcel.recycle();
            }
        }
        catch (RemoteException remoteException) {
            // A remote failure is only logged here; SubscriberAggregate has already updated its
            // count and bucket before this call runs.
            com.bumptech.glide.c.INSTANCE.logLibApiInfo("SubscriberAggregate", "register0", remoteException);
        }
    }
}
