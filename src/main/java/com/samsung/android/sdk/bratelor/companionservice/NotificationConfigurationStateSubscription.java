/*
 * Subscription with code 70010 for events carrying a NotificationConfigurationState. matches casts
 * each SubscriptionResponse to Event and hands it to acceptEvent, which returns true, so every
 * event that reaches it matches.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.NotificationConfigurationState;

import java.lang.reflect.Type;

public class NotificationConfigurationStateSubscription extends CompanionSubscription {

    @Override
    public boolean matches(SubscriptionResponse response) {
        // The cast assumes only Event instances arrive here; any other SubscriptionResponse
        // subtype throws ClassCastException.
        return acceptEvent((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    /**
     * Package-private and on a non-final class, so a same-package subclass can override it to
     * filter events.
     */
    boolean acceptEvent(Event event) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return 70010;
    }

    public static final class Event extends SubscriptionResponse {

        public static final Type TYPE = new TypeToken<Event>() {
        }.getType();

        public NotificationConfigurationState notificationConfigurationState;
    }
}
