/*
 * Applies one kind of String[] filter to a DeviceSubscription. The array is stored as a request
 * param under a key chosen by kind, and the matching id field is replaced by a fresh ArraySet of
 * the same strings. Because kind fixes both the key and the field at construction, each filter
 * kind needs its own instance.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.util.ArraySet;

import java.util.Arrays;
import java.util.function.Consumer;

public final class ArraySetFilterConsumer implements Consumer {
    // 0: device ids, 1: room ids, 2: location ids, anything else: resource types
    public final int kind;
    public final DeviceSubscription subscription;

    public ArraySetFilterConsumer(DeviceSubscription deviceSubscription, int i) {
        this.kind = i;
        this.subscription = deviceSubscription;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.kind;
        // Any argument that isn't a String[] throws ClassCastException here, before the
        // subscription is touched.
        String[] filters = (String[]) obj;
        switch (i) {
            case 0: {
                DeviceSubscription deviceSubscription = this.subscription;
                deviceSubscription.putParam(filters, "deviceId-filters");
                ArraySet set = new ArraySet<>(filters.length);
                // The set is assigned before it is filled and replaces any earlier filter of this
                // kind instead of merging. For example, {"a","b","a"} leaves the set {a, b}, while
                // the raw three-entry array goes to putParam.
                deviceSubscription.deviceIds = set;
                set.addAll(Arrays.asList(filters));
                return;
            }
            case 1: {
                DeviceSubscription deviceSubscription = this.subscription;
                deviceSubscription.putParam(filters, "roomId-filters");
                ArraySet set = new ArraySet<>(filters.length);
                deviceSubscription.roomIds = set;
                set.addAll(Arrays.asList(filters));
                return;
            }
            case 2: {
                DeviceSubscription deviceSubscription = this.subscription;
                deviceSubscription.putParam(filters, "locationId-filters");
                ArraySet set = new ArraySet<>(filters.length);
                deviceSubscription.locationIds = set;
                set.addAll(Arrays.asList(filters));
                return;
            }
            default: {
                DeviceSubscription deviceSubscription = this.subscription;
                deviceSubscription.putParam(filters, "resourceType-filters");
                ArraySet set = new ArraySet<>(filters.length);
                deviceSubscription.resourceTypes = set;
                set.addAll(Arrays.asList(filters));
                return;
            }
        }
    }
}
