/*
 * Request with code 30036 whose Result adds no fields, so the reply holds only what Response
 * declares.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class NotificationDismissRequest extends CompanionQuery<NotificationDismissRequest.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30036;
    }

    public final static class Result extends Response {

        /**
         * Captures the full Result type for Gson through an anonymous TypeToken subclass.
         */
        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();
    }
}
