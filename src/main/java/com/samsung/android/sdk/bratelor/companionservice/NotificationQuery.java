package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Notification;

import java.lang.reflect.Type;

public final class NotificationQuery extends CompanionQuery<NotificationQuery.Result> {

    @Override
    Type getPayloadType() {
        return Result.TYPE;
    }

    @Override
    int getOperationCode() {
        return 30035;
    }

    public final static class Result extends Response {

        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();

        /**
         * A zero-length array cannot be changed, so one shared instance is safe for every Result.
         */
        private static final Notification[] AVOID_NPE = {};

        /**
         * Starts empty rather than null, so loops run zero times.
         */
        public Notification[] notifications = AVOID_NPE;
    }
}
