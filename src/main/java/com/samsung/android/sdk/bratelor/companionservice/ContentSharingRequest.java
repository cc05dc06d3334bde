package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.ContentSharingState;

import java.lang.reflect.Type;

public final class ContentSharingRequest extends CompanionSubscription {
    /**
     * An event with disposed set is terminal; casting any other response type to Event throws
     * ClassCastException.
     */
    @Override
    boolean isTerminal(SubscriptionResponse response) {
        return isDisposed((Event) response);
    }

    @Override
    boolean shouldDeliver(SubscriptionResponse response) {
        return accepts((Event) response);
    }

    @Override
    protected Type getType() {
        return Event.TYPE;
    }

    /**
     * Accepts every event, so shouldDeliver never filters anything out.
     */
    boolean accepts(Event event) {
        return true;
    }

    boolean isDisposed(Event event) {
        return event.disposed;
    }

    @Override
    int getApiId() {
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
