/*
 * Describes a companion-service query with request code 30048 whose Result lists ContinuitySession
 * entries.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.ContinuitySession;

import java.lang.reflect.Type;

public final class ContinuitySessionQuery extends CompanionQuery<ContinuitySessionQuery.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30048;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ContinuitySessionResultType().getType();
        private static final ContinuitySession[] EMPTY_SESSION_ARRAY = new ContinuitySession[] {};
        /**
         * Starts as the shared empty array, so this field is non-null until something assigns
         * another value.
         */
        public ContinuitySession[] continuitySessions = EMPTY_SESSION_ARRAY;
    }
}
