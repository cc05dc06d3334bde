package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * A standard query whose reply parses as DeviceQuery$Result.
 */
public final class DeviceQuery extends StandardRequest {
    @Override
    public final Type getResultType() {
        return DeviceQuery$Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30002;
    }
}
