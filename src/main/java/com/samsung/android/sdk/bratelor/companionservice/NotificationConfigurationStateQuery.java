/*
 * Query with code 30025 whose Result holds one NotificationConfigurationState; getResultType
 * returns Result.TYPE so the reply is read as that nested class.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.NotificationConfigurationState;

import java.lang.reflect.Type;

public final class NotificationConfigurationStateQuery extends CompanionQuery<NotificationConfigurationStateQuery.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30025;
    }

    public static final class Result extends Response {

        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();

        /**
         * Has no initializer, so it stays null until a value is assigned, unlike the empty
         * defaults used by several other results here.
         */
        public NotificationConfigurationState notificationConfigurationState;

    }
}
