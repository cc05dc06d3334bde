/*
 * Request with code 30012 that opts out of the plugin check; its reply type adds no fields to
 * Response.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class SignInRequest extends CompanionQuery<SignInRequest.Event> {

    @Override
    public Type getResultType() {
        return Event.TYPE;
    }

    @Override
    public boolean needsPluginCheck() {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 30012;
    }

    /**
     * Named Event but extends Response, like the other query results, not SubscriptionResponse; it
     * declares no fields.
     */
    public final static class Event extends Response {

        public static final Type TYPE = new TypeToken<Event>() {
        }.getType();

    }
}
