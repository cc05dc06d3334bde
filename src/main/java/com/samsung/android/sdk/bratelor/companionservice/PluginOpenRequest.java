package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * The only request type for which BaseRequest.needsPluginCheck returns false.
 */
public final class PluginOpenRequest extends SyncRequest {
    @Override
    public final int getRequestCode() {
        return 30014;
    }

    @Override
    public final Type getResultType() {
        return PluginOpenRequest$Result.TYPE;
    }
}
