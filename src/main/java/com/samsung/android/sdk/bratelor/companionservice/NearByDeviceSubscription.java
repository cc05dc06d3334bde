package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Device;

import java.lang.reflect.Type;

public final class NearByDeviceSubscription extends CompanionSubscription {
    @Override
    public boolean matches(SubscriptionResponse response) {
        return accepts((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 70011;
    }

    /**
     * Accepts every event, so all are delivered; the cast in matches throws
     * ClassCastException for any other response type.
     */
    boolean accepts(Event event) {
        return true;
    }

    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new NearByDeviceEventType().getType();
        private static final Device EMPTY_DEVICE = new Device();
        public Device device = EMPTY_DEVICE;
    }
}
