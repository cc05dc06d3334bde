/*
 * Describes a companion-service query with request code 30010 whose Result carries only an int
 * resultCode. The class is not final.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public class KvUpdate extends CompanionQuery<KvUpdate.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30010;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new KvUpdateResultType().getType();
        public int resultCode;
    }
}
