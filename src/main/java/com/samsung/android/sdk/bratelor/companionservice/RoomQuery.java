/*
 * Builds a query whose result is read as a Result holding an array of Room objects. create() makes
 * the instance through build() and then adds each filter array that is set, under roomId-filters
 * and locationId-filters; fields left null add nothing.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Room;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public final class RoomQuery extends CompanionQuery {

    @NonNull
    public static Builder builder() {
        return new Builder(RoomQuery::new);
    }

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30004;
    }

    public static final class Builder extends Request.Builder {

        /**
         * These public fields are read once by create(), so assign them before calling it.
         */
        public @Nullable String[] roomIds;
        public @Nullable String[] locationIds;

        private Builder(Callable factory) {
            super(factory);
        }

        @NonNull
        public RoomQuery create() {
            RoomQuery use = (RoomQuery) super.build();
            putIfNotNull(use, "roomId-filters", roomIds);
            putIfNotNull(use, "locationId-filters", locationIds);
            return use;
        }
    }

    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        /**
         * One shared empty array gives rooms a non-null default until it is assigned.
         */
        private static final Room[] EMPTY_ROOM_ARRAY = {};
        @NonNull
        public Room[] rooms = EMPTY_ROOM_ARRAY;
    }

}
