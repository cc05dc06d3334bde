/*
 * Command sent as a query with code 30045; its Result reports one boolean flag.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class RestDeviceActionCommand extends CompanionQuery<RestDeviceActionCommand.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30045;
    }

    public static final class Result extends Response {

        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();

        /**
         * A primitive with no initializer, so it is false unless set, and a result that never sets
         * it reads as unsuccessful.
         */
        public boolean isExecutionSuccessful;

    }
}
