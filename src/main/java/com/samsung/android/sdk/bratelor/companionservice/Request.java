/*
 * Provides the parameter map that requests carry and the generic Builder that turns a factory into
 * a request. build() runs prepare() first so subclasses can reject missing input, then calls the
 * factory; builders add parameters to the new request afterwards, and getParamsCopy returns them
 * with libRevision added.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Holds the parameter-map type and the Builder of the builder-style requests. The requests the
 * builders make are BaseRequests (through CompanionQuery, CompanionSubscription and ActionRequest).
 */
public abstract class Request {

    /* Gson type of a string-keyed parameter map */
    public static final Type MAP_TYPE = new TypeToken<HashMap<String, Object>>() {}.getType();

    public final HashMap params = new HashMap<>(10);

    public abstract int getMessageId();

    public abstract Type getResponseType();

    public boolean requiresSession() {
        return true;
    }

    public boolean isPpQuery() {
        return false;
    }

    public final Map getParamsCopy() {
        // Copying first keeps libRevision out of params, so repeated calls leave the request
        // unchanged; a libRevision already in params is replaced by 20 in the copy.
        HashMap copy = new HashMap<>(params);
        copy.put("libRevision", 20);
        return copy;
    }

    public final void putParam(String key, Object value) {
        this.params.put(key, value);
    }

    public abstract static class Builder {

        public final Callable factory;

        public Builder(Callable factory) {
            this.factory = factory;
        }

        public static void putIfNotNull(BaseRequest request,
                                        String key,
                                        @Nullable Object value) {
            // Null values are skipped, so an unset builder field adds no entry.
            if (Objects.nonNull(value)) {
                request.putParam(value, key);
            }
        }

        public BaseRequest build() {
            // A prepare override that throws stops the build before any instance is made.
            prepare();
            try {
                return (BaseRequest) factory.call();
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void prepare() {
        }
    }
}
