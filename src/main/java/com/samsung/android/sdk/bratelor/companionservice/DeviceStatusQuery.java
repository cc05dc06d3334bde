/*
 * Describes a companion-service query with request code 30039 whose Result holds a list of
 * DeviceStatusInfo.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceStatusInfo;

import java.lang.reflect.Type;

public final class DeviceStatusQuery extends CompanionQuery<DeviceStatusQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30039;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new DeviceStatusResultType().getType();
        private static final DeviceStatusInfo[] EMPTY = new DeviceStatusInfo[] {};
        /**
         * Starts as a shared zero-length array, so deviceInfoList reads as empty rather than null
         * until it is assigned.
         */
        public DeviceStatusInfo[] deviceInfoList = EMPTY;
    }
}
