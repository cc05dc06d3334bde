/*
 * Describes a companion-service query with request code 30009 whose Result carries a string value
 * and an int resultCode. The class is not final, so it can be subclassed.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public class KvQuery extends CompanionQuery<KvQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30009;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new KvQueryResultType().getType();
        public String value;
        public int resultCode;
    }
}
