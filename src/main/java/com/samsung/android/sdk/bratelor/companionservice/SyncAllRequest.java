/*
 * Builds an action request that adds no parameters of its own and whose Result adds no fields to
 * Response. It overrides needsPluginCheck to return false, and its Builder has no create(), so
 * build() from Request.Builder yields the instance.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public final class SyncAllRequest extends ActionRequest {

    @NonNull
    public static Builder builder() {

        return new Builder(SyncAllRequest::new);
    }

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public boolean needsPluginCheck() {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 30013;
    }

    public static final class Builder extends Request.Builder {

        private Builder(Callable factory) {
            super(factory);
        }
    }

    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
    }

}
