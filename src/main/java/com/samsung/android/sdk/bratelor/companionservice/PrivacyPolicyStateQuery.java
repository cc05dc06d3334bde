/*
 * Query with code 30033 whose Result carries one PrivacyPolicy, exposed through Result.TYPE.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.PrivacyPolicy;

import java.lang.reflect.Type;

public final class PrivacyPolicyStateQuery extends CompanionQuery<PrivacyPolicyStateQuery.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30033;
    }

    public final static class Result extends Response {

        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();

        /**
         * Each Result gets its own fresh PrivacyPolicy, so a reply with no policy assigned still
         * returns a non-null object.
         */
        public PrivacyPolicy privacyPolicy = new PrivacyPolicy();
    }
}
