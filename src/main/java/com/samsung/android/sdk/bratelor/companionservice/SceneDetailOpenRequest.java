/*
 * Request with code 30022 whose Result adds no fields, and which overrides needsPluginCheck to
 * return false.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class SceneDetailOpenRequest extends CompanionQuery<SceneDetailOpenRequest.Result> {

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    /**
     * Returning false marks this request as not needing a plugin check, whatever the
     * CompanionQuery default is.
     */
    @Override
    public boolean needsPluginCheck() {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 30022;
    }

    public final static class Result extends Response {

        public static final Type TYPE = new TypeToken<Result>() {
        }.getType();

    }
}
