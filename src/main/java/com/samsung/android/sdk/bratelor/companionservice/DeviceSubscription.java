/*
 * Describes a subscription to device events that can be narrowed by device, room, location and
 * resource type. The builder takes identifier arrays and content types, and toResourceTypes first
 * turns the content types into resource type strings. For each filter that is present, build
 * passes it to putParam under its own key and copies it into an ArraySet on the subscription. When
 * an event arrives, matches casts it to Event, and matchesEvent requires the device to pass every
 * filter that is not null.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import android.util.ArraySet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.ContentType;
import com.samsung.android.sdk.bratelor.companionservice.entity.Device;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Represents a {@link Device} subscription.
 */
public class DeviceSubscription extends CompanionSubscription {
    /**
     * Null turns this filter off. Otherwise the device must list every type in this set among its
     * supported resource types.
     */
    public Set<String> resourceTypes;
    public Set<String> locationIds;
    public Set<String> roomIds;
    public Set<String> deviceIds;

    /**
     * Returns a builder of {@link DeviceSubscription}.
     */
    public static DeviceSubscriptionBuilder newBuilder() {
        return new DeviceSubscriptionBuilder(DeviceSubscription::new);
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        // Throws ClassCastException if the response is not a DeviceSubscription.Event.
        return matchesEvent((Event) response);
    }

    @Override
    public int getRequestCode() {
        return 70001;
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    public boolean matchesEvent(Event event) {
        Device device = event.device;

        // Each null filter counts as matched. Example: deviceIds {"d1"} and resourceTypes {"t1"},
        // with the other filters null; device d1 supporting ["t1","t2"] passes all four checks,
        // while a device supporting only ["t2"] fails on containsAll.
        boolean isMatchedDeviceIds = (deviceIds == null)
                || deviceIds.contains(device.id);
        boolean isMatchedRoomIds = (roomIds == null)
                || roomIds.contains(device.roomId);
        boolean isMatchedLocations = (locationIds == null)
                || locationIds.contains(device.locationId);
        boolean isMatchedTypes = (resourceTypes == null)
                || Arrays.asList(device.supportedResourceTypes).containsAll(resourceTypes);

        return isMatchedDeviceIds && isMatchedRoomIds && isMatchedLocations
                && isMatchedTypes;
    }

    /**
     * A builder class to construct {@link DeviceSubscription}.
     */
    public static final class DeviceSubscriptionBuilder extends Request.Builder {
        public String[] deviceIds;
        public String[] roomIds;
        public String[] locationIds;
        public ContentType[] contentTypes;

        public DeviceSubscriptionBuilder(Callable constructor) {
            super(constructor);
        }

        public DeviceSubscription build() {
            DeviceSubscription result = (DeviceSubscription) super.build();

            Optional.ofNullable(deviceIds).ifPresent(deviceIds -> {
                result.putParam(deviceIds, "deviceId-filters");
                // The set is sized to the array length. Duplicate identifiers collapse into one
                // set entry, while putParam still receives the array as given.
                result.deviceIds = new ArraySet<>(deviceIds.length);
                result.deviceIds.addAll(Arrays.asList(deviceIds));
            });
            Optional.ofNullable(roomIds).ifPresent(roomIds -> {
                result.putParam(roomIds, "roomId-filters");
                result.roomIds = new ArraySet<>(roomIds.length);
                result.roomIds.addAll(Arrays.asList(roomIds));
            });
            Optional.ofNullable(locationIds).ifPresent(locationIds -> {
                result.putParam(locationIds, "locationId-filters");
                result.locationIds = new ArraySet<>(locationIds.length);
                result.locationIds.addAll(Arrays.asList(locationIds));
            });
            Optional.ofNullable(toResourceTypes(contentTypes)).ifPresent(resourceTypes -> {
                result.putParam(resourceTypes, "resourceType-filters");
                result.resourceTypes = new ArraySet<>(resourceTypes.length);
                result.resourceTypes.addAll(Arrays.asList(resourceTypes));
            });

            return result;
        }

        public final String[] toResourceTypes(ContentType[] contentTypes) {
            // A null or empty array yields null, so build skips the resource type filter entirely
            // and result.resourceTypes stays null.
            if (contentTypes == null || contentTypes.length == 0) {
                return null;
            }

            // Using a set means content types that map to the same resource type appear only once
            // in the returned array.
            Set<String> resourceTypeSet = new ArraySet<>(contentTypes.length);

            for (ContentType type : contentTypes) {
                resourceTypeSet.add(type.toResourceType());
            }

            return resourceTypeSet.toArray(new String[0]);
        }
    }

    /**
     * A {@link Device} event.
     */
    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>(){}.getType();
        private static final Device EMPTY_DEVICE = new Device();

        @NonNull
        public Device device = EMPTY_DEVICE;

        public Event() {}
    }

}
