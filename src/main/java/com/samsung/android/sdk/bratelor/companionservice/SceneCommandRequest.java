/*
 * Stateless sync scene command whose two overrides return constants: its fixed request code and
 * reply Type.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * getResultType makes the reply parse as SceneCommand.Result.
 */
public final class SceneCommandRequest extends SyncRequest {
    @Override
    public final Type getResultType() {
        return SceneCommand.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30016;
    }
}
