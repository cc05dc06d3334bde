/*
 * Sync device group command holding no fields; it only supplies a constant request code and the
 * Type its reply is parsed into.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * A sync command whose reply parses as DeviceGroupCommand.Result.
 */
public final class DeviceGroupCommandRequest extends SyncRequest {
    public static final int DEFAULT = 0;

    @Override
    public final Type getResultType() {
        return DeviceGroupCommand.Result.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 30008;
    }
}
