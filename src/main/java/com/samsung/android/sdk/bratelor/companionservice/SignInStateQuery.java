/*
 * Standard query for whether the user is signed in. It opts out of the plugin check, and whether
 * it may be cached depends on a request param.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public final class SignInStateQuery extends StandardRequest {
    @Override
    public final Type getResultType() {
        return SignInStateQuery.Result.TYPE;
    }

    @Override
    public final boolean needsPluginCheck() {
        return false;
    }

    @Override
    public final boolean isCacheable() {
        // Only a "queryPp" param of true makes it cacheable; a missing key means false, and a
        // non-Boolean value throws ClassCastException.
        return (Boolean) this.buildParams().getOrDefault("queryPp", Boolean.FALSE);
    }

    @Override
    public final int getRequestCode() {
        return 30011;
    }

    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        public boolean isSignedIn;
    }
}
