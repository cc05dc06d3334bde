package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.NotificationConfigurationState;

import java.lang.reflect.Type;

public final class NotificationConfigurationStateQuery extends CompanionQuery<NotificationConfigurationStateQuery.Result> {

    @Override
    Type getPayloadType() {
        return Result.TYPE;
    }

    @Override
    int getOperationCode() {
        // Each request class in this package returns its own distinct operation code.
        return 30025;
    }

    public static final class Result extends Response {

        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();

        /**
         * Has no initializer, so it stays null until assigned. Check it before use.
         */
        public NotificationConfigurationState notificationConfigurationState;

    }
}
