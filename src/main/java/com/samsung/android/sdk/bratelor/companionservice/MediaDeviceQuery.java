/*
 * Describes a companion-service query with request code 30006 whose Result lists MediaDevice
 * entries.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.MediaDevice;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class MediaDeviceQuery extends CompanionQuery<MediaDeviceQuery.Result> {
    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30006;
    }

    public static final class Result extends Response {
        /**
         * The anonymous Gson TypeToken subclass captures Result as a reflective Type, resolved
         * once when the class is initialized.
         */
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        private static final MediaDevice[] EMPTY_DEVICE_ARRAY = new MediaDevice[] {};
        /**
         * Starts as a shared zero-length array, so devices is empty rather than null until it is
         * assigned.
         */
        public MediaDevice[] devices = EMPTY_DEVICE_ARRAY;
    }
}
