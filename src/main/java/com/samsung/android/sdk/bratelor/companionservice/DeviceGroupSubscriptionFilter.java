/*
 * Subscription for device group events with a fixed request code and event Type. matches() keeps
 * an event only when its group passes both optional filters, and a null list accepts any value.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceGroup;

import java.lang.reflect.Type;
import java.util.List;

public final class DeviceGroupSubscriptionFilter extends FilteredSubscription {
    public List deviceGroupIds;
    public List locationIds;

    @Override
    public final Type getResultType() {
        return DeviceGroupSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70004;
    }

    /**
     * Throws ClassCastException for any event other than DeviceGroupSubscription.Event.
     */
    @Override
    public final boolean matches(SubscriptionResponse subscriptionResponse) {
        DeviceGroup deviceGroup = ((DeviceGroupSubscription.Event) subscriptionResponse).group;
        boolean groupMatches;
        // Only null disables a filter. An empty list rejects every group: deviceGroupIds [] with
        // group id "g1" gives false, while null gives true.
        if (this.deviceGroupIds != null && !this.deviceGroupIds.contains(deviceGroup.id)) {
            groupMatches = false;
        } else {
            groupMatches = true;
        }

        boolean locationMatches;
        if (this.locationIds != null && !this.locationIds.contains(deviceGroup.locationId)) {
            locationMatches = false;
        } else {
            locationMatches = true;
        }

        return groupMatches && locationMatches;
    }
}
