package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.Weather;

import java.lang.reflect.Type;

public final class WeatherQuery extends CompanionQuery<WeatherQuery.Result> {

    @Override
    protected Type getPayloadType() {
        return Result.TYPE;
    }

    @Override
    int getOperationCode() {
        return 30032;
    }

    public static final class Result extends Response {

        public static final Type TYPE = new RequestTokenImpl() {
        }.getType();

        /**
         * Each Result gets a fresh Weather, so the field starts non-null and is never shared.
         */
        public Weather weather = new Weather();

    }
}
