/*
 * Subscription for media device events under request code 70005; an event passes only when
 * deviceIds is null or contains the device's id.
 */
package com.samsung.android.sdk.bratelor.companionservice;

import com.samsung.android.sdk.bratelor.companionservice.entity.MediaDevice;

import java.lang.reflect.Type;
import java.util.List;

public final class MediaDeviceSubscriptionRequest extends FilteredSubscription {
    public List deviceIds;

    @Override
    public final Type getResultType() {
        return MediaDeviceSubscription.Event.TYPE;
    }

    @Override
    public final int getRequestCode() {
        return 70005;
    }

    @Override
    public final boolean matches(SubscriptionResponse subscriptionResponse) {
        MediaDevice device = ((MediaDeviceSubscription.Event) subscriptionResponse).device;
        // deviceIds is filled by a FilterConsumer of any kind other than 0; while it is null,
        // every event is delivered.
        List list = this.deviceIds;
        return list == null || list.contains(device.id);
    }
}
