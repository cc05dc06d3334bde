/*
 * Subscription with code 70016 that filters device events by device, room and location id. matches
 * casts each response to Event and calls acceptEvent, which tests the event's Device against the
 * three optional id sets.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.rest.Device;

import java.lang.reflect.Type;
import java.util.Set;

public final class RestDeviceSubscription extends CompanionSubscription {
    /**
     * When a set is non-null it must contain the matching id, so an empty set rejects every event.
     */
    private Set<String> deviceIds;
    private Set<String> roomIds;
    private Set<String> locationIds;

    @Override
    public boolean matches(SubscriptionResponse response) {
        return acceptEvent((Event) response);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    // A null filter set accepts every value
    boolean acceptEvent(Event event) {
        Device device = event.device;
        // All three checks must pass: with deviceIds {"d1"} and the other two sets null, a device
        // with deviceId d1 is accepted whatever its room or location, while d2 fails the first
        // check and is rejected.
        return !(deviceIds != null && !deviceIds.contains(device.deviceId))
                && !(roomIds != null && !roomIds.contains(device.roomId))
                && !(locationIds != null && !locationIds.contains(device.locationId));
    }

    @Override
    public int getRequestCode() {
        return 70016;
    }

    public static final class Event extends SubscriptionResponse {

        public static final Type TYPE = new TypeToken<Event>() {
        }.getType();

        /**
         * A shared default, so acceptEvent has a Device to read when none was assigned.
         */
        private static final Device EMPTY_DEVICE = new Device();

        public Device device = EMPTY_DEVICE;
    }
}
