/*
 * Subscription for device events under request code 70001; an event is kept only if its device
 * passes all four optional filters on id, room, location and resource types.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Device;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Set;

public final class DeviceSubscriptionRequest extends FilteredSubscription {
    public Set deviceIds;
    public Set locationIds;
    public Set resourceTypes;
    public Set roomIds;

    @Override
    public final Type getResultType() {
        return DeviceSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70001;
    }

    @Override
    public final boolean matches(SubscriptionResponse subscriptionResponse) {
        Device device = ((DeviceSubscription.Event) subscriptionResponse).device;
        Set object = this.deviceIds;
        int n = object == null || object.contains(device.id) ? 1 : 0;
        object = this.roomIds;
        int n2 = object == null || object.contains(device.roomId) ? 1 : 0;
        object = this.locationIds;
        int n3 = object == null || object.contains(device.locationId) ? 1 : 0;
        // A null filter accepts everything, and resource types require the device to support every
        // requested type. Example: filter {A, B} passes with supported types [A, B, C] and fails
        // with [A, C].
        int n4 = this.resourceTypes == null || Arrays.asList(device.supportedResourceTypes).containsAll(this.resourceTypes) ? 1 : 0;
        return n != 0 && n2 != 0 && n3 != 0 && n4 != 0;
    }
}
