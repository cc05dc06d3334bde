package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * A sync request whose reply parses as DeviceGroupDetailOpenRequest$Result.
 */
public final class DeviceGroupDetailOpenRequest extends SyncRequest {
    @Override
    public final Type getResultType() {
        return DeviceGroupDetailOpenRequest$Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30021;
    }
}
