/*
 * Sync-all request under code 30013 that skips the plugin check, so RequestConsumer sends it
 * through requestSync and parses a SyncAllRequest.Result.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class SyncAllServiceRequest extends SyncRequest {
    @Override
    public final Type getResultType() {
        return SyncAllRequest.Result.TYPE;
    }

    @Override
    public final boolean needsPluginCheck() {
        return false;
    }

    @Override
    public final int getRequestCode() {
        return 30013;
    }
}
