/*
 * Describes a companion-service query with request code 30044 whose Result declares no fields
 * beyond those of Response.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class GdprStateQuery extends CompanionQuery<GdprStateQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30044;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new GdprStateResultType().getType();
    }
}
