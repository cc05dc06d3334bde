package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of DeviceCapabilitySubscription.Event.
 */
final class DeviceCapabilityEventType extends TypeToken<DeviceCapabilitySubscription.Event> {
}
