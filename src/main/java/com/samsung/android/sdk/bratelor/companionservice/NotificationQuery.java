/*
 * Query with code 30035 that returns an array of Notification entities in Result.notifications.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Notification;

import java.lang.reflect.Type;

public final class NotificationQuery extends CompanionQuery<NotificationQuery.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30035;
    }

    public final static class Result extends Response {

        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();

        /**
         * A zero-length array has no elements to change, so one instance can be shared by every
         * Result as its starting value.
         */
        private static final Notification[] AVOID_NPE = {};

        /**
         * Starts as that empty array instead of null, so looping over a Result with no
         * notifications assigned runs zero times.
         */
        public Notification[] notifications = AVOID_NPE;
    }
}
