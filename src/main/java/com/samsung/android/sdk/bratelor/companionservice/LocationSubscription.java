/*
 * Describes a subscription to location events, which can be limited to a set of location
 * identifiers. build sends the identifier array as a request parameter and keeps a list view of
 * it. matches casts each incoming response to Event, and the event passes when the filter is null
 * or contains the event's location id.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Location;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

/**
 * Represents a {@link Location} subscription.
 */
public final class LocationSubscription extends CompanionSubscription {
    /**
     * Null means every location matches. An empty list, which comes from an empty builder array,
     * matches none.
     */
    public List<String> locationIds;

    /**
     * Returns a builder of {@link LocationSubscription}.
     */
    public static LocationSubscriptionBuilder newBuilder() {
        return new LocationSubscriptionBuilder(LocationSubscription::new);
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        // Throws ClassCastException for any response type other than this class's Event.
        return matchesEvent((Event) response);
    }

    @Override
    public int getRequestCode() {
        return 70002;
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    public boolean matchesEvent(Event event) {
        Location location = event.location;
        return locationIds == null
                || locationIds.contains(location.id);
    }

    /**
     * A builder to construct a subscription for {@link LocationSubscription}.
     */
    public static final class LocationSubscriptionBuilder extends Request.Builder {
        public String[] locationIds;

        public LocationSubscriptionBuilder(Callable constructor) {
            super(constructor);
        }

        public LocationSubscription build() {
            LocationSubscription result = (LocationSubscription) super.build();

            Optional.ofNullable(locationIds).ifPresent(locationIds -> {
                result.putParam(locationIds, "locationId-filters");
                // The list is backed by the builder's array, so later writes to that array change
                // the filter.
                result.locationIds = Arrays.asList(locationIds);
            });

            return result;
        }
    }

    /**
     * A {@link Location} event.
     */
    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>(){}.getType();
        private static final Location AVOID_NPE = new Location();

        @NonNull
        public Location location = AVOID_NPE;

        public Event() {}
    }
}
