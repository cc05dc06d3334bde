/*
 * Describes a companion-service query with request code 30026 whose Result lists Device entries.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Device;

import java.lang.reflect.Type;

public final class NearByDeviceQuery extends CompanionQuery<NearByDeviceQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30026;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new NearByDeviceResultType().getType();
        private static final Device[] EMPTY_DEVICE_ARRAY = new Device[] {};
        /**
         * Defaults to a shared zero-length array, so a reader sees no devices instead of null
         * until the field is assigned.
         */
        public Device[] devices = EMPTY_DEVICE_ARRAY;
    }
}
