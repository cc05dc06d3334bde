package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class RestDeviceActionCommand extends CompanionRequest<RestDeviceActionCommand.Result> {

    @Override
    Type getPayloadType() {
        return Result.TYPE;
    }

    @Override
    int getOperationCode() {
        return 30045;
    }

    public static final class Result extends Response {

        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();

        /**
         * Defaults to false, so an unset result reads as an unsuccessful execution.
         */
        public boolean isExecutionSuccessful;

    }
}
