/*
 * Sync command with no state of its own. Both overrides return constants: the fixed request code
 * and the Type its DeviceActionCommand reply is parsed into.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * DeviceActionCommandFactory creates these. The reply parses as DeviceActionCommand.Result.
 */
public final class DeviceActionCommandRequest extends SyncRequest {
    public static final int DEFAULT = 0;

    @Override
    public final Type getResultType() {
        return DeviceActionCommand.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30017;
    }
}
