package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public class SyncAllSubscription extends CompanionSubscription {

    @Override
    boolean acceptResponse(SubscriptionResponse response) {
        // The cast is unconditional, so a non-Event response throws ClassCastException.
        return acceptEvent((Event) response);
    }

    @Override
    Type getPayloadType() {
        return Event.TYPE;
    }

    boolean acceptEvent(Event event) {
        // Accepts every event, because there is nothing to filter on.
        return true;
    }

    @Override
    int getOperationCode() {
        return 70008;
    }

    public final static class Event extends SubscriptionResponse {

        public static final Type TYPE = new SubscriptionResponseTokenImpl() {
        }.getType();
    }
}
