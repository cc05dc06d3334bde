/*
 * Request with code 30041; its nested Result declares no fields of its own, so a reply carries
 * only what Response declares.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class NotificationActionRequest extends CompanionQuery<NotificationActionRequest.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30041;
    }

    public final static class Result extends Response {

        /**
         * An anonymous TypeToken subclass keeps the generic type at runtime despite erasure, so
         * getResultType can give Gson the exact Result class.
         */
        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();
    }
}
