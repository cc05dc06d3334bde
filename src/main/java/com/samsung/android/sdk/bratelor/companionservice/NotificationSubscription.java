/*
 * Defines a subscription whose responses are read as Event objects, each carrying one
 * Notification, and which accepts every event it is offered. builder() hands the Builder a
 * constructor reference, and build() then makes a new instance with no parameters of its own.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Notification;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public final class NotificationSubscription extends CompanionSubscription {

    public boolean matchesEvent(@NonNull Event event) {
        return true;
    }

    @NonNull
    public static Builder builder() {
        return new Builder(NotificationSubscription::new);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 70009;
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        // A response of any other type makes this cast throw ClassCastException; every Event is
        // accepted.
        return matchesEvent((Event) response);
    }

    public static final class Builder extends Request.Builder {

        public Builder(Callable factory) {
            super(factory);
        }
    }

    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>() {}.getType();
        //avoid NPE
        private final Notification AVOID_NPE = new Notification();
        @NonNull
        public Notification notification = AVOID_NPE;
    }

}
