/*
 * Copies a String[] filter onto a RoomSubscriptionFilter, both as a request param and as the list
 * its matches() consults. The kind fixed at construction chooses which filter.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.util.Arrays;
import java.util.function.Consumer;

public final class RoomFilterConsumer implements Consumer {
    // 0 sets the room id filters, any other value the location id filters
    public final int kind;
    public final RoomSubscriptionFilter subscription;

    public RoomFilterConsumer(RoomSubscriptionFilter subscription, int i) {
        this.kind = i;
        this.subscription = subscription;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        String[] filters = (String[]) obj;
        switch (i) {
            case 0:
                RoomSubscriptionFilter roomSubscriptionFilter = this.subscription;
                roomSubscriptionFilter.putParam(filters, "roomId-filters");
                // The list is a fixed-size view over the caller's array, not a copy, so later
                // edits to that array change which rooms match.
                roomSubscriptionFilter.roomIds = Arrays.asList(filters);
                return;
            default:
                RoomSubscriptionFilter roomSubscriptionFilter2 = this.subscription;
                roomSubscriptionFilter2.putParam(filters, "locationId-filters");
                roomSubscriptionFilter2.locationIds = Arrays.asList(filters);
                return;
        }
    }
}
