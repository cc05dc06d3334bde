/*
 * Subscription for sign-in state events that has no filters of its own.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class SignInStateSubscriptionFilter extends FilteredSubscription {
    @Override
    public final Type getResultType() {
        return SignInStateSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70007;
    }

    @Override
    public final boolean matches(SubscriptionResponse response) {
        SignInStateSubscription.Event event = (SignInStateSubscription.Event) response;
        // Every sign-in event matches; the cast only rejects other event types with
        // ClassCastException.
        return true;
    }
}
