package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

/**
 * Sends a request with operation code 30041 and expects a Result that carries no fields.
 */
public final class NotificationActionRequest extends CompanionRequest<NotificationActionRequest.Result> {

    @Override
    Type getPayloadType() {
        return Result.TYPE;
    }

    @Override
    int getOperationCode() {
        return 30041;
    }

    public final static class Result extends Response {

        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();
    }
}
