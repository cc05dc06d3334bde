package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Device;

import java.lang.reflect.Type;

/**
 * A standard query whose reply parses as DeviceQuery.Result.
 */
public final class DeviceQuery extends StandardRequest {
    @Override
    public final Type getResultType() {
        return DeviceQuery.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30002;
    }

    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        /**
         * Shared empty default keeps devices non-null when the payload omits it.
         */
        private static final Device[] EMPTY_DEVICE_ARRAY = {};
        @NonNull
        public Device[] devices = EMPTY_DEVICE_ARRAY;
    }
}
