/*
 * Final subscription with code 70014 whose events each carry one notification id. matches casts
 * the response to Event and passes it to acceptEvent, which accepts every event.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class NotificationDismissSubscription extends CompanionSubscription {

    @Override
    public boolean matches(SubscriptionResponse response) {
        return acceptEvent((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    boolean acceptEvent(Event event) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return 70014;
    }

    public final static class Event extends SubscriptionResponse {

        public static final Type TYPE = new TypeToken<Event>() {
        }.getType();

        /**
         * Starts as the empty string rather than null, so it can be compared or hashed without a
         * null check when no id was assigned.
         */
        public String notificationId = "";
    }
}
