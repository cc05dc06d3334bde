/*
 * Subscription for room events, identified by a fixed request code and event Type. An event
 * matches only if its room's id and location id each pass their filter, and a filter left null
 * lets every value through.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Room;

import java.lang.reflect.Type;
import java.util.List;

public final class RoomSubscriptionFilter extends FilteredSubscription {
    public List roomIds;
    public List locationIds;

    @Override
    public final Type getResultType() {
        return RoomSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70003;
    }

    /**
     * Throws ClassCastException for any event other than RoomSubscription.Event.
     */
    @Override
    public final boolean matches(SubscriptionResponse subscriptionResponse) {
        Room room = ((RoomSubscription.Event) subscriptionResponse).room;
        boolean roomMatches;
        if (this.roomIds != null && !this.roomIds.contains(room.id)) {
            roomMatches = false;
        } else {
            roomMatches = true;
        }

        boolean locationMatches;
        // Example: locationIds ["L1"] with room locationId "L2" yields false even when roomIds is
        // null.
        if (this.locationIds != null && !this.locationIds.contains(room.locationId)) {
            locationMatches = false;
        } else {
            locationMatches = true;
        }

        return roomMatches && locationMatches;
    }
}
