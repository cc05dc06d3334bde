/*
 * Describes a subscription with request code 70017 whose events each carry one DeviceCapability.
 * matches casts the response to Event and hands it to matchesFilter, which checks the capability's
 * device id and location id against two optional id sets.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceCapability;

import java.lang.reflect.Type;
import java.util.Set;

public final class DeviceCapabilitySubscription extends CompanionSubscription {
    private Set<String> deviceIds;
    private Set<String> locationIds;

    @Override
    public boolean matches(SubscriptionResponse response) {
        return matchesFilter((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    boolean matchesFilter(Event event) {
        DeviceCapability deviceCapability = event.deviceCapability;

        // A null set disables its check, and both checks must pass. For example, with deviceIds
        // {"a"} and locationIds null, an event for device "a" matches and one for "b" does not. An
        // empty non-null set rejects every event.
        boolean match = (deviceIds == null || deviceIds.contains(deviceCapability.deviceId))
                && (locationIds == null || locationIds.contains(deviceCapability.locationId));
        return match;
    }

    @Override
    public int getRequestCode() {
        return 70017;
    }

    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new DeviceCapabilityEventType().getType();
        private static final DeviceCapability EMPTY_DEVICE = new DeviceCapability();
        /**
         * Starts as a shared default DeviceCapability, so matchesFilter can read deviceId and
         * locationId without a null check unless null is assigned.
         */
        public DeviceCapability deviceCapability = EMPTY_DEVICE;
    }
}
