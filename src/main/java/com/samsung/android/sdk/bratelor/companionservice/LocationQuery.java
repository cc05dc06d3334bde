/*
 * Builds a query for locations, which can be limited to given location identifiers and can ask for
 * owner names. The response is read into Result, whose type token getResultType returns.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Location;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

/**
 * A query for {@link Location}s.
 */
public final class LocationQuery extends CompanionQuery {

    /**
     * Returns a builder of {@link LocationQuery}.
     */
    public static LocationQueryBuilder newBuilder() {
        return new LocationQueryBuilder(LocationQuery::new);
    }

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30003;
    }

    /**
     * A builder class to construct a {@link LocationQuery}.
     */
    public static final class LocationQueryBuilder extends Request.Builder {
        public String[] locationIdFilters;
        /**
         * As a primitive, this has no unset state: it is false unless assigned, and build hands it
         * to putIfNotNull every time.
         */
        public boolean includeOwnerName;

        public LocationQueryBuilder(Callable constructor) {
            super(constructor);
        }

        public LocationQuery build() {
            LocationQuery result = (LocationQuery) super.build();

            Request.Builder.putIfNotNull(result, "locationId-filters", locationIdFilters);
            Request.Builder.putIfNotNull(result, "include-owner-name", includeOwnerName);

            return result;
        }
    }

    @Keep
    public static final class Result extends Response {
        /**
         * The anonymous TypeToken subclass captures Result as a reflective Type, which is used
         * when reading the response.
         */
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        private static final Location[] EMPTY_LOCATION_ARRAY = {};

        @NonNull
        public Location[] locations = EMPTY_LOCATION_ARRAY;

        public Result() {}
    }
}
