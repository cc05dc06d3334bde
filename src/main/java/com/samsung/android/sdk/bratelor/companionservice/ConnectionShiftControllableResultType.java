package com.samsung.android.sdk.bratelor.companionservice;

import com.google.gson.reflect.TypeToken;

/**
 * Gson type of ConnectionShiftControllableQuery.Result.
 */
final class ConnectionShiftControllableResultType extends TypeToken<ConnectionShiftControllableQuery.Result> {
}
