/*
 * Installs one String[] filter on a DeviceGroupSubscriptionFilter in two places: as a request
 * param under the kind's key, and as the list that matches() tests events against. Calling it
 * again for the same kind replaces the earlier list.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.util.Arrays;
import java.util.function.Consumer;

public final class DeviceGroupFilterConsumer implements Consumer {
    // 0 sets the device group id filters, any other value the location id filters
    public final int kind;
    public final DeviceGroupSubscriptionFilter subscription;

    public DeviceGroupFilterConsumer(
            DeviceGroupSubscriptionFilter deviceGroupSubscriptionFilter, int i) {
        this.kind = i;
        this.subscription = deviceGroupSubscriptionFilter;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        // A non-String[] argument fails here with ClassCastException.
        String[] filters = (String[]) obj;
        switch (i) {
            case 0:
                DeviceGroupSubscriptionFilter deviceGroupSubscriptionFilter =
                        this.subscription;
                deviceGroupSubscriptionFilter.putParam(filters, "deviceGroupId-filters");
                // Arrays.asList wraps the array without copying, so later writes into the caller's
                // array change the filter too; duplicates stay.
                deviceGroupSubscriptionFilter.deviceGroupIds =
                        Arrays.asList(filters);
                return;
            default:
                DeviceGroupSubscriptionFilter deviceGroupSubscriptionFilter2 =
                        this.subscription;
                deviceGroupSubscriptionFilter2.putParam(filters, "locationId-filters");
                deviceGroupSubscriptionFilter2.locationIds =
                        Arrays.asList(filters);
                return;
        }
    }
}
