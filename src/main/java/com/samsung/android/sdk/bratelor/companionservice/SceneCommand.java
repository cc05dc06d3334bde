/*
 * Builds a request that carries one scene ID and whose result reports whether execution succeeded
 * and lists failed devices. The Builder checks in prepare() that sceneId is set, so create() fails
 * before any instance exists when it is missing.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.samsung.android.sdk.bratelor.companionservice.entity.Device;

import java.lang.reflect.Type;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class SceneCommand extends ActionRequest {

    @NonNull
    public static Builder builder() {

        return new Builder(SceneCommand::new);
    }

    @Override
    public Type getResultType() {
        return Result.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 30016;
    }

    public static final class Builder extends Request.Builder {

        public @Nullable Object sceneId;

        private Builder(Callable factory) {
            super(factory);
        }

        @Override
        public void prepare() {
            super.prepare();
            // Throws NullPointerException with the message "id is null." when neither setSceneId
            // nor direct assignment gave a value.
            Objects.requireNonNull(sceneId,
                    "id is null.");
        }

        @NonNull
        public SceneCommand create() {
            SceneCommand use = (SceneCommand) super.build();
            // prepare has already rejected null, so sceneId is always added here.
            putIfNotNull(use, "sceneId", sceneId);
            return use;
        }

        @NonNull
        public Builder setSceneId(@NonNull final String id) {
            this.sceneId = Objects.requireNonNull(id, "id is null.");
            return this;
        }
    }

    @Keep
    public static final class Result extends Response {
        public static final Type TYPE = new TypeToken<Result>() {}.getType();
        public boolean isExecutionSuccessful;
        /**
         * No default, so this stays null until assigned.
         */
        public Device[] failedDevices;
    }

}
