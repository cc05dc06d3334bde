package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * A standard query whose reply parses as DeviceGroupQuery$Result.
 */
public final class DeviceGroupQuery extends StandardRequest {
    @Override
    public final Type getResultType() {
        return DeviceGroupQuery$Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30005;
    }
}
