package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class SignInRequest extends CompanionRequest<SignInRequest.Event> {

    @Override
    Type getPayloadType() {
        return Event.TYPE;
    }

    @Override
    boolean shouldRetry() {
        return false;
    }

    @Override
    int getOperationCode() {
        return 30012;
    }

    public final static class Event extends Response {

        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();

    }
}
