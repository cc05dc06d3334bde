/*
 * Describes a companion-service command with request code 30020 whose reply Result holds a single
 * success flag.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class ConnectionShiftCommand extends CompanionQuery<ConnectionShiftCommand.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30020;
    }

    /**
     * Always returns false, so for this command needsPluginCheck never asks for the plugin check.
     */
    @Override
    public boolean needsPluginCheck() {
        return false;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ConnectionShiftResultType().getType();
        public boolean isExecutionSuccessful;
    }
}
