/*
 * Describes a subscription to media device events, which can be limited to device identifiers.
 * build passes the builder's array to putParam under the device filter key and puts a list view of
 * it on the subscription. matches casts the incoming response to Event and accepts it when no
 * filter is set or when the filter lists the device id.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.MediaDevice;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

/**
 * Represents a media device subscription.
 */
public final class MediaDeviceSubscription extends CompanionSubscription {
    /**
     * Null accepts every device. A list that is not null uses plain contains, so identifiers must
     * be equal strings, case included.
     */
    public List<String> deviceIds;

    /**
     * Returns a builder of {@link MediaDeviceSubscription}.
     */
    public static MediaDeviceSubscriptionBuilder newBuilder() {
        return new MediaDeviceSubscriptionBuilder(MediaDeviceSubscription::new);
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        return matchesEvent((Event) response);
    }

    @Override
    public int getRequestCode() {
        return 70005;
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    public boolean matchesEvent(Event event) {
        MediaDevice device = event.device;
        // Example: with deviceIds ["m1","m2"], an event for device m2 gives true, and one for
        // device m3 gives false.
        return deviceIds == null
                || deviceIds.contains(device.id);
    }

    /**
     * A builder to construct a subscription for {@link MediaDeviceSubscription}.
     */
    public static final class MediaDeviceSubscriptionBuilder extends Request.Builder {
        public String[] deviceIds;

        public MediaDeviceSubscriptionBuilder(Callable constructor) {
            super(constructor);
        }

        public MediaDeviceSubscription build() {
            MediaDeviceSubscription result = (MediaDeviceSubscription) super.build();

            // This step is skipped when the builder array is null, which leaves deviceIds null and
            // the subscription unfiltered.
            Optional.ofNullable(deviceIds).ifPresent(deviceIds -> {
                result.putParam(deviceIds, "deviceId-filters");
                result.deviceIds = Arrays.asList(deviceIds);
            });
            return result;
        }
    }


    /**
     * A {@link MediaDevice} event.
     */
    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>(){}.getType();
        private static final MediaDevice EMPTY_DEVICE = new MediaDevice();

        /**
         * Starts as one shared empty MediaDevice, so matchesEvent can read id when the payload has
         * no device.
         */
        public MediaDevice device = EMPTY_DEVICE;

        public Event() {}
    }
}
