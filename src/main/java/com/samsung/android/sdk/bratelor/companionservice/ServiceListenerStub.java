/*
 * Binder listener registered with the companion service for subscription events; it fans each
 * event out to the subscribers in its set. The set is either the instance the aggregator keeps for
 * a request code or a one-element set for a keyed subscriber. Changes to that membership therefore
 * apply to the next event.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import android.os.IInterface;

import java.lang.reflect.Type;
import java.util.Set;

public final class ServiceListenerStub
extends Binder
implements IInterface {
    public final Set subscriptions;

    public ServiceListenerStub(Set set) {
        this.attachInterface(this, "com.samsung.android.oneconnect.companionservice.IServiceListener");
        this.subscriptions = set;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public final void deliverEvent(String string) {
        for (Subscriber subscriber : (Set<Subscriber>) this.subscriptions) {
            if (subscriber.emitter.isCancelled()) continue;
            FilteredSubscription filteredSubscription = subscriber.subscription;
            Type type = filteredSubscription.getResultType();
            // The JSON is parsed again for each subscriber, using that subscriber's own result
            // type.
            SubscriptionResponse response = (SubscriptionResponse) GsonHolder.gson.fromJson(string, type);
            if (response.remoteException != null) {
                // A service-side exception ends only this subscriber's Flowable, and the loop goes
                // on to the others.
                subscriber.emitter.onError(new RuntimeException(response.remoteException));
                continue;
            }
            if (!filteredSubscription.matches(response)) continue;
            subscriber.emitter.onNext(response);
        }
    }

    @Override
    public final boolean onTransact(int n, Parcel parcel, Parcel parcel2, int n2) throws RemoteException {
        if (n >= 1 && n <= 16777215) {
            parcel.enforceInterface("com.samsung.android.oneconnect.companionservice.IServiceListener");
        }
        if (n != 1598968902) {
            if (n != 1) {
                return super.onTransact(n, parcel, parcel2, n2);
            }
            // The leading int of transaction 1 is read and discarded; only the string that follows
            // is used.
            parcel.readInt();
            this.deliverEvent(parcel.readString());
            return true;
        }
        parcel2.writeString("com.samsung.android.oneconnect.companionservice.IServiceListener");
        return true;
    }
}
