package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.DeviceGroup;

import java.lang.reflect.Type;

/**
 * A standard query whose reply parses as DeviceGroupQuery.Result.
 */
public final class DeviceGroupQuery extends StandardRequest {
    @Override
    public final Type getResultType() {
        return DeviceGroupQuery.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30005;
    }

    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        /**
         * Shared empty default keeps deviceGroups non-null when the payload omits it.
         */
        private static final DeviceGroup[] EMPTY_DEVICE_GROUP_ARRAY = {};
        @NonNull
        public DeviceGroup[] deviceGroups = EMPTY_DEVICE_GROUP_ARRAY;
    }
}
