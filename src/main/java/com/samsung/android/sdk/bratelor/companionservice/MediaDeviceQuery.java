package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.MediaDevice;

import java.lang.reflect.Type;

public final class MediaDeviceQuery extends CompanionQuery<MediaDeviceQuery.Result> {
    @Override
    Type getType() {
        return Result.TYPE;
    }

    @Override
    int getApiId() {
        return 30006;
    }

    public static final class Result extends Response {
        public static final Type TYPE = new MediaDeviceResultType().getType();
        /**
         * A shared zero-length default keeps devices empty rather than null when a result does not
         * set it.
         */
        private static final MediaDevice[] EMPTY_DEVICE_ARRAY = new MediaDevice[] {};
        public MediaDevice[] devices = EMPTY_DEVICE_ARRAY;
    }
}
