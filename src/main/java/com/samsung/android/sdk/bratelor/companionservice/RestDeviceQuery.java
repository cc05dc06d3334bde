/*
 * Query with code 30038 returning an array of Device entities in Result.devices.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.rest.Device;

import java.lang.reflect.Type;

public final class RestDeviceQuery extends CompanionQuery<RestDeviceQuery.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30038;
    }

    public final static class Result extends Response {

        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();

        /**
         * Zero-length, so it holds nothing to mutate and one instance can back every Result.
         */
        private static final Device[] EMPTY_DEVICE_ARRAY = {};

        /**
         * Begins as the empty array rather than null, so a Result with no devices assigned reports
         * length 0.
         */
        public Device[] devices = EMPTY_DEVICE_ARRAY;

    }
}
