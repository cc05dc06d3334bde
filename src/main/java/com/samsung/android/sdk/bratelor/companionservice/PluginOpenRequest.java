/*
 * Request whose reply is parsed as Result; BaseRequest.needsPluginCheck returns false only for
 * instances of this class.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class PluginOpenRequest extends SyncRequest {
    @Override
    public final int getRequestCode() {
        return 30014;
    }

    @Override
    public final Type getResultType() {
        return PluginOpenRequest.Result.TYPE;
    }

    /**
     * The reply carries only the common Response fields.
     */
    @Keep
    public static final class Result extends Response {
        /**
         * The anonymous TypeToken subclass captures Result as a reflective Type that getResultType
         * hands out.
         */
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
    }
}
