/*
 * Defines a subscription to Room events that can be narrowed by room IDs and location IDs.
 * create() copies each non-null Builder array into the subscription twice: as a request parameter
 * and as a list that matchesEvent checks every incoming Event against. A filter left null on the
 * builder stays null on the subscription and lets every value through.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Room;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;

public final class RoomSubscription extends CompanionSubscription {
    /**
     * Null means no room filter; Builder.applyRoomIds sets it.
     */
    @Nullable
    public List<String> roomIds;
    @Nullable
    public List<String> locationIds;

    public boolean matchesEvent(@NonNull Event event) {

        Room room = event.room;

        // Both checks must pass: with roomIds [r1] and locationIds null, a room with id r1 in any
        // location matches, while an empty list matches nothing.
        boolean hasMatchingRoom = roomIds == null || roomIds.contains(room.id);
        boolean hasMatchingLocation = locationIds == null || locationIds.contains(room.locationId);

        return hasMatchingRoom && hasMatchingLocation;
    }

    @NonNull
    public static Builder builder() {
        return new Builder(RoomSubscription::new);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 70003;
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        return matchesEvent((Event) response);
    }

    public static final class Builder extends Request.Builder {

        public @Nullable String[] roomIds;
        public @Nullable String[] locationIds;

        private Builder(Callable factory) {
            super(factory);
        }

        public static void applyRoomIds(RoomSubscription use,
                                        String[] newRoomIds) {
            use.putParam(newRoomIds, "roomId-filters");
            // Arrays.asList wraps the array without copying, so later changes to the builder's
            // array elements show up in this list.
            use.roomIds = Arrays.asList(newRoomIds);
        }

        public static void applyLocationIds(RoomSubscription use,
                                            String[] newLocationIds) {
            use.putParam(newLocationIds, "locationId-filters");
            use.locationIds = Arrays.asList(newLocationIds);
        }

        @NonNull
        public RoomSubscription create() {
            RoomSubscription use = (RoomSubscription) super.build();
            Optional.ofNullable(roomIds)
                    .ifPresent(newRoomIds ->
                            applyRoomIds(use, newRoomIds));
            Optional.ofNullable(locationIds)
                    .ifPresent(newLocationIds ->
                            applyLocationIds(use, newLocationIds));
            return use;
        }
    }

    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>() {}.getType();
        /**
         * This one static Room is shared by every Event that keeps the default.
         */
        private static final Room AVOID_NPE = new Room();
        @NonNull
        public Room room = AVOID_NPE;
    }

}
