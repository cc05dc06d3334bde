/*
 * Describes a companion-service query with request code 30047 whose Result lists
 * ContinuityProvider entries.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.ContinuityProvider;

import java.lang.reflect.Type;

public final class ContinuityProviderQuery extends CompanionQuery<ContinuityProviderQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30047;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ContinuityProviderResultType().getType();
        private static final ContinuityProvider[] EMPTY_PROVIDER_ARRAY = new ContinuityProvider[] {};
        /**
         * Starts as a shared zero-length array, so a Result whose providers is never set iterates
         * zero times instead of throwing NullPointerException.
         */
        public ContinuityProvider[] providers = EMPTY_PROVIDER_ARRAY;
    }
}
