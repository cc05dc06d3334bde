/*
 * Describes a subscription with request code 90001 whose events carry a ContentSharingState, sent
 * and total sizes, and a reason. matches passes every Event through accepts, and isTerminal
 * reports the event's disposed flag by way of isDisposed.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.ContentSharingState;

import java.lang.reflect.Type;

public final class ContentSharingRequest extends CompanionSubscription {
    /**
     * Casts the response to Event, so any other response type throws ClassCastException. The
     * result is true once the disposed flag that Event inherits is set.
     */
    boolean isTerminal(SubscriptionResponse response) {
        return isDisposed((Event) response);
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        return accepts((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    /**
     * Accepts every event, so matches never filters anything out.
     */
    boolean accepts(Event event) {
        return true;
    }

    boolean isDisposed(Event event) {
        return event.disposed;
    }

    @Override
    public int getRequestCode() {
        return 90001;
    }

    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new ContentSharingEventType().getType();
        public ContentSharingState state;
        public long sentSize;
        public long totalContentSize;
        public String reason;
    }
}
