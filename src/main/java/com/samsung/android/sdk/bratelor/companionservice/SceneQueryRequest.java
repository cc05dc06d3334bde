package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * A standard query whose reply parses as SceneQuery.Result.
 */
public final class SceneQueryRequest extends StandardRequest {
    @Override
    public final Type getResultType() {
        return SceneQuery.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30007;
    }
}
