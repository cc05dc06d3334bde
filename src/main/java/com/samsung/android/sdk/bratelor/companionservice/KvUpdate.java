package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public class KvUpdate extends CompanionRequest<KvUpdate.Result> {
    @Override
    Type getType() {
        return Result.TYPE;
    }

    @Override
    int getApiId() {
        return 30010;
    }

    /**
     * resultCode starts at zero, so an unset code reads the same as a returned zero.
     */
    public static final class Result extends Response {
        public static final Type TYPE = new KvUpdateResultType().getType();
        public int resultCode;
    }
}
