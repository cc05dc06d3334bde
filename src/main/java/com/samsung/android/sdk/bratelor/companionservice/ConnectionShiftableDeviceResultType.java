package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ConnectionShiftableDeviceQuery.Result.
 */
final class ConnectionShiftableDeviceResultType extends TypeToken<ConnectionShiftableDeviceQuery.Result> {
}
