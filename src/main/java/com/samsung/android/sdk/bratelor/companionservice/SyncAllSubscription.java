/*
 * Subscription with code 70008 whose events carry no fields; matches casts each response to Event
 * and acceptEvent accepts it.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public class SyncAllSubscription extends CompanionSubscription {

    @Override
    public boolean matches(SubscriptionResponse response) {
        return acceptEvent((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    /**
     * Returns true, so every event matches; the non-final class and package-private method let a
     * same-package subclass narrow it.
     */
    boolean acceptEvent(Event event) {
        return true;
    }

    @Override
    public int getRequestCode() {
        return 70008;
    }

    public final static class Event extends SubscriptionResponse {

        public static final Type TYPE = new TypeToken<Event>() {
        }.getType();
    }
}
