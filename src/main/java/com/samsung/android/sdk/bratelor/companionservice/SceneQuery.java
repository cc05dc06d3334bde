/*
 * Builds a query whose result is read as a Result holding an array of Scene objects. create()
 * makes the instance through build(), then adds sceneIds and locationIds under sceneId-filters and
 * locationId-filters only when they are non-null.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Scene;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public final class SceneQuery extends CompanionQuery {

    @NonNull
    public static Builder builder() {
        return new Builder(SceneQuery::new);
    }

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30007;
    }

    public static final class Builder extends Request.Builder {

        /**
         * Public fields read once by create(); reassigning them afterwards does not change the
         * built query.
         */
        public @Nullable String[] sceneIds;
        public @Nullable String[] locationIds;

        private Builder(Callable factory) {
            super(factory);
        }

        @NonNull
        public SceneQuery create() {
            SceneQuery use = (SceneQuery) super.build();
            putIfNotNull(use, "sceneId-filters", sceneIds);
            putIfNotNull(use, "locationId-filters", locationIds);
            return use;
        }
    }

    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        /**
         * Shared empty array that keeps scenes non-null until assigned.
         */
        private static final Scene[] EMPTY = {};
        @NonNull
        public Scene[] scenes = EMPTY;
    }

}
