package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class ServiceCheckQuery extends StandardRequest {
    @Override
    public final Type getResultType() {
        return ServiceCheckQuery$Response.TYPE;
    }

    /**
     * Overridden to false, so this query opts out of the plugin check.
     */
    @Override
    public final boolean needsPluginCheck() {
        return false;
    }

    @Override
    public final int getRequestCode() {
        return 30001;
    }
}
