/*
 * Describes a subscription to device group events that can be narrowed by group and location
 * identifiers. newBuilder gives the builder a constructor reference, and build casts what
 * super.build() returns to this class. For each filter array that is not null, build passes it to
 * putParam and keeps a list view of it on the subscription. When an event arrives, matches casts
 * it to Event, and matchesEvent checks the event's group against the kept lists.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceGroup;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

/**
 * Represents a {@link DeviceGroup} subscription.
 */
public final class DeviceGroupSubscription extends CompanionSubscription {
    /**
     * Null lets any location pass. An empty list, built from an empty builder array, lets no event
     * pass.
     */
    public List<String> locationIds;
    public List<String> deviceGroupIds;

    /**
     * Returns a builder of {@link DeviceGroupSubscription}.
     */
    public static DeviceGroupSubscriptionBuilder newBuilder() {
        return new DeviceGroupSubscriptionBuilder(DeviceGroupSubscription::new);
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        // The cast throws ClassCastException for any response that is not this class's Event.
        return matchesEvent((Event) response);
    }

    @Override
    public int getRequestCode() {
        return 70004;
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    public boolean matchesEvent(Event event) {
        DeviceGroup deviceGroup = event.group;
        // A null filter counts as matched. Example: deviceGroupIds ["g1"] with locationIds null;
        // an event for group g1 in any location makes both flags true, so it matches.
        boolean isMatchedDeviceIds = (deviceGroupIds == null)
                || deviceGroupIds.contains(deviceGroup.id);

        boolean isMatchedLocations = (locationIds == null)
                || locationIds.contains(deviceGroup.locationId);

        return isMatchedDeviceIds && isMatchedLocations;
    }

    /**
     * A builder class to construct subscription for {@link DeviceGroupSubscription}.
     */
    public static final class DeviceGroupSubscriptionBuilder extends Request.Builder {
        public String[] locationIds;
        public String[] deviceGroupIds;

        public DeviceGroupSubscriptionBuilder(Callable constructor) {
            super(constructor);
        }

        public DeviceGroupSubscription build() {
            DeviceGroupSubscription result = (DeviceGroupSubscription) super.build();

            // Arrays.asList returns a fixed-size view backed by the builder's array, so writing to
            // that array later also changes this filter.
            Optional.ofNullable(deviceGroupIds).ifPresent(deviceGroupIds -> {
                result.putParam(deviceGroupIds, "deviceGroupId-filters");
                result.deviceGroupIds = Arrays.asList(deviceGroupIds);
            });
            Optional.ofNullable(locationIds).ifPresent(locationIds -> {
                result.putParam(locationIds, "locationId-filters");
                result.locationIds = Arrays.asList(locationIds);
            });

            return result;
        }
    }

    /**
     * A {@link DeviceGroup} event.
     */
    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>(){}.getType();
        private static final DeviceGroup AVOID_NPE = new DeviceGroup();

        /**
         * Starts as one shared empty DeviceGroup, so an event whose payload has no group still
         * gives matchesEvent an object to read id and locationId from.
         */
        public DeviceGroup group = AVOID_NPE;
    }
}
