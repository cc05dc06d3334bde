package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of DeviceStatusQuery.Result.
 */
final class DeviceStatusResultType extends TypeToken<DeviceStatusQuery.Result> {
}
