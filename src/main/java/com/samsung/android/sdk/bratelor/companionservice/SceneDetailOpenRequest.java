package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class SceneDetailOpenRequest extends CompanionRequest<SceneDetailOpenRequest.Result> {

    @Override
    Type getPayloadType() {
        return Result.TYPE;
    }

    @Override
    boolean shouldRetry() {
        return false;
    }

    @Override
    int getOperationCode() {
        return 30022;
    }

    public final static class Result extends Response {

        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();

    }
}
