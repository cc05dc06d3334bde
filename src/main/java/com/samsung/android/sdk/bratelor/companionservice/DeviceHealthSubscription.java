/*
 * Describes a subscription with request code 70018 whose events each carry one DeviceHealthInfo.
 * matches casts the response to Event, throwing ClassCastException for other types, and keeps the
 * event only when its device id passes the deviceIds filter.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceHealthInfo;

import java.lang.reflect.Type;
import java.util.Set;

public final class DeviceHealthSubscription extends CompanionSubscription {
    private Set<String> deviceIds;

    @Override
    public boolean matches(SubscriptionResponse response) {
        return matchesDevice((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    boolean matchesDevice(Event event) {
        DeviceHealthInfo deviceHealthInfo = event.deviceHealthInfo;

        // A null deviceIds accepts every event. With a set such as {"x"}, only events for device
        // "x" pass, and an empty set passes none.
        return deviceIds == null || deviceIds.contains(deviceHealthInfo.deviceId);
    }

    @Override
    public int getRequestCode() {
        return 70018;
    }

    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new DeviceHealthEventType().getType();
        private static final DeviceHealthInfo EMPTY_DEVICE = new DeviceHealthInfo();
        public DeviceHealthInfo deviceHealthInfo = EMPTY_DEVICE;
    }
}
