/*
 * Subscription for notification events under request code 70009 with no filter: matches casts each
 * event to the notification event type and then accepts it.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import java.lang.reflect.Type;

public final class NotificationSubscriptionRequest extends FilteredSubscription {
    @Override
    public final Type getResultType() {
        return NotificationSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70009;
    }

    @Override
    public final boolean matches(SubscriptionResponse subscriptionResponse) {
        NotificationSubscription.Event event = (NotificationSubscription.Event) subscriptionResponse;
        return true;
    }
}
