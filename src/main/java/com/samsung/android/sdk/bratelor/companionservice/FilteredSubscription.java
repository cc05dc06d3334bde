/*
 * Base for subscriptions whose events are filtered on the client by matches; needsPluginCheck
 * always returns true.
 */
package com.samsung.android.sdk.bratelor.companionservice;

public abstract class FilteredSubscription
extends BaseRequest {
    @Override
    public final boolean needsPluginCheck() {
        return true;
    }

    public abstract boolean matches(SubscriptionResponse var1);
}
