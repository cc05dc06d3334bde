/*
 * Applies an array of id filters to a subscription request. Kind 0 treats the array as location
 * ids for LocationSubscriptionRequest, and any other kind treats it as device ids for
 * MediaDeviceSubscriptionRequest. Each case passes the ids to putParam under its filter key and
 * also keeps them as a list that the request's matches checks locally.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.util.Arrays;
import java.util.function.Consumer;

public final class FilterConsumer
implements Consumer {
    public final int kind;
    public final FilteredSubscription subscription;

    public FilterConsumer(FilteredSubscription filteredSubscription, int n) {
        this.kind = n;
        this.subscription = filteredSubscription;
    }

    @Override
    public final void accept(Object object) {
        String[] ids = (String[]) object;
        switch (this.kind) {
            case 0: {
                LocationSubscriptionRequest request = (LocationSubscriptionRequest) this.subscription;
                request.putParam(ids, "locationId-filters");
                request.locationIds = Arrays.asList(ids);
                return;
            }
            default: {
                MediaDeviceSubscriptionRequest request = (MediaDeviceSubscriptionRequest) this.subscription;
                request.putParam(ids, "deviceId-filters");
                request.deviceIds = Arrays.asList(ids);
                return;
            }
        }
    }
}
