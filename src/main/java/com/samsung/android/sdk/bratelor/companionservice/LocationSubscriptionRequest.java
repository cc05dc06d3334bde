/*
 * Subscription for location events under request code 70002; an event passes only when locationIds
 * is null or contains the event's location id.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Location;

import java.lang.reflect.Type;
import java.util.List;

public final class LocationSubscriptionRequest extends FilteredSubscription {
    public List locationIds;

    @Override
    public final Type getResultType() {
        return LocationSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70002;
    }

    @Override
    public final boolean matches(SubscriptionResponse subscriptionResponse) {
        Location location = ((LocationSubscription.Event) subscriptionResponse).location;
        // locationIds is set by FilterConsumer kind 0; while it is null, every location event is
        // delivered.
        List list = this.locationIds;
        return list == null || list.contains(location.id);
    }
}
