/*
 * Describes a companion-service query with request code 30046 whose Result lists ContinuityDevice
 * entries.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.ContinuityDevice;

import java.lang.reflect.Type;

public final class ContinuityDeviceQuery extends CompanionQuery<ContinuityDeviceQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30046;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ContinuityDeviceResultType().getType();
        private static final ContinuityDevice[] EMPTY_DEVICE_ARRAY = new ContinuityDevice[] {};
        /**
         * Defaults to a shared zero-length array, so reading devices gives an empty array rather
         * than null until it is assigned.
         */
        public ContinuityDevice[] devices = EMPTY_DEVICE_ARRAY;
    }
}
