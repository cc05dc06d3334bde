package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class NotificationDismissSubscription extends CompanionSubscription {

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
        return true;
    }

    @Override
    int getOperationCode() {
        return 70014;
    }

    public final static class Event extends SubscriptionResponse {

        public static final Type TYPE = new SubscriptionResponseTokenImpl() {
        }.getType();

        /**
         * Starts as the empty string, so it is non-null unless explicitly set to null.
         */
        public String notificationId = "";
    }
}
