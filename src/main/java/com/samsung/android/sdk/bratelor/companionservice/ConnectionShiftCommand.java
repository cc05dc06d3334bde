package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class ConnectionShiftCommand extends CompanionRequest<ConnectionShiftCommand.Result> {
    @Override
    Type getType() {
        return Result.TYPE;
    }

    @Override
    int getApiId() {
        return 30020;
    }

    /**
     * Marks this command as not retryable; isExecutionSuccessful stays false unless the result
     * sets it.
     */
    @Override
    boolean isRetryable() {
        return false;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ConnectionShiftResultType().getType();
        public boolean isExecutionSuccessful;
    }
}
