/*
 * Query with code 30032 whose Result holds one Weather object, read through Result.TYPE.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Weather;

import java.lang.reflect.Type;

public final class WeatherQuery extends CompanionQuery<WeatherQuery.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30032;
    }

    public static final class Result extends Response {

        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();

        /**
         * Each Result starts with its own Weather, so a reply with no weather assigned still
         * yields a non-null object.
         */
        public Weather weather = new Weather();

    }
}
