package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class ServiceCheckQuery extends StandardRequest {
    @Override
    public final Type getResultType() {
        return ServiceCheckQuery.Response.TYPE;
    }

    /**
     * Overridden to false, so this query opts out of the plugin check.
     */
    @Override
    public final boolean needsPluginCheck() {
        return false;
    }

    @Override
    public final int getRequestCode() {
        return 30001;
    }

    /**
     * Named Response like the query's reply; it extends the package's Response class.
     */
    @Keep
    public static final class Response extends com.samsung.android.sdk.bratelor.companionservice.Response {
        public static final Type TYPE = new TypeToken<Response>() {}.getType();
        /**
         * Whether the companion service can serve requests now.
         */
        public boolean isServiceAvailable;
    }
}
