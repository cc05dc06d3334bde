/*
 * Defines a subscription whose responses are read as Event objects with sign-in fields, and which
 * accepts every event. Unlike the other subscriptions here the class is not final, so a subclass
 * can override matchesEvent to filter.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.concurrent.Callable;

public class SignInStateSubscription extends CompanionSubscription {

    public boolean matchesEvent(@NonNull Event event) {
        // No filter exists, so every Event passes.
        return true;
    }

    @NonNull
    public static Builder builder() {
        return new Builder(SignInStateSubscription::new);
    }

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    @Override
    public int getRequestCode() {
        return 70007;
    }

    @Override
    public boolean matches(SubscriptionResponse response) {
        // The cast is valid because getResultType makes responses deserialize as Event.
        return matchesEvent((Event) response);
    }

    public static final class Builder extends Request.Builder {

        public Builder(Callable factory) {
            super(factory);
        }
    }

    @Keep
    public static final class Event extends SubscriptionResponse {
        public static final Type TYPE = new TypeToken<Event>() {}.getType();
        /**
         * These default to false and 0 until assigned.
         */
        public boolean isSignedIn;
        public int state;
    }

}
