package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class PrivacyPolicyAgreementRequest extends CompanionRequest<PrivacyPolicyAgreementRequest.Result> {
    @Override
    Type getPayloadType() {
        return Result.TYPE;
    }

    @Override
    int getOperationCode() {
        // Each request class in this package returns its own distinct operation code.
        return 30034;
    }

    public final static class Result extends Response {
        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();
    }
}
