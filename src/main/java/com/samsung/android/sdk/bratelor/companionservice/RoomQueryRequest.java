/*
 * Request with a fixed code whose reply is parsed as RoomQuery.Result; it keeps the inherited
 * plugin check and is not cacheable.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class RoomQueryRequest extends StandardRequest {
    @Override
    public final int getRequestCode() {
        return 30004;
    }

    @Override
    public final Type getResultType() {
        return RoomQuery.Result.TYPE;
    }
}
