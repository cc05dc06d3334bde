/*
 * Describes a companion-service query with request code 30019 whose Result lists
 * ConnectionShiftableDevice entries.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.ConnectionShiftableDevice;

import java.lang.reflect.Type;

public final class ConnectionShiftableDeviceQuery extends CompanionQuery<ConnectionShiftableDeviceQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30019;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ConnectionShiftableDeviceResultType().getType();
        /**
         * This zero-length array is shared by every Result, and sharing is possible because it
         * holds no elements that could be changed.
         */
        private static final ConnectionShiftableDevice[] EMPTY_ARRAY = new ConnectionShiftableDevice[] {};
        /**
         * Starts as the empty array rather than null, so a reader sees no devices until something
         * assigns a list.
         */
        public ConnectionShiftableDevice[] devices = EMPTY_ARRAY;
    }
}
