package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * A sync request whose reply parses as DeviceGroupDetailOpenRequest.Result.
 */
public final class DeviceGroupDetailOpenRequest extends SyncRequest {
    @Override
    public final Type getResultType() {
        return DeviceGroupDetailOpenRequest.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30021;
    }

    /**
     * The reply carries only the common Response fields.
     */
    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
    }
}
