package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * Location query sent under code 30003, with its result parsed as LocationQuery.Result.
 */
public final class LocationQueryRequest extends StandardRequest {
    @Override
    public final Type getResultType() {
        return LocationQuery.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30003;
    }
}
