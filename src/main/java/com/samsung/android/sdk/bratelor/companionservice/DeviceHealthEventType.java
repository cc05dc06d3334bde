package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of DeviceHealthSubscription.Event.
 */
final class DeviceHealthEventType extends TypeToken<DeviceHealthSubscription.Event> {
}
