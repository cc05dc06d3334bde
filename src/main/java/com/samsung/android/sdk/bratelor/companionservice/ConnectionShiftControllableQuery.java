/*
 * Describes a companion-service query with request code 30018 whose Result reports a single flag,
 * isConnectionShiftControllable.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class ConnectionShiftControllableQuery extends CompanionQuery<ConnectionShiftControllableQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30018;
    }

    /**
     * Returns false on every call, so needsPluginCheck is never true for this query.
     */
    @Override
    public boolean needsPluginCheck() {
        return false;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new ConnectionShiftControllableResultType().getType();
        public boolean isConnectionShiftControllable;
    }
}
