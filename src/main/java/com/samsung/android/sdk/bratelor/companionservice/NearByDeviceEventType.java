package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of NearByDeviceSubscription.Event.
 */
final class NearByDeviceEventType extends TypeToken<NearByDeviceSubscription.Event> {
}
